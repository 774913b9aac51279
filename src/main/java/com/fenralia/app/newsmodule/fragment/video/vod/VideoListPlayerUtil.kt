package com.fenralia.app.newsmodule.fragment.video.vod

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.fenralia.app.model.news.ArticleItem

/**
 * Plays a list row's video in the row itself: one player that moves into the tapped row's
 * container; a tap on it (or a paid video, which plays only on its detail page) opens the detail.
 */
class VideoListPlayerUtil(activity: Activity?, private val recyclerView: RecyclerView) {
    val player = VideoView(activity ?: recyclerView.context)
    var item: ArticleItem? = null
    var catalogId: String? = null

    fun setPlayerContainer(rootView: View, container: ViewGroup?, isPay: Boolean, openDetail: (View) -> Unit) {
        // Stops the player and takes it out of the previous row first, so a paid video leaves no
        // player in the list.
        player.stopPlayback()
        (player.parent as? ViewGroup)?.removeView(player)
        if (isPay) {
            openDetail(rootView)
            return
        }
        container?.addView(player, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        player.setOnClickListener { openDetail(rootView) }
    }

    /** The video to play: the item's url, in its catalog. */
    fun setVideoDetail(catalogId: String, item: ArticleItem) {
        this.catalogId = catalogId
        this.item = item
        // Without a container (a paid video, or none given) the item is only recorded and nothing
        // plays.
        if (player.parent == null) return
        player.setVideoPath(item.url)
        player.start()
    }
}
