/*
 * Shows a full image with a styled text description taken from the other_field extra, and loops a
 * bundled background track while the screen is in the foreground. onResume starts or resumes the
 * track, onPause pauses it and onDestroy releases the player.
 */
package com.fenralia.app.newsmodule.activity

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.component.ComponentItem
import com.fenralia.app.newsmodule.R
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

class HDLImageDesActivity : BaseBackActivity() {
    override fun getLayoutResID(): Int {
        return R.layout.activity_h_d_l_image_des
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(intent.getStringExtra("title"))
        var otherField: ComponentItem.OtherFieldBean?=intent.getParcelableExtra<ComponentItem.OtherFieldBean?>("other_field")
        // All styling runs in one try block, so an unparsable font_color or a null font_size stops
        // the remaining steps while earlier ones stay applied.
        try {
            GlideUtils.loadUrl(otherField?.background_img,findViewById<ImageView>(R.id.image_src),null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())
            findViewById<TextView>(R.id.tv_des).text=otherField?.content
            findViewById<TextView>(R.id.tv_des).setTextColor(Color.parseColor(otherField?.font_color))
            // The size is applied in raw pixels, not scaled units.
            findViewById<TextView>(R.id.tv_des).setTextSize(TypedValue.COMPLEX_UNIT_PX,otherField?.font_size?.toFloat()!!)

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * The player is built only on the first call, set to loop and prepared synchronously. Later
     * calls just resume it, although the asset is reopened each time.
     */
    fun playVoice(){
        try {
            val afd = assets.openFd("bgm.mp3");
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer();
                mediaPlayer!!.setDataSource(afd.getFileDescriptor(), afd.startOffset, afd.length);
                mediaPlayer!!.prepare();
                mediaPlayer!!.isLooping = true
            }
            mediaPlayer!!.start();
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    var mediaPlayer: MediaPlayer?=null
    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        playVoice()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player's native resources when the screen is destroyed.
        mediaPlayer?.release()
    }
}
