/*
 * Shows the tip feed of one catalog. Pages come from api/baoliao/list over OkHttp, and every reply
 * is posted back to the main thread and handled by loaded. loaded either fills
 * BaoLiaoNavListAdapter, replacing the list on page 1 and appending after it, or shows a state
 * view. The page field only advances on a good reply, so load-more after a failure asks for the
 * same page again. The adapter's video playback is paused in onPause and stopped in onDestroy.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoNavListAdapter;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The tip-off screen of a tip-off tab ("title", "catalogId"): the feed of tips
 * (BaoLiaoNavListAdapter) from api/baoliao/list, 20 a page, with pull to refresh and load more.
 */
public class BaoLiaoActivity extends BaseBackActivity {
    static final int PAGE_SIZE = 20;
    /**
     * OkHttp runs its callbacks off the main thread, so each one is posted here before any view is
     * touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private XSmartRefreshLayout refresh;
    private BaoLiaoNavListAdapter adapter;
    /**
     * The last page that loaded successfully, which load-more adds one to.
     */
    private int page = 1;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_baoliao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title != null ? title : getString(R.string.baoliao_title));
        setLoadingView(findViewById(R.id.baoliao_state));
        RecyclerView list = findViewById(R.id.baoliao_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaoLiaoNavListAdapter(this, list);
        // The sheet's own position is ignored, and the tip that gets shared is the one whose
        // "more" button was tapped last.
        adapter.simpleBtmItemClickListener = (dialog, position, item) -> share(adapter.getItem(adapter.currentClickMorePosition));
        list.setAdapter(adapter);
        refresh = findViewById(R.id.baoliao_refresh);
        // Pull to refresh always starts over from page 1.
        refresh.setOnRefreshListener(r -> load(1));
        refresh.setOnLoadMoreListener(r -> load(page + 1));
        showStateView("loading", false);
        load(1);
    }

    /** Loads a page: {"state", "data": {"meta": [tip], "page": {"current_page", "last_page"}}}. */
    private void load(int pageToLoad) {
        // The catalog id comes from the launching intent on every call.
        Request request = new Request.Builder().url(DataInvokeUtil.url("api/baoliao/list").newBuilder()
                .addQueryParameter("catalog_id", getIntent().getStringExtra("catalogId"))
                .addQueryParameter("page", String.valueOf(pageToLoad))
                .addQueryParameter("pagesize", String.valueOf(PAGE_SIZE)).build()).build();
        DataInvokeUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is handled the same way as a bad reply, by passing a null
                // body.
                main.post(() -> loaded(pageToLoad, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread because string() blocks and can only be
                // read once.
                String body = response.body() != null ? response.body().string() : "";
                // A non-2xx status discards the body and passes null.
                main.post(() -> loaded(pageToLoad, response.isSuccessful() ? body : null));
            }
        });
    }

    private void loaded(int pageLoaded, String body) {
        // A reply that arrives after the screen has finished is ignored.
        if (isFinish) return;
        // Both spinners are stopped, since either a refresh or a load-more may have started this
        // request.
        refresh.finishRefresh();
        refresh.finishLoadMore();
        JSONObject data = null;
        try {
            JSONObject json = body == null ? null : new JSONObject(body);
            // A reply whose "state" is false or missing is treated as a failure.
            if (json != null && json.optBoolean("state")) data = json.optJSONObject("data");
        } catch (Exception ignored) {
        }
        if (data == null) {
            // When rows are already showing, a failed page keeps them and shows nothing else.
            if (adapter.getItemCount() == 0) showStateView("network", false);
            return;
        }
        // A missing "meta" key becomes the string "null", which Gson turns into a null list.
        List<BaoNiaoListItem> items = new Gson().fromJson(String.valueOf(data.optJSONArray("meta")),
                new TypeToken<List<BaoNiaoListItem>>() { }.getType());
        if (items != null) {
            // Each tip builds its media list before the adapter binds it.
            for (BaoNiaoListItem item : items) item.initMediaList();
        }
        page = pageLoaded;
        // Pages after the first are appended, while page 1 replaces the list.
        adapter.setList(items, pageLoaded > 1);
        JSONObject paging = data.optJSONObject("page");
        // With current_page 2 and last_page 3, load-more stays on; with 3 and 3, or with no "page"
        // object, it is switched off.
        refresh.setEnableLoadMore(paging != null && paging.optInt("current_page") < paging.optInt("last_page"));
        // An empty result on page 1 shows the no-content view.
        if (adapter.getItemCount() == 0) showStateView("noContent", false);
        else closeStateView();
    }

    /** The share panel of a tip: its title and content. */
    private void share(BaoNiaoListItem tip) {
        // A blank article that carries only the tip's title and content, so the share panel has
        // something to show.
        com.fenralia.app.model.news.ArticleItem article = new com.fenralia.app.model.news.ArticleItem();
        article.setTitle(tip.getTitle());
        article.setSummary(tip.content);
        com.fenralia.app.newsmodule.utils.ShareGridPopUtils.show(this, article, new com.fenralia.app.model.news.CatalogItem(), true, false, getWindow().getDecorView());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video playing in the list is paused when the screen leaves the foreground.
        adapter.pausePlay();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped before the base activity tears down.
        adapter.stopPlay();
        super.onDestroy();
    }
}
