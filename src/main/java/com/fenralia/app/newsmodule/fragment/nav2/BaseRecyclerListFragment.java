package com.fenralia.app.newsmodule.fragment.nav2;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.view.ListRecyclerView;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A nav page that is a list: the subclass's adapter and layout manager in a pull-to-refresh layout
 * whose refresh and load-more call the subclass, with the page's state view over it.
 */
public abstract class BaseRecyclerListFragment<T extends BaseRecyclerAdapter<?>> extends HqyNavFragment implements OnRefreshLoadMoreListener {
    /** The network failed. */
    public static final int TYPE_NET_NOT_GIVE_FORCE = TYPE_NO_NET;

    protected XSmartRefreshLayout refreshLayout;
    protected ListRecyclerView recyclerView;
    protected T recyclerAdapter;

    public abstract T getRecyclerAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_recycler_list;
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.loadingLayout);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // recyclerAdapter stays null until this point; the subclass makes it here, once per view.
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setLayoutManager(getLayoutManager());
        recyclerView.setAdapter(recyclerAdapter);
        // Subclasses implement onRefresh and onLoadMore; this listener calls both.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /** The list's page (from 1) and its size. */
    protected int pageIndex = 1;
    protected int perPageSize = 20;
    /** The page's catalog (the "catalog" argument, else its "id") and its id. */
    protected com.fenralia.app.model.news.CatalogItem catalogItem;
    protected String catalogID;

    /** Reads the arguments, before the view (HqyNavFragment calls it from onCreate). */
    @Override
    protected void initArgs() {
        super.initArgs();
        saveInstanceArguments = getFragmentArguments();
        catalogItem = saveInstanceArguments.getParcelable("catalog");
        // A "catalog" argument wins over "id"; with neither present, catalogID is null.
        catalogID = catalogItem != null ? catalogItem.id : saveInstanceArguments.getString("id");
    }

    /** Refreshes the list: a pull-to-refresh, which calls onRefresh. */
    public void f5() {
        // Shows the refresh animation, then calls onRefresh through the listener set in initView.
        refreshLayout.autoRefresh();
    }

    /** The state view's text is the tap target (loadingImage) of the subclass's initView. */
    @Override
    public void onViewCreated(@androidx.annotation.NonNull android.view.View view, @androidx.annotation.Nullable android.os.Bundle savedInstanceState) {
        android.view.View state = view.findViewById(R.id.loadingLayout);
        // Set before super.onViewCreated so that it is ready when that call runs; without the
        // state layout, loadingImage stays as it was.
        if (state != null) loadingImage = state.findViewById(R.id.state_text);
        super.onViewCreated(view, savedInstanceState);
    }

    /** The components that a page of list data carries: a list page that shows them overrides this; the base shows none. */
    protected void addComponent(java.util.List<com.fenralia.app.model.component.ComponentItem> components) {
    }
}
