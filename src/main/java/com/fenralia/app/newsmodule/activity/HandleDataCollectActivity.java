/*
 * Base news-detail activity that reports reading statistics over the page's lifetime. onCreate
 * stamps the entry time, wires the comment popup back to this class, and, for an article with a
 * positive id, reports a read event and an "open" event. The open event and later events share
 * pageInfoBean. onDestroy sends the "close" event, carrying the elapsed seconds and the furthest
 * scroll ratio from setScrollProp. SdkRun.addTask queues the open, close and comment reports.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.user.model.UserInfo;
import com.pdmi.module_uar.bean.param.PageInfoBean;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.touchtv.analysisSDK.TouchtvAnalytics;
import com.utils.read.ReadNewsObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public abstract class HandleDataCollectActivity extends BaseBackActivity implements CommentPopupWindow.OnCommentListener {
    protected ArticleItem articleItem = new ArticleItem();
    protected CommentPopupWindow commentDialogFram;
    protected boolean enableCollect = true;

    protected void onPageStart() {}

    /**
     * Built only by initShunYiOpen when the tenant is "sydst"; otherwise it stays null, which
     * onComment checks before reporting.
     */
    protected PageInfoBean pageInfoBean;
    /**
     * 滑动的比率
     */
    protected float scrollProp = (new Random().nextInt(6) + 5) / 10.0f;

    /**
     * The ratio starts at a random 0.5–1.0 in steps of 0.1 and only ever rises, so it keeps the
     * deepest scroll seen.
     */
    public void setScrollProp(float prop) {
        // US symbols force a '.' separator so Float.valueOf can parse the text; "#.##" keeps at
        // most two decimals, e.g. 0.876 becomes 0.88.
        float value = Float.valueOf(decimalFormat.format(prop));
        Log.w("Appfac","setScrollProp value:" + value);
        if (value < scrollProp) {
            return;
        }

        // Caps the ratio at 1, e.g. an input of 1.2 stores 1.
        scrollProp = value > 1 ? 1 : value;
    }

    DecimalFormat decimalFormat=new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start time that setShunyiCloseBrower subtracts to get the reading duration.
        inTime = System.currentTimeMillis();
        commentDialogFram = new CommentPopupWindow(this);
        commentDialogFram.setOnCommentListener(this);

        ArticleItem  item = getIntent().getParcelableExtra("data");
        // Only articles with a positive id are reported as read and opened.
        if (item != null && item.getId() > 0) {
            TouchtvAnalytics.getInstance().readNews(item.getId() + "");
            initShunYiOpen(item);
        }
    }

    /**
     * 舜宜版open统计接口
     */
    protected final void initShunYiOpen(ArticleItem item) {
        Resources resources = getResources();
        String tenantId = resources.getString(R.string.tenantid);
        // The open, close and comment reports apply only to the "sydst" tenant resource.
        if ("sydst".equals(tenantId)) {
            pageInfoBean = new PageInfoBean();
            String navigateId = getIntent().getStringExtra("navigate_id");
            // Channel id falls back from the "navigate_id" extra to the item's catalog id, then to
            // "0".
            if (TextUtils.isEmpty(navigateId)) {
                navigateId = item.getCatalogId() + "";
            }
            if (TextUtils.isEmpty(navigateId)) {
                navigateId = "0";
            }
            pageInfoBean.setChannelId(navigateId);
            pageInfoBean.setContentId(item.getId() + "");
            pageInfoBean.setContentType(item.getType());
            pageInfoBean.setPubTime(item.getPublishDate_format());
            pageInfoBean.setTitle(item.getTitle());
            pageInfoBean.setUrl(item.getUrl());
            SdkRun.addTask(() -> {
                UarStatisticsUtils.statisticsBrowseOpen(pageInfoBean, null);
            });
        }
    }

    double inTime;

    /**
     * 舜宜版close统计接口
     */
    protected void setShunyiCloseBrower() {
        Resources resources = getResources();
        String tenantId = resources.getString(R.string.tenantid);
        if ("sydst".equals(tenantId)) {
            SdkRun.addTask(() -> {
                // Elapsed time is measured when the queued task runs, then truncated to two
                // decimals, e.g. 12345 ms gives 12.345, and ROUND_DOWN gives 12.34.
                double time = ((double) (System.currentTimeMillis() - inTime)) / 1000;
                BigDecimal b = new BigDecimal(time);
                double f1 = b.setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                UarStatisticsUtils.statisticsBrowseClose(pageInfoBean, scrollProp, f1);
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the open article id before the close event and the base teardown run.
        ReadNewsObject.Companion.getInstance(this).setOpenArticleId(0L);
        setShunyiCloseBrower();
        super.onDestroy();
        // Uses the articleItem field, not the intent's "data" extra, and runs after
        // super.onDestroy.
        StatisticsMainInit.newsInfoVisit(UserInfo.getUserInfo(this).mobile, String.valueOf(articleItem.getId()),
                articleItem.getTitle(), articleItem.getAttribute(), "1");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onComment(String content, String nickName, String userIcon) {
        // Comment events are reported only when an open event built pageInfoBean.
        if (pageInfoBean != null) {
            SdkRun.addTask(() -> {
                UarStatisticsUtils.statisticsBrowseComment(pageInfoBean);
            });
        }
    }
}
