package com.fenralia.app.newsmodule.fragment.baoliao;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.utils.VideoAddressGet;

import org.json.JSONArray;

import org.json.JSONObject;

/**
 * One player shared by the videos of a list: it moves into the container of the video that was
 * tapped, over that video's poster, and plays it.
 */
public class BaoLiaoVideoListPlayerUtil {
    private final VideoPlayer player;
    private View cover;

    public BaoLiaoVideoListPlayerUtil(Context context, View listView) {
        player = new VideoPlayer(context);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    /** Moves the player into the container; the cover (poster) hides while it plays there. */
    public void setPlayerContainer(View itemView, ViewGroup container, View cover) {
        // Stopping first shows the previous item's cover again before the player leaves that item.
        stopPlay();
        // A view can have only one parent, so the player leaves its old container before addView.
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
        container.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.cover = cover;
        cover.setVisibility(View.INVISIBLE);
    }

    /** Plays the video (its JSON: "poster", "address" [{"url", "title"}]); one without addresses shows the error view. */
    public void setVideoData(JSONObject video) {
        // Clears the previous video's lines so that they never pile up across videos.
        player.getMediaObjs().clear();
        player.setPoster(video.optString("poster"));
        VideoPlayObj obj = new VideoPlayObj();
        // A malformed entry ends the loop; the lines read before it still play.
        try {
            JSONArray address = VideoAddressGet.getAddress(video);
            for (int i = 0; i < address.length(); i++) {
                VideoPlayObj.VideoLineItem line = new VideoPlayObj.VideoLineItem();
                line.setAddress(address.getJSONObject(i).optString("url"));
                line.setQuality(address.getJSONObject(i).optString("title"));
                obj.getMediaItem().add(line);
            }
        } catch (org.json.JSONException ignored) {
        }
        // With no line the error view shows, and play() is still called.
        player.setErrorViewVisible(obj.getMediaItem().isEmpty() ? View.VISIBLE : View.GONE);
        if (!obj.getMediaItem().isEmpty()) player.addMediaObjs(obj);
        player.play();
    }

    public void pausePlay() {
        player.pause();
    }

    public void stopPlay() {
        player.stop();
        // Only the last container's cover is shown again; the player stays in that container.
        if (cover != null) cover.setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        stopPlay();
        // Leaves the player in no container, though getPlayer still returns it.
        if (player.getParent() instanceof ViewGroup) ((ViewGroup) player.getParent()).removeView(player);
    }
}
