/*
 * Plays one muted, looping video at a time with IjkMediaPlayer inside a container the caller
 * supplies, and pauses it during phone calls. The constructor inflates a root layout holding a
 * centered SurfaceView. It also registers a call-state listener that is switched on and off as the
 * root view attaches and detaches. setData tears down the previous player, builds a new one for
 * the url and moves the root view into the new container only once playback is prepared. The size
 * listener then fits the surface to that container while keeping the video's aspect ratio.
 */
package com.fenralia.app.newsmodule.utils

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.fenralia.app.newsmodule.R

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class SimpleVideoUtil(val context: Context) {
    private var mediaPlayer: IjkMediaPlayer? = null
    private var url: String? = null
    private var mLoadingView: View? = null
    private var container: FrameLayout? = null
    private var rootView: RelativeLayout
    private var surfaceView: SurfaceView
    private var mPhoneStateListener: PhoneStateListener
    /**
     * Width-to-height threshold that decides whether the video is fitted to the container's width
     * or to its height.
     */
    private var containerRatio: Float = 0.56f

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.simple_video_layout222, null, false) as RelativeLayout
        val stateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(state: Int, phoneNumber: String?) {
                super.onCallStateChanged(state, phoneNumber)
                when (state) {
                    // After a call ends the player is muted again and restarted one second later.
                    // Any exception here is swallowed.
                    TelephonyManager.CALL_STATE_IDLE -> {
                        //挂断状态
                        try {
                            Log.e("OPIO", "挂电话")
                            mediaPlayer?.setVolume(0f, 0f)
                            rootView.postDelayed(
                                {
                                    mediaPlayer?.start()
                                },
                                1000
                            )
                        } catch (e: Exception) {
                        }
                    }
                    // Ringing or an active call pauses playback.
                    TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK -> {
                        //来电或去电状态
                        mediaPlayer?.pause()
                    }
                }
            }
        }
        mPhoneStateListener = stateListener
        //设置一个监听器
        val telecomManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telecomManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        // Listens only while the video shows, so a screen that is left no longer keeps the
        // listener, its context and the player in the telephony service; it listens again when
        // the video shows again.
        rootView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) =
                telecomManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

            override fun onViewDetachedFromWindow(v: View) =
                telecomManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE)
        })
        // The surface starts wrap-sized and centered; its real size is set by the video size
        // listener.
        surfaceView = SurfaceView(context)
        val surfaceParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootView.addView(surfaceView, surfaceParams)
        // Keeps the screen awake while this surface is shown.
        surfaceView.holder.setKeepScreenOn(true)
        surfaceView.holder.addCallback((MyCall()))
    }

    /**
     * A null url only forgets the stored url and leaves any running player as it is. Passing the
     * same url as last time returns at once, even if a different container is given.
     */
    fun setData(container: FrameLayout, url: String?, mLoadingView: View? = null) {
        if (url == null) {
            this.url = null
            return
        } else if (url == this.url) {
            return
        }
        this.url = url ?: return
        try {
            // The old player is stopped with errors only printed. It is released and its reference
            // dropped either way before a new player is built.
            this.mediaPlayer?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mediaPlayer = IjkMediaPlayer()
        // The old container is emptied, but the root view is not added to the new one yet. The new
        // container is kept for the prepared and size listeners.
        this.container?.removeAllViews()
        this.container = container

        mediaPlayer?.setOnVideoSizeChangedListener { player, width, height, sarNum, sarDen ->
            this.container?.run {
                // For example, a 1280x720 video gives ratio 1.78, above the threshold, so a
                // 1080-wide container gets a 1080x607 surface. A 480x1280 video gives 0.375, so a
                // 600-high container gets a 225x600 surface.
                val ratio = width * 1.0f / height
                if (ratio > containerRatio) {
                    // Nothing changes while the surface has no layout params.
                    val lp = surfaceView.layoutParams ?: return@run
                    lp as RelativeLayout.LayoutParams
                    lp.width = measuredWidth
                    lp.height = (measuredWidth / ratio).toInt()
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    surfaceView.layoutParams = lp
                } else {
                    val lp = surfaceView.layoutParams ?: return@run
                    lp as RelativeLayout.LayoutParams
                    lp.width = (measuredHeight * ratio).toInt()
                    lp.height = measuredHeight
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT)
                    surfaceView.layoutParams = lp
                }
            }
        }
        // On prepare, playback starts and the root view is detached from any earlier parent, since
        // a view can have only one parent. It is then added full-size to the current container.
        // The loading view hidden here is the one passed to this setData call.
        mediaPlayer?.setOnPreparedListener {
            it.start()
            rootView.parent?.let {
                (it as ViewGroup).removeView(rootView)
            }
            this.container?.addView(
                rootView, FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            mLoadingView?.visibility = View.GONE
        }
        // Playback loops and starts muted.
        mediaPlayer?.isLooping = true
        mediaPlayer?.setVolume(0f, 0f)

        // Binds the holder now; MyCall binds it again whenever the surface is recreated.
        mediaPlayer?.setDisplay(surfaceView.holder)
        mediaPlayer?.dataSource = url
        mediaPlayer?.prepareAsync()
        // The previous call's loading view is hidden, and the new one stays visible until the
        // player is prepared.
        this.mLoadingView?.visibility = View.GONE
        this.mLoadingView = mLoadingView
        this.mLoadingView?.visibility = View.VISIBLE
    }

    inner class MyCall : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            mediaPlayer?.setDisplay(holder)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
        }

    }
}
