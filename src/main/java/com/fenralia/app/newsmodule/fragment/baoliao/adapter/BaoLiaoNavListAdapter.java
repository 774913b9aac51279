/*
 * Shows a list of reports in three kinds of row: plain text, media grid and news style. All three
 * are typed as BaoLiaoNavListPureTxtHolder. getItemViewType packs a media count and a style
 * constant into one view type with GridLayoutSpanCountUtils, and onCreateViewHolder reads them
 * back to pick the layout and, for grid rows, the count. Each holder gets the single shared
 * BaoLiaoVideoListPlayerUtil and fills itself through IBaoLiaoListHolder.updateData. A tap on a
 * row's more icon opens a bottom-sheet action menu for that row's item.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapterX;
import com.fenralia.app.newsmodule.fragment.SimpleBottomSheetDialog;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListImgVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListNewsItemVideoHolder;
import com.fenralia.app.newsmodule.fragment.baoliao.holder.BaoLiaoNavListPureTxtHolder;
import com.fenralia.app.newsmodule.model.baoliao.list.list.BaoNiaoListItem;
import com.fenralia.app.newsmodule.utils.BaoLiaoItemMoreHandler;
import com.fenralia.app.newsmodule.utils.GridLayoutSpanCountUtils;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

public class BaoLiaoNavListAdapter
extends BaseRecyclerAdapterX<BaoNiaoListItem> {

    /**
     * Style constants packed into the view type by getItemViewType and compared again in
     * onCreateViewHolder.
     */
    public static final int TXT = 1;
    public static final int ALL = 2;
    public static final int NEWS = 3;
    private boolean isNewsStyle = false;
    /**
     * Position of the row whose more menu was last opened, or -1 when none was resolved.
     */
    public int currentClickMorePosition = -1;
    public SimpleBottomSheetDialog.ItemClickListener simpleBtmItemClickListener;
    public Object saveTag;
    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;

    public BaoLiaoNavListAdapter(Context context,View itemView) {
        super(context);
        videoListPlayerUtil = new BaoLiaoVideoListPlayerUtil(context,itemView);
    }


    public void setNewsStyle(boolean newsStyle) {
        isNewsStyle = newsStyle;
    }

    public void pausePlay(){
        if(videoListPlayerUtil!=null){
            videoListPlayerUtil.pausePlay();
        }
    }

    public void stopPlay(){

        if(videoListPlayerUtil!=null){

            videoListPlayerUtil.stopPlay();

        }

    }

    //回到前台
    public void playResume(){
        if(videoListPlayerUtil!=null){
            videoListPlayerUtil.getPlayer().resume();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaoLiaoNavListPureTxtHolder nav_holder;
        Log.d("BaoLiaoNavListAdapter","onCreateViewHolder");
        // Only grid rows use this count; text and news rows ignore it.
        int count = GridLayoutSpanCountUtils.ItemTypeSpec.getMode(viewType);

        int itemSpec = GridLayoutSpanCountUtils.ItemTypeSpec.getSize(viewType);

        if(itemSpec == NEWS){

            nav_holder = new BaoLiaoNavListNewsItemVideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_news_item,parent,false));
        }else if(itemSpec == ALL){

            nav_holder = new BaoLiaoNavListImgVideoHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_videoimgitem,parent,false),count);
        }else{

            nav_holder = new BaoLiaoNavListPureTxtHolder(LayoutInflater.from(getContext()).inflate(R.layout.baoniao_navlist_purtextitem,parent,false));

        }
        // The holder itself is the tag, which onClick uses to tell a more-icon tap from other
        // clicks.
        nav_holder.moreIcon.setTag(nav_holder);
        nav_holder.moreIcon.setOnClickListener(this);
        nav_holder.setVideoListPlayerUtil(videoListPlayerUtil);
        return nav_holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Log.d("BaoLiaoNavListAdapter","onBindViewHolder");
        super.onBindViewHolder(holder, position);
        // Every holder from onCreateViewHolder is a BaoLiaoNavListPureTxtHolder, so this cast
        // holds for all view types. The later cast to IBaoLiaoListHolder needs each of them to
        // implement that interface.
        BaoLiaoNavListPureTxtHolder pureTxtHolder = (BaoLiaoNavListPureTxtHolder) holder;
        View baoniaobiaoti = pureTxtHolder.baoniaobiaoti;
        if(baoniaobiaoti!=null){
            // The title gets its current position on every bind, but its listener is set only
            // once, so a recycled view keeps one listener and still reads a fresh position.
            baoniaobiaoti.setTag(R.id.recyclerItemTag,position);
            if(!baoniaobiaoti.hasOnClickListeners()){
                baoniaobiaoti.setOnClickListener(this);
            }
        }

        IBaoLiaoListHolder iBaoLiaoListHolder = (IBaoLiaoListHolder) holder;
        iBaoLiaoListHolder.updateData(getItem(position));


    }
    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        super.onClick(view);

        BaoLiaoNavListPureTxtHolder holder = null;
        if(view.getTag() instanceof BaoLiaoNavListPureTxtHolder){
            holder = (BaoLiaoNavListPureTxtHolder) view.getTag();
        }


        if(holder != null){
            View itemView = holder.itemView;
            Object tag = itemView.getTag(R.id.recyclerItemTag);

            // A row whose itemView has no recyclerItemTag value opens no menu.
            if(tag == null)
                return;

            currentClickMorePosition = -1;

            if(tag != null && tag instanceof Integer){
                currentClickMorePosition = (int) tag;
            }

            BaoLiaoItemMoreHandler.showMoreAction(view.getContext(),simpleBtmItemClickListener, getItem(currentClickMorePosition));
        }

    }

    public interface IBaoLiaoListHolder{
        public void updateData(BaoNiaoListItem majorItem);
    }

    @Override
    public int getItemViewType(int position) {

        // News style overrides the data, and every row then gets the same view type with a count
        // of 0.
        if(isNewsStyle)  return GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(0,NEWS);
        /*数据集不同，样式不同*/
        BaoNiaoListItem item = getItem(position);
        int spec = 0;
        if((item.getVideo()!= null && item.getVideo().size()>0) ||
                (item.getImage()!=null && item.getImage().size()>0)){

            // The media check looks at getVideo and getImage, but the packed count comes from
            // baoNiaoMediaList, or 0 when that is null. For example, a media item whose list holds
            // 4 entries packs (4, ALL). Rows with different counts get different view types, so
            // holders are reused only among rows with the same count.
            spec = GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(item.baoNiaoMediaList!=null?item.baoNiaoMediaList.size():0,ALL);
        }else{
            //不包含任何多媒体视图数据，仅仅一个标题文字
            spec = GridLayoutSpanCountUtils.ItemTypeSpec.makeItemTypeSpec(0,TXT);
        }
        return spec;
    }

}
