/*
 * Each page is inflated new in instantiateItem and removed in destroyItem. The page view's tag
 * holds a ViewHolder that records the page position, the player container and the poster view.
 * TikTokView is the poster layer: as a control component of the player, it hides or shows its
 * image as the play state changes.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.news.ArticleItem
import com.fenralia.app.newsmodule.R

/** The short-video player's pages: each video's poster and the container that the shared player joins. */
class TiktokAdapter(val context: Context, private val list: MutableList<ArticleItem>) : PagerAdapter() {

    class ViewHolder(view: View) {
        var mPosition: Int = 0
        val mPlayerContainer: FrameLayout = view.findViewById(R.id.container)
        val mTikTokView: TikTokView = view.findViewById(R.id.tiktok_View)

        init {
            // Stores the holder on the page view, so code that holds only the view can reach its
            // position and container through view.tag.
            view.tag = this
        }
    }

    override fun getCount(): Int = list.size

    /**
     * instantiateItem returns the page view itself as the key, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container by hand below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
        val holder = ViewHolder(view)
        holder.mPosition = position
        // The poster is the item's logo, and loading starts before the page is attached.
        GlideUtils.loadUrl(list[position].logo, holder.mTikTokView.thumb, null, null)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Pages are not recycled; a destroyed page is dropped and built again when the user
        // returns to it.
        container.removeView(obj as View)
    }
}

/** A page's poster over the player: hidden while the video plays, shown again when it stops. */
class TikTokView(context: Context, attrs: android.util.AttributeSet? = null) : FrameLayout(context, attrs), IControlComponent {
    val thumb: ImageView = ImageView(context).also {
        // FIT_CENTER keeps the whole poster visible inside the page, with bars at the sides if
        // needed.
        it.scaleType = ImageView.ScaleType.FIT_CENTER
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun getView(): View = this

    override fun onPlayStateChanged(playState: Int) {
        // Playing, paused and buffered hide the poster, so a paused video keeps showing its frame;
        // every other state shows the poster again.
        thumb.visibility = if (playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_PAUSED
            || playState == VideoView.STATE_BUFFERED) View.GONE else View.VISIBLE
    }
}
