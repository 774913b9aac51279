/*
 * Shows the posts of one live as a vertical list and reloads them when the order button's event
 * arrives. The view is built in code, and the fragment stays registered with the default EventBus
 * while its view exists. Each load asks the live data for the article found in the arguments, then
 * replaces the adapter's whole list from the reply.
 */
package com.ixnevex.newsmodule.activity.microlive;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.microlive.LivesType3;
import com.fenralia.app.newsmodule.microlive.MicroLiveDetailData;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.ixnevex.newsmodule.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The live text (图文直播) of the article under "data": its posts (time, text, picture) from the
 * live's data (lives), newest first; the order button (ChangeMicroLiveDetailOrderEvent) asks them
 * the other way round (order "1": oldest first).
 */
public class MicroLiveDetailFragment extends Fragment implements IMicroLiveX {
    /**
     * One adapter per fragment; every load replaces its data and redraws all rows.
     */
    private final BaseRecyclerAdapter<LivesType3> adapter = new BaseRecyclerAdapter<LivesType3>(null) {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(inflate(R.layout.microlive_post_item, parent)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            LivesType3 post = getItem(position);
            ((TextView) holder.itemView.findViewById(R.id.post_time)).setText(post.getTime());
            ((TextView) holder.itemView.findViewById(R.id.post_content)).setText(post.getContent());
            ImageView image = holder.itemView.findViewById(R.id.post_image);
            // Posts without a picture hide the image view; a null path and an empty path both
            // count as none.
            image.setVisibility(post.getImagepath() == null || post.getImagepath().isEmpty() ? View.GONE : View.VISIBLE);
            GlideUtils.loadUrl(post.getImagepath(), image);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setId(R.id.micro_live_posts);
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        // Registered here and unregistered in onDestroyView, so order events reach only a fragment
        // that has a view.
        EventBus.getDefault().register(this);
        // The first load asks for order "0", the newest-first order, which matches the event's
        // true case.
        load("0");
        return list;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrder(ChangeMicroLiveDetailOrderEvent event) {
        // True maps to "0" and false to "1"; the string goes straight into the request as its
        // order.
        load(event.getData() ? "0" : "1");
    }

    private void load(String order) {
        // Without arguments, or without a "data" item, nothing is requested and the list stays as
        // it was.
        ArticleItem item = getArguments() == null ? null : getArguments().getParcelable("data");
        if (item == null) return;
        DataInvokeUtil.getMicroLiveData(false, order, String.valueOf(item.getId()), this, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply that lands after the view is gone is dropped, so no list is touched for
                // a dead view.
                if (getView() == null) return;
                try {
                    MicroLiveDetailData data = JSONObject.parseObject(responseInfo.result, MicroLiveDetailData.class);
                    adapter.setData(data.getData().getLives());
                } catch (Exception e) {
                    // Any parse failure or missing level in the reply empties the list rather than
                    // keeping stale posts.
                    adapter.setData(null);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }
}
