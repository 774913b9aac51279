/*
 * Shows the logged-in user's saved items in a swipe-to-reveal list, loaded page by page from the
 * remote API. Refresh (also run on every resume) resets the page to 1 and load-more advances it;
 * both go through getCollectionData, which keeps both gestures disabled until the response handler
 * re-enables them, and allows load-more only while the paging reports a later page. The single
 * swipe action deletes an entry on the server and drops it from the adapter when the server
 * reports success. Tapping an entry builds an ArticleItem and a CatalogItem from its source and
 * type and hands both to NewsItemClickUtils to open it.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.model.collection.BaseMode;
import com.fenralia.app.newsmodule.model.collection.CollectionListMode;
import com.fenralia.app.newsmodule.model.collection.CollectionMeta;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, SwipeMenuListView.OnMenuItemClickListener {
    /**
     * One-based page number shared by onRefresh, onLoadMore and the response handlers, which read
     * it only when the response arrives to decide between replacing and appending the list.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private int perPage = 20;
    private SwipeMenuListView listView;
    private CollectionListAdapter adapter;
    private View mEmptyContent;
    private TextView emptyTipsText;
    private XSmartRefreshLayout ptrLayout;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        emptyTipsText = findViewById(R.id.emptyTipsText);
        ptrLayout = findViewById(R.id.mXSmartRefreshLayout);
        listView = findViewById(R.id.mCatalogContentItemListView);
        ptrLayout.setEnableRefresh(true);
        ptrLayout.setEnableLoadMore(true);
        ptrLayout.setOnRefreshListener(this);
        ptrLayout.setOnLoadMoreListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new CollectionListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnItemClickListener(this);
        listView.setOnMenuItemClickListener(this);
        // Every row gets exactly one menu item, so index 0 in onMenuItemClick is always this item.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem shareItem = new SwipeMenuItem(getActivity());
                shareItem.setBackground(new ColorDrawable(0xFFFF3A30));
                shareItem.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen60));
                shareItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                shareItem.setTitleSize(Utility.px2DP(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dimen16)));
                shareItem.setTitleColor(0xFFFFFFFF);
                menu.addMenuItem(shareItem);
            }
        });
        // The loading state stays up until the first successful response, whose onNext calls
        // closeStateView.
        showStateView("loading", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from an opened item,
        // but also drops any pages loaded beyond the first.
        onRefresh(ptrLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Both gestures stay off while a request is in flight so a refresh and a load-more cannot
        // both change page before the pending response reads it.
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        // The page advances before the request; onError steps it back if the request fails.
        page++;
        getCollectionData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ptrLayout.setEnableLoadMore(false);
        ptrLayout.setEnableRefresh(false);
        page = 1;
        getCollectionData();
    }

    /**
     * Logged-out users trigger no request; they see the empty tip and the noContent state instead.
     */
    protected void getCollectionData() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            // The raw response is parsed with fastjson into CollectionListMode before the
            // scheduler transformer is applied and the observer receives it.
            DataInvokeUtil.getLanmeLorApi().getCollectionList(userInfo.getUserid(), page, perPage).compose(TransUtils.fastJSonTransform(CollectionListMode.class)).compose(RxUtils.<CollectionListMode>schedulersTransformer()).subscribe(new BaseController<CollectionListMode>().new BaseObserver<CollectionListMode>() {
                @Override
                public void onNext(CollectionListMode mode) {
                    closeStateView();
                    ptrLayout.finishRefresh();
                    ptrLayout.finishLoadMore();
                    // Refresh is re-enabled on any response, but load-more is re-enabled only
                    // below, when the server reports success; a failed state leaves it off.
                    ptrLayout.setEnableRefresh(true);
                    if (mode.isState()) {
                        // With lastPage 3, a response for page 2 gives true, while the response
                        // for page 3 gives false and load-more stays off.
                        boolean isMore = mode.getPaging().getLastPage() > mode.getPaging().getPage();
                        ptrLayout.setEnableLoadMore(isMore);
                        // A missing data or meta block leaves the adapter and the empty tip as
                        // they were.
                        if (mode.getData() != null && mode.getData().getMeta() != null) {
                            List<CollectionMeta> metas = mode.getData().getMeta();
                            // An empty first page clears the adapter and shows the empty tip; an
                            // empty later page just appends nothing.
                            if (page == 1) {
                                adapter.setMetas(metas);
                                if (metas.size() == 0) {
                                    mEmptyContent.setVisibility(View.VISIBLE);
                                    emptyTipsText.setText(R.string.nocollectionnews);
                                } else {
                                    mEmptyContent.setVisibility(View.GONE);
                                }
                            } else {
                                adapter.addMetas(metas);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Both gestures are re-enabled on failure so the user can retry; page steps
                    // back, so a failed load-more retries the same page.
                    if (page > 1) {
                        page--;
                    }
                    ptrLayout.setEnableLoadMore(true);
                    ptrLayout.setEnableRefresh(true);
                    ptrLayout.finishRefresh();
                    ptrLayout.finishLoadMore();
                    // The empty tip and network state are shown even if earlier pages are still in
                    // the adapter.
                    mEmptyContent.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(R.string.nocollectionnews);
                    showStateView("network", true);

                }
            });
        } else {
            showStateView("noContent", false);
            mEmptyContent.setVisibility(View.VISIBLE);
            emptyTipsText.setText(R.string.nocollectionnews);
        }
    }

    /**
     * The entry is removed locally only when the server's response state is true, so a failed or
     * rejected delete leaves the row in place.
     */
    private void deleteCollection(final CollectionMeta meta) {
        DataInvokeUtil.getLanmeLorApi().deleteCollection(meta.getId(), UserInfo.getUserInfo(getActivity()).getUserid(), "DELETE").compose(TransUtils.fastJSonTransform(BaseMode.class)).compose(RxUtils.<BaseMode>schedulersTransformer()).subscribe(new BaseController<BaseMode>().new BaseObserver<BaseMode>() {
            @Override
            public void onNext(BaseMode mode) {
                if (mode.isState()) {
                    adapter.getMetas().remove(meta);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                deleteCollection(adapter.getMeta(position));
                break;
        }
        // Returning false tells SwipeMenuListView to close the open menu after the click.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used as the adapter index directly, since no header views are
        // added to this list.
        CollectionMeta meta = adapter.getMeta(position);
        ArticleItem item = new ArticleItem();
        item.setId(meta.getSource_id());
        item.setLogo(meta.getLogo());
        item.setTitle(meta.getTitle());
        item.setSummary(meta.getSummary());
        item.setUrl(meta.getUrl());
        item.setHtmlUrl(meta.getUrl());
        // The pair's first value is the type code used to open the item and its second is the
        // catalog built for the entry's source.
        Pair<Integer, CatalogItem> convertResult = convertToCatalogItem(meta.getSource(), meta.getType());
        item.setType(convertResult.first);

        // For source 6 the catalog takes the entry's id and title, and it is passed in place of
        // the article unless the converted type is 10.
        if (meta.getSource() == 6) {
            convertResult.second.setCatid(meta.getSource_id() + "");
            convertResult.second.setCatname(meta.getTitle() + "");
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), convertResult.first, item.getType() != 10 ? convertResult.second : item, convertResult.second);
        } else {
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), convertResult.first, item, convertResult.second);
        }
    }

    /**
     * Sources 3, 4 and 5 replace the incoming type with fixed codes; source 6 replaces it only for
     * types 100001 and 100002; any other source keeps the type with catalog type "1". For example,
     * source 6 with type 100001 gives (10011, catalog "16"), while source 6 with type 10 gives
     * (10, catalog "16").
     */
    private Pair<Integer, CatalogItem> convertToCatalogItem(int source, int type) {
        CatalogItem item = new CatalogItem();
        int pollType = type;
        if (source == 3) {
            item.setCatalog_type("7");
            pollType = Integer.parseInt("1008611");
        } else if (source == 4) {
            item.setCatalog_type("36");
            pollType = Integer.parseInt("911");
        } else if (source == 5) {
            item.setCatalog_type("4");
            pollType = Integer.parseInt("8");
        } else if (source == 6) {
            item.setCatalog_type("16");
            if (type == 100001) {
                pollType = Integer.parseInt("10011");
            } else if (type == 100002) {
                pollType = Integer.parseInt("10010");
            }
        } else {
            item.setCatalog_type("1");
        }
        Pair<Integer, CatalogItem> convertResult = new Pair<>(pollType, item);
        return convertResult;
    }
}
