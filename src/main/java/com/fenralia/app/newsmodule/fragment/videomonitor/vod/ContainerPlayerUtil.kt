package com.fenralia.app.newsmodule.fragment.videomonitor.vod

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer
import com.fenralia.app.newsmodule.model.VideoPlayObj
import com.fenralia.app.newsmodule.utils.VideoAddressGet
import org.json.JSONObject

/**
 * One player for a page, shown in the container that the page gives it: plays a video JSON's
 * renditions (VideoAddressGet), pauses, stops and is released with the page.
 */
class ContainerPlayerUtil(private val activity: Activity?) {
    var player: VideoPlayer? = null

    /** Moves the player into the container (the close view stays the page's). */
    fun setPlayerContainer(container: ViewGroup?, closeView: View?) {
        if (activity == null || container == null) return
        // The player is created on first use and then reused, so each util has one player.
        val p = player ?: VideoPlayer(activity).also { player = it }
        // If the player is already in this container, there is nothing to move.
        if (p.parent === container) return
        (p.parent as? ViewGroup)?.removeView(p)
        container.addView(p, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /** Plays the video: its title, poster ("image") and renditions. */
    fun setVideoData(video: JSONObject) {
        // Does nothing until setPlayerContainer has made the player.
        val p = player ?: return
        p.stop()
        // Clears the queued videos, so the new video is the only one played.
        p.mediaObjs.clear()
        val obj = VideoPlayObj()
        obj.title = video.optString("title")
        val address = VideoAddressGet.getAddress(video)
        for (i in 0 until address.length()) {
            val line = VideoPlayObj.VideoLineItem()
            // An entry that is not an object still adds a line, with null address and quality.
            line.address = address.optJSONObject(i)?.optString("url")
            line.quality = address.optJSONObject(i)?.optString("title")
            obj.mediaItem.add(line)
        }
        p.poster = video.optString("image")
        p.addMediaObjs(obj)
        p.play()
    }

    fun pausePlay() {
        player?.pause()
    }

    fun stopPlay() {
        player?.stop()
    }

    /**
     * After this, a new setPlayerContainer call creates a fresh player.
     */
    fun onDestroy() {
        player?.stop()
        (player?.parent as? ViewGroup)?.removeView(player)
        player = null
    }
}
