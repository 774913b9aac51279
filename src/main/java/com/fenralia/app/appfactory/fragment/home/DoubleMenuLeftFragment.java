/*
 * Side menu on the left of a two-menu home screen, listing the ModuleItems passed in the fragment
 * arguments under "data" with the entry at "HOME_ARGS_2RD" (default 0) selected. A tap converts
 * the list position to an adapter index, selects that entry, announces the index through a local
 * "ChoosedMenuItem" broadcast and closes the menu. The root background follows the selected
 * entry's bottom_background settings, falling back to a gradient built from the app's main color.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.DoubleLeftMenuAdaptor;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.model.ModuleItem;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;

public class DoubleMenuLeftFragment extends BaseMenuFragment {

    protected ListView mLeftMenuList;
    public DoubleLeftMenuAdaptor adaptor;
    ImageView appfacImage;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_doublemenu_left;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isLeftMenu = true;
        appfacImage = findViewById(R.id.appfacImage);
        mLeftMenuList = (ListView) Utility.findViewById(mRootView, R.id.mLeftMenuList);
        appfacFit(mLeftMenuList);
        ArrayList<ModuleItem> list = getFragmentArguments().getParcelableArrayList("data");
        adaptor = new DoubleLeftMenuAdaptor(list, getActivity());
        mLeftMenuList.setAdapter(adaptor);
        int initindex = getFragmentArguments().getInt("HOME_ARGS_2RD", 0);
        adaptor.setSelectedIndex(initindex);

        mLeftMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count turns the list position into the adapter index that
                // the selection uses.
                int index = position - mLeftMenuList.getHeaderViewsCount();
                chooseIndex(index);
                closeLeftMenu();
            }
        });
        setGradientBg();
    }


    public void chooseIndex(int index) {
        // Tapping the entry that is already selected does nothing: no broadcast, no player close
        // and no background change.
        if (adaptor != null && adaptor.getSelectedIndex() != index) {
            adaptor.setSelectedIndex(index);
            adaptor.notifyDataSetInvalidated();
            choosedMenu(index);
            MultiUtils.sendClosePlayerBrode(getActivity());//点击其他tab页时，关闭当前的播放器

            setGradientBg();
        }
    }


    /**
     * Type "1" paints the root with the parsed color string, while any other type loads the image
     * into appfacImage. Any exception on the way, such as a missing navigate or background or an
     * unparseable color, falls through to the gradient fallback.
     */
    protected void setGradientBg() {


        try {
            if ("1".equals(((ModuleItem) adaptor.getItem(adaptor.getSelectedIndex())).navigate.getBottom_background().getType())) {
                mRootView.setBackgroundColor(Color.parseColor(((ModuleItem) adaptor.getItem(adaptor.getSelectedIndex())).navigate.getBottom_background().getColor()));
            } else {
                GlideUtils.loadUrl(((ModuleItem) adaptor.getItem(adaptor.getSelectedIndex())).navigate.getBottom_background().getImg(), appfacImage);
            }
        } catch (Exception e) {
            // Without server config or with an empty color string the background is left
            // unchanged.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) == null || TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                return;
            } else {
                int maincolor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                int blue = Color.blue(maincolor);
                int green = Color.green(maincolor);
                int red = Color.red(maincolor);
                // Each channel is divided by 2.8 and truncated, e.g. main color (255, 128, 0)
                // gives (91, 45, 0), so the gradient runs from the main color at the top to a
                // darker shade below.
                int subcolor = Color.rgb((int) (red / 2.8), (int) (green / 2.8), (int) (blue / 2.8));
                //渐变背景
                int colors[] = new int[2];
                colors[0] = maincolor;
                colors[1] = subcolor;
                GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        colors);
                mRootView.setBackgroundDrawable(gradientDrawable);
            }
        }
    }

    /**
     * Receivers registered for the "ChoosedMenuItem" action get the selected index in the int
     * extra "data".
     */
    protected void choosedMenu(int index) {
        Intent intent = new Intent();
        intent.setAction("ChoosedMenuItem");
        intent.putExtra("data", index);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
