/*
 * Builds an author's page inside PlainActivity's page: it inflates a tab and pager layout and asks
 * for the author's menus once, with the author id as user_id. On success it sets a pager adapter
 * with one tab per menu, titled by the menu's name. setShareData replaces the shareable rows kept
 * for the page, and getShareData returns that list.
 */
package com.lanmelor.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.fenralia.app.assembly.activity.PlainActivity;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.google.android.material.tabs.TabLayout;
import com.lanmelor.details.been.menu.AuthorMenuItem;
import com.lanmelor.details.been.menufragmentlist.IMenuItemList;
import com.lanmelor.fragment.LanmeLorMenuItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The page of a spider (self-media) author, by the "author_id" extra: a tab for each of the
 * author's menus (api/spider/author_menu), each a LanmeLorMenuItemFragment (in the ShanShiPin style
 * with the extra IS_SHANSHIPIN_STYLE). It keeps the rows that the tabs offer for sharing.
 */
public class MediaAuthorDetailActivity extends PlainActivity implements ArticleShareActivity {
    /**
     * Starts empty and is never null; setShareData swaps in a fresh list.
     */
    private List<IMenuItemList> shareData = new ArrayList<>();

    /**
     * Sets only author_id, so pages opened this way use the default style (IS_SHANSHIPIN_STYLE
     * false).
     */
    public static void start(Context context, String authorId) {
        context.startActivity(new Intent(context, MediaAuthorDetailActivity.class).putExtra("author_id", authorId));
    }

    public MediaAuthorDetailActivity() {
        super("作者主页");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(com.fenralia.app.reslib.R.id.simple_page_icon).setVisibility(View.GONE);
        ViewGroup content = findViewById(com.fenralia.app.reslib.R.id.simple_page_content);
        getLayoutInflater().inflate(R.layout.shanshipin_attention_more, content, true);
        final String authorId = getIntent().getStringExtra("author_id");
        // Read once here and captured by the adapter, so every tab gets the same style.
        final boolean shanShiPinStyle = getIntent().getBooleanExtra(LanmeLorMenuItemFragment.IS_SHANSHIPIN_STYLE, false);
        DataInvokeUtil.get("api/spider/author_menu", new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                // A finishing activity, or a reply without a data array, leaves the page with no
                // tabs.
                if (isFinishing() || result.orginData == null || result.orginData.optJSONArray("data") == null) return;
                final List<AuthorMenuItem> menus = JSON.parseArray(result.orginData.optJSONArray("data").toString(), AuthorMenuItem.class);
                ViewPager pager = findViewById(R.id.attention_more_pager);
                // With FragmentPagerAdapter, the fragment manager keeps each page's fragment, and
                // getItem is only asked when none exists yet for that position.
                pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    @Override
                    public int getCount() {
                        return menus.size();
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return menus.get(position).name;
                    }

                    @NonNull
                    @Override
                    public Fragment getItem(int position) {
                        // Each tab gets its own menu item plus the shared author id and style.
                        return LanmeLorMenuItemFragment.newInstance(menus.get(position), authorId, shanShiPinStyle);
                    }
                });
                ((TabLayout) findViewById(R.id.attention_more_tabs)).setupWithViewPager(pager);
            }

            // Network failures and other replies are ignored; the page stays without tabs.
            @Override
            public void Failure(Object obj) {
            }

            @Override
            public void otherData(String msg) {
            }
        }, new BaseMessageReciver(), "user_id", authorId);
    }

    @Override
    public void setShareData(@Nullable List<? extends IMenuItemList> data) {
        // Copying turns a list of any IMenuItemList subtype into this field's type and detaches it
        // from the caller's list; null becomes an empty list.
        shareData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    public List<IMenuItemList> getShareData() {
        return shareData;
    }
}
