/*
 * Shows a black-themed screen whose ViewPager moves between two fragments, with a tab strip above
 * it kept in step. onCreate builds the fragment list and the adapter from the CHANNELS titles and
 * sets the adapter on the pager. Only then does it call initMagicIndicator, which needs mViewPager
 * to be set, because it binds the indicator to the pager and each tab's click handler moves the
 * pager. The tab labels come from mDataList, a list backed by CHANNELS, so tab i and page i share
 * a title.
 */
package com.torvarex.project.shanshipin.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torvarex.project.shanshipin.fragment.LeftFragment;
import com.torvarex.project.shanshipin.fragment.RightFragment;
import com.torvarex.project.shanshipin.listadpter.MyAdapter;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ShanShiPinWeiZhiBoActivity extends BaseBackActivity {

    /**
     * Tab titles, in the same order as the fragments added in onCreate (left, then right). The
     * array goes to MyAdapter and, through mDataList, also supplies the tab labels.
     */
    private static final String[] CHANNELS = new String[]{"评论", "简介"};
    /**
     * Fixed-size list backed by CHANNELS. The navigator adapter's getCount and getTitleView read
     * it, so its size of 2 sets the number of tabs.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private FrameLayout mSellerDetailContainer;
    private MagicIndicator mMagicIndicator;

    private ViewPager mViewPager;
    private List<Fragment> listFragment=null;
    private  MyAdapter myAdapter=null;

    @Override
    public int getLayoutResID() {
        return R.layout.shanshipin_videoliveactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        mSellerDetailContainer = findViewById(R.id.seller_detail_container);

        listFragment=new ArrayList<>();
        listFragment.add(new LeftFragment());
        listFragment.add(new RightFragment());
        // MyAdapter gets the fragment manager, the titles and the fragments in matching order:
        // index 0 is LeftFragment and index 1 is RightFragment.
        myAdapter=new MyAdapter(getSupportFragmentManager(),CHANNELS,listFragment);

        mViewPager = findViewById(R.id.viewpager_comment_and_brief);
        mViewPager.setAdapter(myAdapter);

        // Must run after setAdapter, because it binds the indicator to mViewPager and tab clicks
        // call setCurrentItem on it.
        initMagicIndicator();



    }

    @Override
    public int getStatusBarColor() {
        return Color.BLACK;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    private void initMagicIndicator() {
        mMagicIndicator = (MagicIndicator)findViewById(R.id.magic_indicator);
        mMagicIndicator.setBackgroundColor(Color.BLACK);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the navigator's width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-guarded; with CHANNELS this returns 2.
                return mDataList == null ? 0 : mDataList.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                // Unselected titles are grey and the selected one is white, on the black indicator
                // background.
                simplePagerTitleView.setNormalColor(Color.parseColor("#757883"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the indicator's own line width rather than the
                // tab or text width. The line is raised 3dp, converted to pixels for the screen
                // density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset( UIUtil.dip2px(context, 3));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolls and page changes to the indicator, so the line and title colours
        // follow swipes as well as tab clicks.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

}
