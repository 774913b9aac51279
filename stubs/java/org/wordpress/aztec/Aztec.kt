// Stand-in for WordPress Aztec (not served): the small working rich-text editor that EditorView
// is built on. Aztec joins the visual editor, the HTML source editor and the format toolbar.
package org.wordpress.aztec

import android.graphics.drawable.Drawable
import org.wordpress.aztec.source.SourceViewEditText
import org.wordpress.aztec.toolbar.AztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbar
import org.wordpress.aztec.toolbar.IAztecToolbarClickListener

class Aztec private constructor(val visualEditor: AztecText, val sourceEditor: SourceViewEditText,
                                val toolbar: IAztecToolbar, clickListener: IAztecToolbarClickListener) {
    init {
        (toolbar as? AztecToolbar)?.setEditor(visualEditor, sourceEditor, clickListener)
    }

    object Factory {
        @JvmStatic
        fun with(visualEditor: AztecText, sourceEditor: SourceViewEditText, toolbar: AztecToolbar,
                 clickListener: IAztecToolbarClickListener) = Aztec(visualEditor, sourceEditor, toolbar, clickListener)
    }

    fun setImageGetter(getter: Html.ImageGetter) = apply { visualEditor.imageGetter = getter }
    fun setVideoThumbnailGetter(getter: Html.VideoThumbnailGetter) = apply { visualEditor.videoThumbnailGetter = getter }
    fun setOnImeBackListener(l: AztecText.OnImeBackListener) = apply { visualEditor.imeBackListener = l }
    fun setHistoryListener(l: IHistoryListener) = apply { visualEditor.historyListener = l }
    fun setOnImageTappedListener(l: AztecText.OnImageTappedListener) = apply { visualEditor.imageTappedListener = l }
    fun setOnVideoTappedListener(l: AztecText.OnVideoTappedListener) = apply { visualEditor.videoTappedListener = l }
    fun setOnAudioTappedListener(l: AztecText.OnAudioTappedListener) = apply { visualEditor.audioTappedListener = l }
    fun setOnMediaDeletedListener(l: AztecText.OnMediaDeletedListener) = apply { visualEditor.mediaDeletedListener = l }
    fun setOnVideoInfoRequestedListener(l: AztecText.OnVideoInfoRequestedListener) = apply { visualEditor.videoInfoRequestedListener = l }
}

/** Undo / redo state (not kept by the stand-in). */
interface IHistoryListener {
    fun onRedo()
    fun onRedoEnabled()
    fun onUndo()
    fun onUndoEnabled()
}

/** A text format of the toolbar. */
interface ITextFormat

/** The inline formats of the toolbar with their HTML tags. */
enum class AztecTextFormat(val tag: String) : ITextFormat {
    FORMAT_BOLD("b"), FORMAT_ITALIC("i"), FORMAT_UNDERLINE("u"), FORMAT_STRIKETHROUGH("del"),
    FORMAT_HEADING_2("h2"), FORMAT_ALIGN_LEFT("left"), FORMAT_ALIGN_CENTER("center"), FORMAT_ALIGN_RIGHT("right")
}

/** Attributes of a media element, in insertion order. */
class AztecAttributes(attributes: org.xml.sax.Attributes? = null) : org.xml.sax.helpers.AttributesImpl(attributes ?: org.xml.sax.helpers.AttributesImpl()) {
    fun setValue(key: String, value: String) {
        val index = getIndex(key)
        if (index >= 0) setValue(index, value) else addAttribute("", key, key, "string", value)
    }

    fun removeAttribute(key: String) {
        val index = getIndex(key)
        if (index >= 0) removeAttribute(index)
    }

    fun hasAttribute(key: String) = getIndex(key) >= 0
}

/** Loaders of pictures and video frames for the editor. */
class Html {
    interface ImageGetter {
        fun loadImage(source: String, callbacks: Callbacks, maxWidth: Int)

        interface Callbacks {
            fun onImageFailed()
            fun onImageLoaded(drawable: Drawable?)
            fun onImageLoading(drawable: Drawable?)
        }
    }

    interface VideoThumbnailGetter {
        fun loadVideoThumbnail(source: String, callbacks: Callbacks, maxWidth: Int)

        interface Callbacks {
            fun onThumbnailFailed()
            fun onThumbnailLoaded(drawable: Drawable?)
            fun onThumbnailLoading(drawable: Drawable?)
        }
    }
}
