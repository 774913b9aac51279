/*
 * Builds the side-menu user centre: a header with the avatar and name, over a list of H5LinkItem
 * entries taken from the server config. A tap on a row and a tap on its child view both go through
 * openItem. openItem picks a screen by the entry's type and falls back to opening the entry's URL.
 * refreshLoginInfo repaints the header for a given UserInfo; the host may call it at any time, and
 * before initView it does nothing.
 */
package com.fenralia.app.appfactory.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.NewUserCenterRecyclerAdaptor;
import com.fenralia.app.appfactory.fragment.BaseMenuFragment;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.H5LinkItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;
import com.fenralia.app.newsmodule.activity.BrowseHistoryListActivity;
import com.fenralia.app.newsmodule.activity.NavigateActivity;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

/**
 * The user centre in the home screen's side menu: the user (or a login link) over the config's
 * user-centre entries.
 */
public class NewUserCenterHomeFragment extends BaseMenuFragment {
    /** The points screen, started by its action. */
    public static final String ACTION_MY_INTEGRAL = "com.fenralia.app.appfactory.activity.integral.MyIntegralActivty";

    ImageView head;
    TextView name;
    NewUserCenterRecyclerAdaptor<H5LinkItem> adaptor;
    boolean isMenu;

    @Override
    public int getLayoutResID() {
        return R.layout.new_user_center_home_fragment;
    }

    @Override
    public void initView() {
        // Marks this as the left menu, so closeLeftMenu sends CloseLeftMenu.
        isLeftMenu = true;
        head = findViewById(R.id.user_center_head);
        name = findViewById(R.id.user_center_name);
        // Adds the status-bar height to the root view's top padding.
        appfacFit(mRootView);
        RecyclerView list = findViewById(R.id.user_center_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The entries are read from the server config when the view is built.
        adaptor = new NewUserCenterRecyclerAdaptor<>(AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).userCenterItems, getContext());
        adaptor.setOnItemClickListenser(new NewUserCenterRecyclerAdaptor.OnItemClickListenerV2() {
            @Override
            public void onItemClick(View view, int position, H5LinkItem data) {
                openItem(data);
            }

            /** The sign image of the 我的积分 row: the points screen signs in. */
            @Override
            public void onItemChildClick(View view, int position, H5LinkItem data) {
                openItem(data);
            }
        });
        list.setAdapter(adaptor);
        // Tapping the name starts login only for a guest; for a logged-in user the tap does
        // nothing.
        name.setOnClickListener(v -> {
            if (!UserInfo.isLogin(getContext())) {
                LoginUtils.invokeLogin(getContext());
            }
        });
        // Paints the header from the stored user at creation, before any later refresh.
        refreshLoginInfo(UserInfo.getUserInfo(getContext()));
    }

    void openItem(H5LinkItem item) {
        // The constant is compared first, so an entry with a null type falls through to the URL
        // case without throwing.
        if ("myIntegral".equals(item.getType())) {
            // The points screen is started by its action, limited to this app's package, and only
            // for a logged-in user; a guest is sent to login instead.
            if (UserInfo.isLogin(getContext())) startActivity(new Intent(ACTION_MY_INTEGRAL).setPackage(requireContext().getPackageName()));
            else LoginUtils.invokeLogin(getContext());
        } else if ("myCollection".equals(item.getType())) {
            // The favourites open in NavigateActivity as a catalog of TYPE_COLLECTION named after
            // the entry.
            CatalogItem favourites = new CatalogItem();
            favourites.setCatname(item.getTitle());
            favourites.setCatalog_type(AppModuleUtils.TYPE_COLLECTION);
            startActivity(new Intent(getContext(), NavigateActivity.class).putExtra("catalog", favourites));
        } else if ("myHistory".equals(item.getType())) {
            BrowseHistoryListActivity.active(requireActivity());
        } else if (item.getUrl() != null && !item.getUrl().isEmpty()) {
            ArticleItem article = new ArticleItem();
            article.setTitle(item.getTitle());
            article.setUrl(item.getUrl());
            CatalogItem catalog = new CatalogItem();
            catalog.setCatname(item.getTitle());
            NewsItemClickUtils.OpenItemNewsHandle(requireActivity(), NewsItemClickUtils.TYPE_LINK, article, catalog, 0, false, true);
        }
    }

    /** Shows the user, or the login link for a guest. */
    public void refreshLoginInfo(UserInfo userInfo) {
        // name is null until initView runs, so an earlier call is ignored.
        if (name == null) {
            return;
        }
        if (userInfo.isLogin()) {
            name.setText(userInfo.getNickname());
            GlideUtils.loadUrl(userInfo.getAvatar(), head, null,
                    ContextCompat.getDrawable(requireContext(), R.drawable.new_user_logo_login));
        } else {
            name.setText(R.string.user_center_login);
            head.setImageResource(R.drawable.new_user_logo_login);
        }
        if (adaptor != null) {
            // Rebinds the list rows after a login change; this is skipped if the list was never
            // built.
            adaptor.notifyDataSetChanged();
        }
    }

    /** Whether the user centre shows as the side menu. */
    public void setMenu(boolean menu) {
        isMenu = menu;
    }
}
