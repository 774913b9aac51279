/*
 * Shows the signed-in user's points screen. On creation it asks the server whether the user has
 * signed in today and, if not, signs in and reports the outcome in a dialog. Either branch then
 * loads the points task list, and onResume loads it again, so a fresh open can request the list
 * more than once. requestdata fills the totals, the task rows in bannerData (shared by the adapter
 * and onItemClick) and the points-mall link. The year and day tabs switch the adapter's type and
 * mType, and mType is passed to DayIntegralActivty when a row is tapped.
 */
package com.fenralia.app.appfactory.activity.integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.IntehrallistAdapter;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the row click listener for the task list, so tapping a row opens that task's detail
 * screen.
 */
public class MyIntegralActivty extends BaseBackActivity implements AdapterView.OnItemClickListener {


    public ListView intagral_list;
    public IntehrallistAdapter intehrallistAdapter;

    TextView integral_text;
    /**
     * A single IntegralMall instance whose jifen_url is refreshed by each successful requestdata
     * response before it is attached to the mall button.
     */
    IntegralMall listener;

    /**
     * Holds the task rows in server order; the adapter receives this same list and onItemClick
     * indexes it by row position, so clearing or refilling it changes both.
     */
    List<ArticleItem> bannerData;
    View integral_rela;
    ImageView imageView1;

    TextView jinrujifenshangcheng;
    TextView tvIntegralYear;
    TextView tvIntegralDay;
    View vIntegralYear;
    View vIntegralDay;
    LinearLayout llIntegralYear;
    LinearLayout llIntegralDay;
    /**
     * Set to true when the server reports today as signed in, or when signing in succeeds.
     */
    boolean isSign = false;
    //签到提示dialog
    AlertDialog.Builder mDialogBuilder;
    /**
     * The last dialog built from mDialogBuilder; the success button dismisses it through this
     * field.
     */
    AlertDialog alertDialog;
    /**
     * 0 while the year tab is selected and 1 for the day tab; the detail screen receives it as
     * "type".
     */
    private int mType = 0;
    View mLoadingView;


