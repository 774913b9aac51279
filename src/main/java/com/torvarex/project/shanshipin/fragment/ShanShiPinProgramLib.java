/*
 * Shows a two-column grid of articles for one catalog, with pull-to-refresh and load-more.
 * initArgs creates the callback by reflection, then builds a NewsListDataInvoker around it; load
 * uses that invoker, so initArgs must run before any refresh. refresh and loadMore set pageIndex
 * and go through load, which requests that page. Results reach BaseNewsDataInvokeCallBack.success,
 * which replaces the data on page 1 and appends it otherwise. Failures reach fault, which steps
 * the page back and picks a state view. Tapping an item opens the article through
 * NewsItemClickUtils according to its type.
 */
package com.torvarex.project.shanshipin.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoGridAdapter;
import com.torvarex.project.shanshipin.listadpter.SpaceItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.utils.ViewUtils;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;

import org.json.JSONObject;

public class ShanShiPinProgramLib extends BaseRecyclerListFragment<ShanShiPinVideoGridAdapter> implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Created by initCallBackInstance and handed to the data invoker. It stays null if reflection
     * fails.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    private NewsListDataInvoker dataInvoker;
    /**
     * Mode decides what tapping loadingImage does: LOGIN opens login, and any other value reloads.
     * load resets it to REFRESH on every request.
     */
    private final int LOGIN = 1;
    private final int REFRESH = 2;
    private int Mode = REFRESH;

    public ShanShiPinProgramLib() {
        super();
    }
    @Override
    public ShanShiPinVideoGridAdapter getRecyclerAdapter() {
        ShanShiPinVideoGridAdapter mAdapter = new ShanShiPinVideoGridAdapter(getActivity());
        mAdapter.setItemClickListener(this);
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two spans per row, so articles fill a vertically scrolling grid two items wide.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    @Override
    public void initView() {
        super.initView();
        // Adds dimen3 spacing between grid cells, and dimen10 padding on the left and right of the
        // list itself.
        recyclerView.addItemDecoration(new SpaceItem(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen3)));
        recyclerView.setHasFixedSize(true);
        // With no item animator, the rows added by notifyItemRangeInserted on later pages appear
        // without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setPadding((int) getResources().getDimension(R.dimen.dimen10), 0, (int) getResources().getDimension(R.dimen.dimen10), 0);
        // Tapping the loading or state image either starts login (Mode LOGIN) or shows the loading
        // state and reloads from page 1.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Mode == LOGIN) {
                    LoginUtils.invokeLogin(getActivity());
                } else {
                    showStateView("loading", false);
                    refresh();
                }
            }
        });
        // Loads page 1 as soon as the view is set up; this relies on dataInvoker having been
        // created in initArgs.
        refresh();
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Order matters: the invoker is built with dataCallback, so the callback has to exist
        // first.
        initCallBackInstance();
        initDataInvoker();
    }

    protected void refresh() {
        // Pages start at 1. success tests pageIndex == 1 to tell a refresh from a load-more.
        pageIndex = 1;
        load();
    }

    protected void loadMore() {
        // Advances before the request, and fault decrements it again. Example: at page 2, a failed
        // load-more goes 2 to 3 and back to 2, so the next attempt asks for page 3 again.
        pageIndex++;
        load();
    }

    private void load() {
        Mode = REFRESH;
        // catalogID and perPageSize are inherited fields; the response arrives at dataCallback.
        dataInvoker.getArticleListById(catalogID, pageIndex, perPageSize);
    }

    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);

    }

    /***
     * 反射获取当类的BaseNewsDataInvokeCallBack（或者是继承BaseNewsDataInvokeCallBack的类）的Class
     * @return
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        // Override to supply another callback class. It must be an inner class of this fragment
        // whose first public constructor takes the enclosing instance.
        return (Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>>) BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> clazz = this.getDataInvokeCallBackClass();
        try {
            // newInstance(this) passes the outer fragment, which is the hidden first parameter of
            // an inner class's constructor. On failure the exception is only printed and
            // dataCallback stays null.
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) clazz.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 混合新闻列表数据回调
     */
    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData result) {
            // Only a page-1 request ends the pull-to-refresh animation. The load-more footer ends
            // on every page, and is marked as having no more data when result.more is false.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }

            if (!result.more) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            //如果浮窗数据存在则初始化
            JSONObject jsonObject = result.orginData.optJSONObject("data");
            if (FloatButtonGroup.haveFloatField(jsonObject)) {
                initFloatWin(jsonObject);
            } else {
                hideFloatWin();
            }
            // A null articleList leaves both the list and the state view unchanged.
            if (result.articleList != null) {
                closeStateView();
                //如果是下拉刷新则数据源清空
                if (pageIndex == 1) {
                    recyclerAdapter.getData().clear();
                }
                recyclerAdapter.getData().addAll(result.articleList);
                //当前的itemCount
                int itemCount = recyclerAdapter.getItemCount();
                LogUtil.i("result.componentItems " + result.componentItems.size());
                try {
                    // A failure while adding components is only printed and does not stop the
                    // notify below.
                    addComponent(result.componentItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pageIndex == 1) {
                    // Page 1 replaced the whole list, so a full redraw is needed.
                    recyclerView.notifyDataSetChanged();
                } else {
                    // itemCount is taken after addAll: the new items start that many before it.
                    recyclerView.notifyItemRangeInserted(itemCount - result.articleList.size(), result.articleList.size());
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, boolean isLongClick, BaseRecyclerAdapter adapter) {
        // position indexes recyclerAdapter directly; catalogItem is an inherited field passed
        // along to the click handler.
        ArticleItem item = recyclerAdapter.getItem(position);
        int type = item.getType();
        NewsItemClickUtils.OpenItemNewsHandle(getContext(), type, item, catalogItem);
    }

    /**
     * 数据回调基类，统一处理获取失败的情况，具体页面的回调继承它并实现 success
     *
     * @param <T>
     */
    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object obj) {

            // Stops both the refresh and the load-more indicators, since the failure may come from
            // either request.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            // Undoes the step made by loadMore, so the next load-more requests the same page.
            pageIndex--;
            // When the list is empty, a non-null failure object shows the network state and a null
            // one shows noContent. When items exist, the state view is closed and the items stay.
            if (obj != null && recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0)) {
                showStateView("network", false);
            } else if (recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0)) {
                showStateView("noContent", false);
            } else {
                closeStateView();
            }

            // The failure toast is shown whichever state was chosen above.
            ViewUtils.showToast(getActivity(), "获取数据失败");
        }
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against dataInvoker being null when initArgs never ran.
        if (dataInvoker != null) {
            dataInvoker.destory();
        }
    }
}
