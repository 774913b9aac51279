/*
 * Shows a full-width popup with a channel-name header and a PopFragment placed in the popup
 * layout's container. The constructor steps run in a fixed order: set the context and host
 * activity, inflate the layout, add the fragment and header in initView, then configure the window
 * in initPopWindow. setProgramList copies a new program list into the popup, updates the header
 * and forwards the list to the fragment. getInstance shares one popup per context.
 */
package com.torvarex.project.shanshipin.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.torvarex.project.shanshipin.bean.ProgramListChanged;
import com.torvarex.project.shanshipin.fragment.PopFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.LiveProgramListReciver;
import com.fenralia.app.model.utils.ViewUtils;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

public class ProgramListPopWindow extends PopupWindow {
    /**
     * Held statically, so it keeps a reference to the context and activity of the last caller
     * until a different context replaces it.
     */
    private static ProgramListPopWindow instance = null;

    /**
     * Resolved from the given context; initView needs its support fragment manager, so it must be
     * set before initView runs.
     */
    private FragmentActivity activity;
    protected Context mContext;
    protected View contentView;
    private List<LiveProgramListReciver.ProgramWeekItem> data;
    private ProgramListChanged programListChangedData;
    private TextView nameTv;
    private String channelName;
    private PopFragment popFragment;


    public ProgramListPopWindow(Context mContext,ProgramListChanged programListChanged, String channelName) {
        this.setOutsideTouchable(true);
        this.mContext = mContext;
        this.programListChangedData = programListChanged;
        this.channelName = channelName;
        this.activity = ViewUtils.searchTintContextHostActivity(mContext);
        // Inflated with no parent, so the root's layout params are dropped; the popup's size comes
        // from setWidth and setHeight in initPopWindow.
        this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.popwindow_program_list, null);
        initView();
        initPopWindow();
    }

    /**
     * channelName stays null here, so the header shows empty text until setProgramList supplies a
     * name.
     */
    public ProgramListPopWindow(Context mContext) {
        this.setOutsideTouchable(true);
        this.mContext = mContext;
        this.activity = ViewUtils.searchTintContextHostActivity(mContext);
        this.contentView = LayoutInflater.from(this.mContext).inflate(R.layout.popwindow_program_list, null);
        initView();
        initPopWindow();
    }


    /**
     * The instance is kept until a call passes a different context, which creates a new one
     * for that context.
     */
    public static synchronized ProgramListPopWindow getInstance(Context context) {
        // Contexts are compared by reference: two different activities each get their own new
        // popup, and the previous popup is dropped.
        if (instance == null || instance.mContext != context) {
            instance = new ProgramListPopWindow(context);
        }
        return instance;
    }

    private void initView() {

        nameTv = contentView.findViewById(R.id.text_channel_name);
        nameTv.setText(channelName);

        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        popFragment =new PopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("test", 100);
        popFragment.setArguments(bundle);
        transaction.add(R.id.container, popFragment);
        // The synchronous commit adds popFragment before the constructor returns, so
        // setProgramList can call it right away. Allowing state loss keeps the commit from
        // throwing after the activity has saved its state.
        transaction.commitNowAllowingStateLoss();

        data = new ArrayList<>();
    }

    private void initPopWindow() {
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // The color has zero alpha, so the background is transparent. A non-null background is
        // also what lets outside touches dismiss the popup on older platform versions.
        this.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));


    }

    /**
     * @param bgAlpha 屏幕透明度 0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Changes the alpha of the host activity's whole window, not of the popup. The dim-behind
        // flag is added on every call and is never cleared here.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    /**
     * Replaces the current list rather than appending to it; list must not be null, because addAll
     * throws on null. The fragment gets a new ProgramListChanged that wraps the same list and
     * item.
     */
    public void setProgramList(List<LiveProgramListReciver.ProgramWeekItem> list,String channelName,ArticleItem item) {
        data.clear();
        data.addAll(list);
        nameTv.setText(channelName);
        popFragment.onEventClearPosition(new ProgramListChanged(list, item));

    }

    public void show(View anchor) {


    }


}
