/*
 * Shows the media of one report as a grid of thumbnails and turns the cell into an inline player
 * when the grid holds a single video item. setGridList supplies the rows and keeps the BaoLiaoMeta
 * whose first video entry is parsed into JSON when that cell is tapped. The JSON goes to the
 * BaoLiaoVideoListPlayerUtil built in the constructor. The pause, stop, resume and destroy methods
 * forward lifecycle events to that helper, while stopVideo and resumeVideo act on the player
 * cached once a video cell is bound.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.baoliao.BaoLiaoVideoListPlayerUtil;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaoLiaoDetailAdapter extends RecyclerView.Adapter<BaoLiaoDetailAdapter.BaoLiaoHolder> implements View.OnClickListener {
    private Context context;
    private List<ImageGridItem> list;
    private OnItemClickListener clickListener;
    /**
     * Column count used by resize; it stays 0 until setSpancount is called.
     */
    private int spancount;
    /**
     * Set by setVideoPlayer; null until a single-video cell has been bound.
     */
    VideoPlayer videoPlayer;
    public BaoLiaoVideoListPlayerUtil videoListPlayerUtil;

    public BaoLiaoDetailAdapter(Context context, OnItemClickListener listener,View itemView) {
        this.context = context;
        this.clickListener = listener;
        list = new ArrayList<ImageGridItem>();
        videoListPlayerUtil = new BaoLiaoVideoListPlayerUtil(context,itemView);
    }


    public void pausePlay(){
        if(videoListPlayerUtil == null)
            return;
        videoListPlayerUtil.pausePlay();
    }

    public void ondestory(){
        if(videoListPlayerUtil != null){
            videoListPlayerUtil.onDestroy();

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
    private BaoLiaoMeta meta;

    /**
     * Rows and meta are replaced together, so the click handlers read the meta that matches the
     * grid on screen.
     */
    public void setGridList(List<ImageGridItem> list, BaoLiaoMeta meta) {
        this.meta = meta;
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Each entry of the address array from VideoAddressGet becomes a line item with its url and
     * title, and all entries share the object's cdnConfigEncrypt value. The CDN iv and key come
     * from the global server config. A null object, or any exception while building, shows the
     * player's error view instead.
     */
    public void setVideoData(JSONObject jsonObject, VideoPlayer videoView) {
        //jsonObject 由BaoLiaoMeta得到
        if (jsonObject != null) {
            videoView.hideButtonBack();
            videoView.toggleFullScreenEnable(true);
            videoView.setFullScreenBtnVisible(View.VISIBLE);
            videoView.setErrorViewVisible(View.GONE);
            try {
                //播放状态页面的背景图像（未播放状态。非播放页面。）
                videoView.setPoster(jsonObject.optString("poster", ""));
                JSONArray array = VideoAddressGet.getAddress(jsonObject);
                VideoPlayObj videoPlayObj = new VideoPlayObj();
                String cdnConfigEncrypt = jsonObject.optString("cdnConfigEncrypt");
                //cdn 解析的iv跟key
                videoPlayObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
                videoPlayObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);
                String title = "";
                videoPlayObj.setTitle(title);
                String vid = "";
                videoPlayObj.setVID(vid);
                for (int t = 0; t < array.length(); t++) {
                    JSONObject obj = array.optJSONObject(t);
                    VideoPlayObj.VideoLineItem item = new VideoPlayObj.VideoLineItem();
                    item.setAddress(obj.optString("url"));
                    item.setQuality(obj.optString("title"));
                    item.setCdnEncypt(cdnConfigEncrypt);

                    videoPlayObj.getMediaItem().add(item);

                }
                // Earlier entries are cleared first so the player holds only this video's lines.
                videoView.getMediaObjs().clear();
                videoView.addMediaObjs(videoPlayObj);
                videoPlayObj.getMediaItem().size();
            } catch (Exception e) {
                e.printStackTrace();
                videoView.setErrorViewVisible(View.VISIBLE);
            }

        } else {
            videoView.setErrorViewVisible(View.VISIBLE);
        }

    }


    public ImageGridItem getItem(int position) {
        return list.get(position);
    }

    public List<ImageGridItem> getData() {
        return list;
    }


    @NonNull
    @Override
    public BaoLiaoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaoLiaoHolder(LayoutInflater.from(context).inflate(R.layout.baoliao_media_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaoLiaoHolder holder, int position) {
        ImageGridItem item = list.get(position);
        // Hidden on every bind, so a reused holder never shows a delete button in this grid.
        holder.delete.setVisibility(View.GONE);
        // Reset on each bind because setVideoPlayer switches it to FIT_XY, and a recycled holder
        // would otherwise keep that.
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (item.isVideo()) {

            holder.videoTag.setVisibility(View.VISIBLE);
            //这个画面只有一个画面的时候才会被显示，这里先显示，下面在隐藏
            holder.videoContainer.setVisibility(View.VISIBLE);

            //核心步骤，身为父布局的ConstraintLayout，给子布局配置了参数，至少需要这些
            ConstraintLayout.LayoutParams limlp = (ConstraintLayout.LayoutParams) holder.videoTag.getLayoutParams();

            // With one item, the tag is anchored to the parent's start and bottom with dimen10
            // margins, and the cell is wired for playback. With two or more items, the container
            // is hidden and the tag is constrained to all four edges of the cell with no margins.
            if (getItemCount() == 1) {
                //距离左边还有10dp
                limlp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                limlp.topToTop = ConstraintLayout.LayoutParams.UNSET;
                limlp.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                //距离下边为10dp
                limlp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                int mediumPadding = context.getResources().getDimensionPixelOffset(R.dimen.dimen10);
                limlp.setMargins(mediumPadding, 0, 0, mediumPadding);
                setVideoPlayer(holder);
            } else {
                //代表非视频播放状态
                holder.videoContainer.setVisibility(View.GONE);
                //长宽平行父亲布局
                limlp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                limlp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                limlp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                limlp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                limlp.setMargins(0, 0, 0, 0);
            }
            // The edited params must be set back before this reused view applies the new
            // constraints.
            holder.videoTag.setLayoutParams(limlp);
        } else {
            holder.videoContainer.setVisibility(View.GONE);
            holder.videoTag.setVisibility(View.GONE);
        }
        Drawable demoDrable = ContextCompat.getDrawable(context,R.drawable.default_loading);
        // Runs for every row, video or not, loading item.getPath() into the thumbnail.
        GlideUtils.loadUrl(item.getPath(),holder.image,null,demoDrable,false,false);

        // The position travels on the tag to onClick, which hands it to the OnItemClickListener.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Both the thumbnail and the video tag get the same action: attach the helper's player to this
     * row's container, then parse the first entry of meta.getVideo() and hand it to the helper. A
     * JSONException is only logged, so a bad entry leaves the player attached with no new data.
     * Taps on the thumbnail go to its own listener and do not reach the row's item click.
     */
    private void setVideoPlayer(BaoLiaoHolder holder){

        holder.videoContainer.setVisibility(View.VISIBLE);
        holder.videoTag.setVisibility(View.VISIBLE);
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.image.setOnClickListener(view -> {
            AutoTrackerAgent.onViewClick(view);
            if(videoListPlayerUtil == null)
                return;
            videoListPlayerUtil.setPlayerContainer(holder.itemView,holder.videoContainer,holder.image);

            if(meta != null){
                try {
                    JSONObject videojsonObj = new JSONObject(meta.getVideo().get(0));
                    videoListPlayerUtil.setVideoData(videojsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

        holder.videoTag.setOnClickListener(view -> {
            AutoTrackerAgent.onViewClick(view);
            if(videoListPlayerUtil == null)
                return;
            videoListPlayerUtil.setPlayerContainer(holder.itemView,holder.videoContainer,holder.image);

            if(meta != null){
                try {
                    JSONObject videojsonObj = new JSONObject(meta.getVideo().get(0));
                    videoListPlayerUtil.setVideoData(videojsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Cached so stopVideo and resumeVideo can reach the player without going through the
        // helper.
        videoPlayer = videoListPlayerUtil.getPlayer();

    }

    public void stopVideo(){
        //在activity onPause的时候停止播放
        if(videoPlayer != null){
            videoPlayer.pause();
        }

    }
    public void resumeVideo(){
        if(videoPlayer != null){
            videoPlayer.play();
        }

    }

    /**
     * Sizes a player view to one grid column of recoverycontainer's measured width, with dime_five
     * between columns. Example: w=1000px, a 10px gap and spancount 3 give (1000-20)/3 = 326px wide
     * and 326/1.3317757 = 244px high after truncation. spancount must be positive first, since
     * integer division by zero throws, and the container must already be measured or w is 0.
     */
    void resize(View recoverycontainer, View recyclerJclcVideoPlayer) {


        ViewGroup.LayoutParams layoutParams = recyclerJclcVideoPlayer.getLayoutParams();
        int w = recoverycontainer.getMeasuredWidth();
        int marginWidth = recoverycontainer.getResources().getDimensionPixelSize(R.dimen.dime_five);
        int itemwidth = (w - marginWidth * (spancount - 1)) / spancount;
        layoutParams.height = (int) (itemwidth / 1.3317757f);
        layoutParams.width = itemwidth;
        recyclerJclcVideoPlayer.setLayoutParams(layoutParams);

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View view) {
        AutoTrackerAgent.onViewClick(view);
        int position = (int) view.getTag();
        clickListener.onClick(position);
    }

    class BaoLiaoHolder extends RecyclerView.ViewHolder {
        ImageView image, videoTag, delete;
        RelativeLayout videoContainer;

        public BaoLiaoHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            videoTag = itemView.findViewById(R.id.videoTag);
            delete = itemView.findViewById(R.id.delete);
            videoContainer = itemView.findViewById(R.id.container);
        }
    }

    public void setSpancount(int spancount) {
        this.spancount = spancount;
    }
}
