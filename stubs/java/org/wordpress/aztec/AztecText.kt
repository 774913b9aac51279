// Stand-in for WordPress Aztec (not served): the visual editor. It holds the text with its inline
// formats (bold, italic, underline, strikethrough), paragraph formats (heading, alignment) and media
// (img, video, audio with their attributes and overlays), reads HTML in (fromHtml) and writes it
// out (toPlainHtml), reports taps on media and media deleted by editing.
package org.wordpress.aztec

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.AlignmentSpan
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.ReplacementSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import org.xml.sax.Attributes

open class AztecText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    interface OnImeBackListener { fun onImeBack() }
    interface OnImageTappedListener { fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) }
    interface OnVideoTappedListener { fun onVideoTapped(attrs: AztecAttributes) }
    interface OnAudioTappedListener { fun onAudioTapped(attrs: AztecAttributes) }
    interface OnMediaDeletedListener { fun onMediaDeleted(attrs: AztecAttributes) }
    interface OnVideoInfoRequestedListener { fun onVideoInfoRequested(attrs: AztecAttributes) }
    interface AttributePredicate { fun matches(attrs: Attributes): Boolean }

    var imageGetter: Html.ImageGetter? = null
    var videoThumbnailGetter: Html.VideoThumbnailGetter? = null
    var imeBackListener: OnImeBackListener? = null
    /**
     * No method of this stub calls historyListener, and the stub keeps no undo history, whereas
     * Aztec tells this listener when undo and redo become available.
     */
    var historyListener: IHistoryListener? = null
    var imageTappedListener: OnImageTappedListener? = null
    var videoTappedListener: OnVideoTappedListener? = null
    var audioTappedListener: OnAudioTappedListener? = null
    var mediaDeletedListener: OnMediaDeletedListener? = null
    var videoInfoRequestedListener: OnVideoInfoRequestedListener? = null
    var maxImagesWidth: Int = resources.displayMetrics.widthPixels
    private var calypsoMode = true
    private var quiet = false

    /** A heading paragraph. */
    class HeadingSpan : RelativeSizeSpan(1.5f)

    /** A media element: its tag, attributes, picture and the overlays drawn over it. */
    class AztecMediaSpan(val tag: String, var attributes: AztecAttributes, var drawable: Drawable?, private val maxWidth: Int) : ReplacementSpan() {
        val overlays = SparseArray<Drawable>()

        private fun width() = drawable?.intrinsicWidth?.takeIf { it in 1..maxWidth } ?: maxWidth
        private fun height(): Int {
            val d = drawable ?: return maxWidth / 2
            return if (d.intrinsicWidth > 0 && d.intrinsicHeight > 0) d.intrinsicHeight * width() / d.intrinsicWidth else maxWidth / 2
        }

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            if (fm != null) {
                fm.ascent = -height(); fm.descent = 0; fm.top = fm.ascent; fm.bottom = 0
            }
            return width()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val l = x.toInt()
            drawable?.apply { setBounds(l, y - height(), l + width(), y); draw(canvas) }
            for (i in 0 until overlays.size()) overlays.valueAt(i)?.apply { setBounds(l, y - height(), l + width(), y); draw(canvas) }
        }
    }

    /** A tap on a media element. */
    inner class AztecMediaClickableSpan(val media: AztecMediaSpan) : ClickableSpan() {
        override fun onClick(widget: View) {
            val attrs = AztecAttributes(media.attributes)
            when (media.tag) {
                "img" -> imageTappedListener?.onImageTapped(attrs, media.drawable?.intrinsicWidth ?: 0, media.drawable?.intrinsicHeight ?: 0)
                "video" -> videoTappedListener?.onVideoTapped(attrs)
                "audio" -> audioTappedListener?.onAudioTapped(attrs)
            }
        }
    }

    init {
        addTextChangedListener(object : TextWatcher {
            private val removed = ArrayList<AztecMediaSpan>()
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                removed.clear()
                if (count > 0 && s is Spanned) removed.addAll(s.getSpans(start, start + count, AztecMediaSpan::class.java)
                        .filter { s.getSpanStart(it) >= start && s.getSpanEnd(it) <= start + count })
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                for (span in removed) {
                    if (s.getSpanStart(span) < 0) {
                        s.getSpans(0, s.length, AztecMediaClickableSpan::class.java).filter { it.media === span }.forEach { s.removeSpan(it) }
                        if (!quiet) mediaDeletedListener?.onMediaDeleted(span.attributes)
                    }
                }
                removed.clear()
            }
        })
    }

    /**
     * The flag is stored, but nothing in this stub reads it, so HTML is read and written the same
     * way in either mode; in Aztec the mode changes how the HTML is formatted.
     */
    fun setCalypsoMode(isCompatibleWithCalypso: Boolean) {
        calypsoMode = isCompatibleWithCalypso
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && layout != null) {
            val offset = getOffsetForPosition(event.x, event.y)
            val spans = text?.getSpans(offset, offset, AztecMediaClickableSpan::class.java)
            if (!spans.isNullOrEmpty()) {
                spans[0].onClick(this)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun mediaSpans(): List<AztecMediaSpan> = text?.let { it.getSpans(0, it.length, AztecMediaSpan::class.java).sortedBy { s -> it.getSpanStart(s) } } ?: emptyList()

    private fun matching(predicate: AttributePredicate) = mediaSpans().filter { predicate.matches(it.attributes) }

    private fun insertMedia(tag: String, drawable: Drawable?, attributes: AztecAttributes) {
        val editable = text ?: return
        val at = selectionEnd.takeIf { it >= 0 } ?: editable.length
        val span = AztecMediaSpan(tag, AztecAttributes(attributes), drawable, maxImagesWidth)
        val piece = SpannableStringBuilder("\uFFFC")
        piece.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        piece.setSpan(AztecMediaClickableSpan(span), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        editable.insert(at, piece)
    }

    fun insertImage(drawable: Drawable?, attributes: Attributes) = insertMedia("img", drawable, AztecAttributes(attributes))
    fun insertVideo(drawable: Drawable?, attributes: Attributes) = insertMedia("video", drawable, AztecAttributes(attributes))
    fun insertAudio(drawable: Drawable?, attributes: Attributes) = insertMedia("audio", drawable, AztecAttributes(attributes))

    /** The attributes of the first media element that matches (empty when none does). */
    fun getElementAttributes(predicate: AttributePredicate): AztecAttributes =
            matching(predicate).firstOrNull()?.let { AztecAttributes(it.attributes) } ?: AztecAttributes()

    fun updateElementAttributes(predicate: AttributePredicate, attributes: AztecAttributes) {
        matching(predicate).forEach { it.attributes = AztecAttributes(attributes) }
    }

    /**
     * The gravity argument is ignored here: draw stretches every overlay over the whole media box,
     * whereas Aztec places each overlay by its gravity.
     */
    fun setOverlay(predicate: AttributePredicate, index: Int, overlay: Drawable?, gravity: Int) {
        matching(predicate).forEach { it.overlays.put(index, overlay) }
    }

    fun clearOverlays(predicate: AttributePredicate) {
        matching(predicate).forEach { it.overlays.clear() }
    }

    fun resetAttributedMediaSpan(predicate: AttributePredicate) {
        val editable = text ?: return
        matching(predicate).forEach {
            val start = editable.getSpanStart(it)
            val end = editable.getSpanEnd(it)
            editable.removeSpan(it)
            editable.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Removes the media elements that match (with no deletion report). */
    fun removeMedia(predicate: AttributePredicate) {
        val editable = text ?: return
        quiet = true
        matching(predicate).forEach {
            val start = editable.getSpanStart(it)
            if (start >= 0) editable.delete(start, editable.getSpanEnd(it))
        }
        quiet = false
    }

    fun refreshText() {
        val selection = selectionEnd
        val editable = text ?: return
        quiet = true
        setText(SpannableStringBuilder(editable))
        quiet = false
        if (selection in 0..length()) setSelection(selection)
    }

    /** Turns an inline format on over the selection, or off where the whole selection has it. */
    fun toggleFormatting(format: ITextFormat) {
        val editable = text ?: return
        val start = selectionStart.coerceAtLeast(0)
        val end = selectionEnd.coerceAtLeast(0)
        if (format == AztecTextFormat.FORMAT_HEADING_2 || format == AztecTextFormat.FORMAT_ALIGN_LEFT ||
                format == AztecTextFormat.FORMAT_ALIGN_CENTER || format == AztecTextFormat.FORMAT_ALIGN_RIGHT) {
            val ps = editable.lastIndexOf('\n', (start - 1).coerceAtLeast(0)).let { if (it < 0 || start == 0) 0 else it + 1 }
            val pe = editable.indexOf('\n', end).let { if (it < 0) editable.length else it }
            if (format == AztecTextFormat.FORMAT_HEADING_2) {
                val old = editable.getSpans(ps, pe, HeadingSpan::class.java)
                old.forEach { editable.removeSpan(it) }
                if (old.isEmpty()) editable.setSpan(HeadingSpan(), ps, pe, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else {
                editable.getSpans(ps, pe, AlignmentSpan.Standard::class.java).forEach { editable.removeSpan(it) }
                val align = when (format) {
                    AztecTextFormat.FORMAT_ALIGN_CENTER -> Layout.Alignment.ALIGN_CENTER
                    AztecTextFormat.FORMAT_ALIGN_RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
                    else -> null
                }
                if (align != null) editable.setSpan(AlignmentSpan.Standard(align), ps, pe, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            return
        }
        if (start >= end) return
        val tag = (format as? AztecTextFormat)?.tag ?: return
        val existing = editable.getSpans(start, end, Any::class.java).filter { tagOf(it) == tag }
        val covered = existing.any { editable.getSpanStart(it) <= start && editable.getSpanEnd(it) >= end }
        var from = start
        var to = end
        for (span in existing) {
            val s = editable.getSpanStart(span)
            val e = editable.getSpanEnd(span)
            editable.removeSpan(span)
            from = minOf(from, s)
            to = maxOf(to, e)
            if (covered) {
                if (s < start) editable.setSpan(spanOf(tag), s, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                if (e > end) editable.setSpan(spanOf(tag), end, e, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        if (!covered) editable.setSpan(spanOf(tag), from, to, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    }

    private fun spanOf(tag: String): Any = when (tag) {
        "b" -> StyleSpan(Typeface.BOLD)
        "i" -> StyleSpan(Typeface.ITALIC)
        "u" -> UnderlineSpan()
        else -> StrikethroughSpan()
    }

    private fun tagOf(span: Any): String? = when {
        span is StyleSpan && span.style == Typeface.BOLD -> "b"
        span is StyleSpan && span.style == Typeface.ITALIC -> "i"
        span is UnderlineSpan && span !is ClickableSpan -> "u"
        span is StrikethroughSpan -> "del"
        else -> null
    }

    /** The content as HTML: inline tags, <br> between lines, <h2> and aligned <p> paragraphs, media tags. */
    fun toPlainHtml(): String {
        val editable: Spanned = text ?: return ""
        val out = StringBuilder()
        var ps = 0
        while (ps <= editable.length) {
            val pe = editable.indexOf('\n', ps).let { if (it < 0) editable.length else it }
            val inner = StringBuilder()
            var i = ps
            while (i < pe) {
                val next = editable.nextSpanTransition(i, pe, Any::class.java)
                val media = editable.getSpans(i, next, AztecMediaSpan::class.java).firstOrNull { editable.getSpanStart(it) == i }
                if (media != null) {
                    inner.append('<').append(media.tag)
                    for (a in 0 until media.attributes.length) {
                        inner.append(' ').append(media.attributes.getQName(a)).append("=\"").append(TextUtils.htmlEncode(media.attributes.getValue(a))).append('"')
                    }
                    inner.append(if (media.tag == "img") " />" else "></${media.tag}>")
                    i = editable.getSpanEnd(media).coerceAtLeast(i + 1)
                    continue
                }
                val tags = editable.getSpans(i, next, Any::class.java).filter { editable.getSpanStart(it) <= i && editable.getSpanEnd(it) >= next }
                        .mapNotNull { tagOf(it) }.distinct().sorted()
                tags.forEach { inner.append('<').append(it).append('>') }
                inner.append(TextUtils.htmlEncode(editable.subSequence(i, next).toString()))
                tags.reversed().forEach { inner.append("</").append(it).append('>') }
                i = next
            }
            val heading = editable.getSpans(ps, pe, HeadingSpan::class.java).isNotEmpty()
            val align = editable.getSpans(ps, pe, AlignmentSpan.Standard::class.java).firstOrNull()?.alignment
            val style = when (align) {
                Layout.Alignment.ALIGN_CENTER -> " style=\"text-align:center\""
                Layout.Alignment.ALIGN_OPPOSITE -> " style=\"text-align:right\""
                else -> ""
            }
            when {
                heading -> out.append("<h2").append(style).append('>').append(inner).append("</h2>")
                style.isNotEmpty() -> out.append("<p").append(style).append('>').append(inner).append("</p>")
                else -> {
                    out.append(inner)
                    if (pe < editable.length) out.append("<br>")
                }
            }
            ps = pe + 1
        }
        return out.toString()
    }

    /** Replaces the content with the HTML. */
    fun fromHtml(source: String, isInit: Boolean = true) {
        val sb = SpannableStringBuilder()
        Jsoup.parseBodyFragment(source).body().childNodes().forEach { read(it, sb) }
        while (sb.isNotEmpty() && sb[sb.length - 1] == '\n') sb.delete(sb.length - 1, sb.length)
        quiet = true
        setText(sb)
        quiet = false
    }

    private fun read(node: Node, sb: SpannableStringBuilder) {
        if (node is TextNode) {
            sb.append(node.text())
            return
        }
        if (node !is Element) return
        val start = sb.length
        when (val tag = node.tagName()) {
            "br" -> sb.append('\n')
            "img", "video", "audio" -> {
                val attrs = AztecAttributes()
                node.attributes().forEach { attrs.setValue(it.key, it.value) }
                val span = AztecMediaSpan(tag, attrs, ColorDrawable(Color.LTGRAY), maxImagesWidth)
                sb.append("\uFFFC")
                sb.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sb.setSpan(AztecMediaClickableSpan(span), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Only img asks a getter for its picture: a video read here keeps its gray box,
                // since nothing in this stub calls videoThumbnailGetter or
                // videoInfoRequestedListener, whereas Aztec uses them to get a video's thumbnail
                // and details.
                if (tag == "img") imageGetter?.loadImage(node.attr("src"), object : Html.ImageGetter.Callbacks {
                    override fun onImageFailed() {}
                    override fun onImageLoading(drawable: Drawable?) {}
                    override fun onImageLoaded(drawable: Drawable?) {
                        span.drawable = drawable
                        refreshText()
                    }
                }, maxImagesWidth)
            }
            else -> {
                val block = tag == "p" || tag == "div" || tag.matches(Regex("h[1-6]"))
                if (block && sb.isNotEmpty() && sb[sb.length - 1] != '\n') sb.append('\n')
                val from = sb.length
                node.childNodes().forEach { read(it, sb) }
                val to = sb.length
                // A tag not handled here keeps only its text, so links and other unknown elements
                // are lost when HTML is read and written back; Aztec keeps links and unknown HTML.
                when (tag) {
                    "b", "strong" -> sb.setSpan(spanOf("b"), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "i", "em" -> sb.setSpan(spanOf("i"), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "u" -> sb.setSpan(spanOf("u"), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    "s", "del", "strike" -> sb.setSpan(spanOf("del"), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (block && to > from) {
                    // One span and one size serve every heading level: h1 to h6 all get a
                    // HeadingSpan, and toPlainHtml writes each back as h2, whereas Aztec keeps the
                    // heading level.
                    if (tag.startsWith("h")) sb.setSpan(HeadingSpan(), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val style = node.attr("style").replace(" ", "")
                    val align = when {
                        style.contains("text-align:center") -> Layout.Alignment.ALIGN_CENTER
                        style.contains("text-align:right") -> Layout.Alignment.ALIGN_OPPOSITE
                        else -> null
                    }
                    if (align != null) sb.setSpan(AlignmentSpan.Standard(align), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (block) sb.append('\n')
            }
        }
    }

    override fun onKeyPreIme(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event?.action == android.view.KeyEvent.ACTION_UP) imeBackListener?.onImeBack()
        return super.onKeyPreIme(keyCode, event)
    }
}
