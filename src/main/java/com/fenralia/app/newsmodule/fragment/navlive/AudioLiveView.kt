/*
 * A radio view built in code: a cropped background picture, the channel logo in the centre, a
 * small play/pause button in the corner and a hidden error text. setData makes a new MusicPlayer
 * for each list and starts it. start, pause and stop act on that player and switch the button's
 * icon, and release drops it. The button toggles by isPlaying, which is false while no player is
 * set.
 */
package com.fenralia.app.newsmodule.fragment.navlive

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.cloud.ijkplayersdk.music.MusicPlayer
import com.fenralia.app.cloud.ijkplayersdk.obj.MediaMusicItem
import com.fenralia.app.newsmodule.service.AudioItem

/**
 * The live page's radio player: the page's radio picture behind the channel's logo, a play/pause
 * button, and the streams played in turn (MusicPlayer); "播放失败" when there is none.
 */
class AudioLiveView(context: Context) : FrameLayout(context) {
    val bgImage = ImageView(context)
    val logo = ImageView(context)
    val playButton = ImageView(context)
    val errorText = TextView(context)
    private var player: MusicPlayer? = null

    init {
        bgImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(bgImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // 72 dp in pixels: at density 2 the logo is 144 px square and the button, half of that, is
        // 72 px.
        val size = (72 * resources.displayMetrics.density).toInt()
        addView(logo, LayoutParams(size, size, Gravity.CENTER))
        playButton.setImageResource(android.R.drawable.ic_media_play)
        addView(playButton, LayoutParams(size / 2, size / 2, Gravity.BOTTOM or Gravity.END))
        errorText.text = "播放失败"
        errorText.visibility = View.GONE
        addView(errorText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        playButton.setOnClickListener { if (isPlaying) pause() else start() }
    }

    val isPlaying: Boolean
        get() = player?.isPlaying == true

    fun setBackgroundImageUrl(url: String?) {
        GlideUtils.loadUrl(url, bgImage)
    }

    fun setLogo(url: String?) {
        GlideUtils.loadUrl(url, logo)
    }

    fun showPlayError() {
        errorText.visibility = View.VISIBLE
    }

    /** Plays the streams from the first. */
    fun setData(items: List<MediaMusicItem>) {
        // The old player is stopped and dropped first, so this view holds one player at a time.
        release()
        errorText.visibility = View.GONE
        val p = MusicPlayer(context)
        // Only AudioItem entries are added. Any other MediaMusicItem in the list is skipped, and
        // with none the player is started with nothing added.
        items.filterIsInstance<AudioItem>().forEach { p.addMediaObjs(it) }
        player = p
        p.play()
        playButton.setImageResource(android.R.drawable.ic_media_pause)
    }

    fun start() {
        // With no player set, start and pause change only the icon.
        player?.resume()
        playButton.setImageResource(android.R.drawable.ic_media_pause)
    }

    fun pause() {
        player?.pause()
        playButton.setImageResource(android.R.drawable.ic_media_play)
    }

    fun stop() {
        player?.stop()
        playButton.setImageResource(android.R.drawable.ic_media_play)
    }

    fun release() {
        player?.stop()
        player = null
    }
}
