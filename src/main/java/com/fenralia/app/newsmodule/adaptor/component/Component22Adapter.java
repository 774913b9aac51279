/*
 * Shows a horizontal row of articles, each bound to a HorionalTopicItemHolder and sized as a fixed
 * share of the screen width. The small_pic flag picks both the item layout and the width: 38% for
 * the small layout, 85% otherwise. Clicks go through the adapter itself, which reads the
 * ArticleItem stored in the clicked view's tag and opens it with catalogItem. Component22Holder
 * sets catalogItem, componentItem and small_pic before attaching the adapter, and onClick needs
 * both public fields to be set.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.topic.HorionalTopicItemHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.List;

public class Component22Adapter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener {


    public CatalogItem catalogItem;
    public ComponentItem componentItem;
    /**
     * The value 1 selects the small layout and the 38% width, and any other value selects the
     * default layout and 85%; it is read at create and at bind, so holders created earlier keep
     * their layout while their width follows the current value.
     */
    private int small_pic = 0;

    public Component22Adapter(Context context) {
        super(context);
    }

    public void setSmall_pic(int small_pic) {
        this.small_pic = small_pic;
    }

    public Component22Adapter(List<ArticleItem> data, Context context) {
        super(data, context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The layout is fixed when the holder is created, and the flag is copied into the holder
        // so its own binding can follow the same style.
        if (small_pic == 1) {
            holder = new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(R.layout.cpt22_htopicstyleitem_small_pic, parent, false));
        } else {
            holder = new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(R.layout.cpt22_htopicstyleitem, parent, false));
        }
        ((HorionalTopicItemHolder) holder).isSmall = small_pic == 1;
        // One listener, this adapter, is shared by every item, and onBindViewHolder tags each view
        // so the click can tell which article it was.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((HorionalTopicItemHolder) holder).itemView.setTag(getItem(position));
        ((HorionalTopicItemHolder) holder).setData(getItem(position));
        // With no layout params yet, setItemWidth has nothing to change, so the width is deferred
        // to the first pre-draw; the listener removes itself so it runs once, and returning true
        // lets that draw go ahead.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    setItemWidth(holder.itemView);
                    return true;
                }
            });//在ViewTree绘制之前，通知监听者，重新测量绘制流程
        } else {
            setItemWidth(holder.itemView);
        }

    }

    protected void setItemWidth(View view) {
        ViewGroup.LayoutParams params;
        if (small_pic == 1) {
            params = view.getLayoutParams();
            // On a screen 1080 px wide this gives (int) 410.4 = 410 px, so more than two items
            // show at once.
            params.width = (int) (Utility.getScreenSize(context)[0] * 0.38F);
            view.setLayoutParams(params);
            view.requestLayout();
        } else {
            params = view.getLayoutParams();
            // On a screen 1080 px wide this gives 918 px, which leaves a part of the next item
            // visible.
            params.width = (int) (Utility.getScreenSize(context)[0] * 0.85F);
            view.setLayoutParams(params);
            view.requestLayout();
        }
    }

    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        ArticleItem articleItem = ((ArticleItem) view.getTag());
        // The flag is set again on each click from the server config, and it is true only when
        // content_list_images equals "4".
        articleItem.isBigImageStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images().equals("4");
        // This changes the shared catalogItem in place, so the name stays for later clicks and for
        // the holder that owns it.
        catalogItem.setCatname(componentItem.sname);
        NewsItemClickUtils.OpenItemNewsHandle(context, articleItem.getType(), articleItem, catalogItem);
    }
}
