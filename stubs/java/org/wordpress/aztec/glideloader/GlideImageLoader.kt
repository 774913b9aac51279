// Stand-in for Aztec's Glide loaders (not served): pictures and video frames for the editor, loaded
// with Glide (pictures) and MediaMetadataRetriever (the first frame of a local video).
package org.wordpress.aztec.glideloader

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.wordpress.aztec.Html
import java.io.File

class GlideImageLoader(private val context: Context) : Html.ImageGetter {
    override fun loadImage(source: String, callbacks: Html.ImageGetter.Callbacks, maxWidth: Int) {
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>(maxWidth, maxWidth) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = callbacks.onImageLoaded(resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = callbacks.onImageFailed()
            override fun onLoadStarted(placeholder: Drawable?) = callbacks.onImageLoading(placeholder)
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }
}

class GlideVideoThumbnailLoader(private val context: Context) : Html.VideoThumbnailGetter {
    /** The video's first frame, a black frame when it has none to read; failed when the file is missing. */
    override fun loadVideoThumbnail(source: String, callbacks: Html.VideoThumbnailGetter.Callbacks, maxWidth: Int) {
        // Only local files get a frame here and a URL fails, while Aztec's Glide loader also reads
        // frames from URLs.
        if (!File(source).exists()) {
            callbacks.onThumbnailFailed()
            return
        }
        val retriever = MediaMetadataRetriever()
        val frame = try {
            retriever.setDataSource(source)
            retriever.frameAtTime
        } catch (e: RuntimeException) {
            null
        } finally {
            try { retriever.release() } catch (e: Exception) { }
        }
        callbacks.onThumbnailLoaded(frame?.let { BitmapDrawable(context.resources, it) } ?: ColorDrawable(0xff000000.toInt()))
    }
}