    /**
     * Passed to setResult as the result code, not as a request code.
     */
    public static final int REQUEST_CODE = 12315;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from reading the "title" extra or setting the title is printed and
        // ignored, so the screen still opens.
        try {
            setTitle(getIntent().getStringExtra("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The builder must exist before getSignStatus runs, because every sign-in callback
        // configures and shows dialogs through it.
        mDialogBuilder = new AlertDialog.Builder(MyIntegralActivty.this);
        initView();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        getSignStatus(userInfo);
    }

    /**
     * 获取签到状态
     */
    private void getSignStatus(final UserInfo userInfo) {
        // Formats the device's current day as year-month-day using the default time zone; this is
        // the day whose sign-in status is queried.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date());
        DataInvokeUtil.integralSignStatus(dateString, userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver messageReciver) {
                // status starts at 0, so a missing "data" object or any parse exception counts as
                // not signed in and leads to a sign-in attempt.
                int status = 0;
                try {
                    status = messageReciver.orginData.optJSONObject("data").optInt("status", 0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (status == 0) {
                    // 如果没签到，就给签到
                    sign(userInfo);
                } else {
                    isSign = true;
                    requestdata();
                }
            }

            @Override
            public void Failure(Object data) {
                // A failed status query also falls through to signing in rather than showing an
                // error.
                sign(userInfo);
            }

            // This path neither signs in nor loads the list; only onResume's request fills the
            // screen then.
            @Override
            public void otherData(String result) {


            }
        }, new BaseMessageReciver());
    }

    /**
     * 签到
     *
     * @param userInfo 用户信息
     */
    private void sign(final UserInfo userInfo) {
        DataInvokeUtil.integral(1, userInfo.getToken(), userInfo.getUserid(), "1", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver messageReciver) {
                // is_sign, integral and to_integral are read from the top level of the response,
                // while day comes from the nested "data" object and falls back to 10 when that
                // object is absent.
                JSONObject jsonObject = messageReciver.orginData.optJSONObject("data");
                int is_sign = messageReciver.orginData.optInt("is_sign");
                int day = jsonObject != null ? jsonObject.optInt("day") : 10;
                String integral = messageReciver.orginData.optString("integral");
                String to_integral = messageReciver.orginData.optString("to_integral");
                // Three outcomes: a false state or is_sign 0 shows the failure dialog, is_sign 1
                // shows the success dialog, and any other is_sign value shows no dialog at all.
                if (messageReciver.state) {
                    if (is_sign == 0) {
                        mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                        mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                        mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                        // Not cancelable, so only the button closes the dialog; a null button
                        // listener still dismisses it when pressed.
                        mDialogBuilder.setCancelable(false);
                        alertDialog = mDialogBuilder.create();
                        alertDialog.show();
                    } else if (is_sign == 1) {
                        isSign = true;
                        // Returns isSign=true to the caller with result code REQUEST_CODE, so the
                        // caller sees a signed-in result once this screen finishes.
                        Intent intent = new Intent();
                        intent.putExtra("isSign", true);
                        setResult(REQUEST_CODE, intent);
                        mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_chenggong));
                        // Builds the message by joining the resource strings with the values. For
                        // example, day 3, integral "5" and to_integral "120" give part1 + "3" +
                        // part2 + "5" + part3 + "120" + part4.
                        mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_chenggong_1) + day + getResources().getString(R.string.qiandao_chenggong_2) + integral + getResources().getString(R.string.qiandao_chenggong_3) + to_integral + getResources().getString(R.string.qiandao_chenggong_4));
                        mDialogBuilder.setNegativeButton(getResources().getString(R.string.queding), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.dismiss();
                            }
                        });
                        mDialogBuilder.setCancelable(false);
                        alertDialog = mDialogBuilder.create();
                        alertDialog.show();
                    }
                } else {
                    mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                    mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                    mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                    mDialogBuilder.setCancelable(false);
                    alertDialog = mDialogBuilder.create();
                    alertDialog.show();
                }
                // The list is loaded after every successful response, whichever dialog was shown.
                requestdata();
            }

            @Override
            public void Failure(Object data) {
                // On failure the list is still loaded, then the failure dialog appears.
                requestdata();
                mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                mDialogBuilder.setCancelable(false);
                alertDialog = mDialogBuilder.create();
                alertDialog.show();
            }

            @Override
            public void otherData(String result) {
                // Treated exactly like Failure: load the list and show the failure dialog.
                requestdata();
                mDialogBuilder.setTitle(getResources().getString(R.string.qiandao_shibai));
                mDialogBuilder.setMessage(getResources().getString(R.string.qiandao_shibai_1));
                mDialogBuilder.setNegativeButton(getResources().getString(R.string.qiandao_dianjifanhui), null);
                mDialogBuilder.setCancelable(false);
                alertDialog = mDialogBuilder.create();
                alertDialog.show();

            }
        }, new BaseMessageReciver());
    }

    private void initView() {
        int dp6 = getResources().getDimensionPixelSize(R.dimen.dime_six);
        // Restyles the inherited back button; requestLayout and updateEffDrawable make the new
        // size and image take effect.
        mTop_backContainer.setPadding(dp6, dp6, dp6, dp6);
        mTop_back.getLayoutParams().width = mTop_back.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dime_fortyfive);
        mTop_back.pressImg = mTop_back.normalImg = getResources().getDrawable(R.drawable.appfactory_top_back_img);
        mTop_back.requestLayout();
        mTop_back.updateEffDrawable();
        integral_rela = Utility.findViewById(mRootView, R.id.integral_rela);
        intagral_list = (ListView) Utility.findViewById(mRootView, R.id.intagral_list);
        integral_text = (TextView) Utility.findViewById(mRootView, R.id.integral_text);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        jinrujifenshangcheng = (TextView) Utility.findViewById(mRootView, R.id.jinrujifenshangcheng);
        // The mall button, tab labels and tab underlines all use the tint colour from
        // DefaultBgUtil.
        jinrujifenshangcheng.setTextColor(DefaultBgUtil.getTintColor(this));
        intehrallistAdapter = new IntehrallistAdapter(this);
        intagral_list.setOnItemClickListener(this);

        // listener and bannerData are created here, before any network callback can run, because
        // requestdata writes into both.
        listener = new IntegralMall();
        bannerData = new CopyOnWriteArrayList<>();

        intagral_list.setAdapter(intehrallistAdapter);
        tvIntegralYear = (TextView) Utility.findViewById(mRootView, R.id.integral_tv_year);
        tvIntegralDay = (TextView) Utility.findViewById(mRootView, R.id.integral_tv_day);
        vIntegralYear = Utility.findViewById(mRootView, R.id.integral_v_year);
        vIntegralDay = Utility.findViewById(mRootView, R.id.integral_v_day);

        tvIntegralYear.setTextColor(DefaultBgUtil.getTintColor(this));
        tvIntegralDay.setTextColor(DefaultBgUtil.getTintColor(this));
        vIntegralYear.setBackgroundColor(DefaultBgUtil.getTintColor(this));
        vIntegralDay.setBackgroundColor(DefaultBgUtil.getTintColor(this));

        llIntegralYear = (LinearLayout) Utility.findViewById(mRootView, R.id.integral_ll_year);
        llIntegralDay = (LinearLayout) Utility.findViewById(mRootView, R.id.integral_ll_day);

        // Initial state matches mType 0: the year underline is visible and the day underline is
        // hidden.
        vIntegralDay.setVisibility(View.GONE);
        // Switching tabs only changes the adapter's display type and the underlines; the list data
        // is not requested again.
        llIntegralYear.setOnClickListener(view -> {
            AutoTrackerAgent.onViewClick(view);
            mType = 0;
            intehrallistAdapter.setType(0);
            intehrallistAdapter.notifyDataSetChanged();
            vIntegralYear.setVisibility(View.VISIBLE);
            vIntegralDay.setVisibility(View.GONE);
        });
        llIntegralDay.setOnClickListener(view -> {
            AutoTrackerAgent.onViewClick(view);
            mType = 1;
            intehrallistAdapter.setType(1);
            intehrallistAdapter.notifyDataSetChanged();
            vIntegralYear.setVisibility(View.GONE);
            vIntegralDay.setVisibility(View.VISIBLE);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the task list each time the screen returns to the foreground, including right
        // after onCreate.
        requestdata();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_integral;
    }

    //积分商城点击事件
    class IntegralMall implements View.OnClickListener {

        String jifen_url;

        @Override
        public void onClick(View v) {
            AutoTrackerAgent.onViewClick(v);
            ArticleItem item = new ArticleItem();
            item.setType(4);
            item.setLinkNews(false);
            item.setTitle(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            item.setSummary(v.getContext().getResources().getString(R.string.mylntegtal_jifenshangcheng));
            item.setUrl(jifen_url);
            NewsItemClickUtils.OpenItemNewsHandle(v.getContext(), item.getType(), item, null, 1, false, false);
        }
    }

    //获取积分列表网络请求
    public void requestdata() {

        UserInfo userInfo = UserInfo.getUserInfo(this);
        DataInvokeUtil.integraltask(userInfo.getToken(), userInfo.getUserid(), userInfo.getUsername(), "1", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver data) {

                // Drops the response once the activity has finished, so no views are touched after
                // the screen is gone.
                if (isFinish) return;
                mLoadingView.setVisibility(View.GONE);
                // A false state only hides the loading view; the totals, the rows and the mall
                // button keep their previous state.
                if (data.state) {
                    // The task rows come from the "data" array, while the totals and jifen_url
                    // come from the top level of the same object.
                    JSONArray jsonArray = data.orginData.optJSONArray("data");
                    JSONObject object = data.orginData;
                    String integral = object.optString("integral");
                    String jifen_url = object.optString("jifen_url");
                    String yearIntegral = object.optString("year_integral");
                    String dayIntegral = object.optString("today_integral");

                    integral_text.setText(integral);

                    tvIntegralYear.setText(yearIntegral);
                    tvIntegralDay.setText(dayIntegral);

                    // A missing array leaves the previous rows in place, while an empty array
                    // clears them.
                    if (jsonArray != null) {
                        bannerData.clear();
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject result = jsonArray.optJSONObject(i);
                            // Entries that are not JSON objects are skipped, so row positions
                            // follow only the objects kept.
                            if (result == null) continue;
                            // Each row starts from ArticleItem.parse and then has fields
                            // repurposed: name goes to title, score to content, status to type,
                            // action to tag, and the year and today limit counts go to the
                            // hit-count and comment-count format fields.
                            ArticleItem item = ArticleItem.parse(result.toString());
                            String name = result.optString("name");
                            String icon = result.optString("icon");
                            String score = result.optString("score");
                            int status = result.optInt("status");
                            int action = result.optInt("action");
                            String yearLimitcount = result.optString("year_limitCount");
                            String dayLimitcount = result.optString("today_limitCount");
                            item.setTitle(name);
                            item.setIcon(icon);
                            item.setContent(score);
                            item.setType(status);
                            item.setTag(action);
                            item.setHitCount_format(yearLimitcount);
                            item.setCommentCount_format(dayLimitcount);
                            bannerData.add(item);
                            item.orginData = result.toString() + "";
                        }
                    }
                    // An empty array clears bannerData and the adapter is notified, so rows
                    // already shown are removed from the screen.
                    if (jsonArray != null || bannerData.size() > 0) {
                        intehrallistAdapter.setListContentData(bannerData);
                        intehrallistAdapter.notifyDataSetChanged();
                    }
                    // A non-empty URL attaches the mall listener; an empty one hides the button,
                    // and no later response in this class makes it visible again.
                    if (!TextUtils.isEmpty(jifen_url)) {
                        listener.jifen_url = jifen_url;
                        jinrujifenshangcheng.setOnClickListener(listener);
                    } else {
                        jinrujifenshangcheng.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void Failure(Object data) {
                // Failure reuses otherData, so both paths hide the loading view and show the same
                // error toast.
                otherData("");
            }

            @Override
            public void otherData(String result) {
                if (isFinish) return;
                mLoadingView.setVisibility(View.GONE);
                ToastUtil.show(MyIntegralActivty.this, R.string.getscore_error);
            }
        }, new BaseMessageReciver());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long ID) {

        Intent intent = new Intent();
        intent.setClass(view.getContext(), DayIntegralActivty.class);
        // The position indexes bannerData directly, so the row order must match the list most
        // recently given to the adapter.
        intent.putExtra("task", bannerData.get(position));
        // Passes the selected tab so the detail screen can use the same year or day view.
        intent.putExtra("type", mType);
        view.getContext().startActivity(intent);
    }

    @Override
    protected boolean whenOfflineFinishPage() {
        // Answers the base class's whenOfflineFinishPage query with true.
        return true;
    }
}
