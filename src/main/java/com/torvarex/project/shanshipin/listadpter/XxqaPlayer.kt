/*
 * Strips the base VideoPlayer down to a bare video surface for list rows. The constructor clears
 * the touch listener and hides and removes the control view. It also removes the big play button
 * and hides the back button. It then registers a listener that hides both controls again after
 * prepare, seek, buffering, pause, resume and completion.
 */
package com.torvarex.project.shanshipin.listadpter

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl

class XxqaPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoPlayer(context, attrs, defStyleAttr) {
    init {
        setOnTouchListener(null)
        controlView.visibility = View.GONE
        removeView(controlView)
        removeView(centerBigPlay)
        hideButtonBack()
        // Each callback first runs the base behaviour, then forces both controls back to GONE.
        setOnPlayerListener(object : VideoPlayerListenerImpl() {
            override fun onPrepared(currentMediaIndex: Int) {
                super.onPrepared(currentMediaIndex)
                controlView.visibility = View.GONE
                centerBigPlay.visibility = View.GONE
            }

            override fun onSeekComplete(currentMediaIndex: Int) {
                super.onSeekComplete(currentMediaIndex)
                controlView.visibility = View.GONE
                centerBigPlay.visibility = View.GONE
            }

            override fun onEndBuffer(currentMediaIndex: Int) {
                super.onEndBuffer(currentMediaIndex)
                controlView.visibility = View.GONE
                centerBigPlay.visibility = View.GONE
            }

            // On completion, centerBigPlayClick runs as if the removed button were tapped, and the
            // button is then kept hidden.
            override fun oncomplete(currentMediaIndex: Int) {
                super.oncomplete(currentMediaIndex)
                controlView.visibility = View.GONE
                centerBigPlayClick()
                centerBigPlay.visibility = View.GONE
            }

            override fun onpause(currentMediaIndex: Int) {
                super.onpause(currentMediaIndex)
                controlView.visibility = View.GONE
                centerBigPlay.visibility = View.GONE
            }

            override fun onResume(currentMediaIndex: Int) {
                super.onResume(currentMediaIndex)
                controlView.visibility = View.GONE
                centerBigPlay.visibility = View.GONE
            }
        })
    }
}
