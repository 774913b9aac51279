// Stand-in for WordPress Aztec (not served): the format toolbar. Its buttons format the visual
// editor (bold, italic, underline, strikethrough, heading, alignment), switch to the HTML source and
// back, and open the host's media panel; each tells the host's click listener.
package org.wordpress.aztec.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.R
import org.wordpress.aztec.source.SourceViewEditText

interface IAztecToolbar {
    fun toggleEditorMode()
    fun toggleMediaToolbar()
}

/**
 * This stub never calls the collapse, expand or list callbacks, because it has no such buttons;
 * Aztec's toolbar does call them.
 */
interface IAztecToolbarClickListener {
    fun onToolbarCollapseButtonClicked()
    fun onToolbarExpandButtonClicked()
    fun onToolbarFormatButtonClicked(format: ITextFormat, isKeyboardShortcut: Boolean)
    fun onToolbarHeadingButtonClicked()
    fun onToolbarHtmlButtonClicked()
    fun onToolbarListButtonClicked()
    fun onToolbarMediaButtonClicked(): Boolean
}

class AztecToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), IAztecToolbar {
    private var editor: AztecText? = null
    private var source: SourceViewEditText? = null
    private var listener: IAztecToolbarClickListener? = null
    val buttonMediaCollapsed: View

    init {
        LayoutInflater.from(context).inflate(R.layout.aztec_format_bar, this)
        buttonMediaCollapsed = findViewById(R.id.format_bar_button_media_collapsed)
        buttonMediaCollapsed.setOnClickListener { listener?.onToolbarMediaButtonClicked() }
        findViewById<View>(R.id.format_bar_button_html).setOnClickListener { listener?.onToolbarHtmlButtonClicked() }
        // This button toggles an h2 heading at once, whereas Aztec's toolbar opens a menu of
        // heading levels.
        findViewById<View>(R.id.format_bar_button_heading).setOnClickListener {
            editor?.toggleFormatting(AztecTextFormat.FORMAT_HEADING_2)
            listener?.onToolbarHeadingButtonClicked()
        }
        mapOf(R.id.format_bar_button_bold to AztecTextFormat.FORMAT_BOLD, R.id.format_bar_button_italic to AztecTextFormat.FORMAT_ITALIC,
                R.id.format_bar_button_underline to AztecTextFormat.FORMAT_UNDERLINE, R.id.format_bar_button_strikethrough to AztecTextFormat.FORMAT_STRIKETHROUGH,
                R.id.format_bar_button_align_left to AztecTextFormat.FORMAT_ALIGN_LEFT, R.id.format_bar_button_align_center to AztecTextFormat.FORMAT_ALIGN_CENTER,
                R.id.format_bar_button_align_right to AztecTextFormat.FORMAT_ALIGN_RIGHT).forEach { (id, format) ->
            findViewById<View>(id).setOnClickListener {
                editor?.toggleFormatting(format)
                listener?.onToolbarFormatButtonClicked(format, false)
            }
        }
    }

    fun setEditor(editor: AztecText, source: SourceViewEditText, listener: IAztecToolbarClickListener) {
        this.editor = editor
        this.source = source
        this.listener = listener
    }

    /** Shows the HTML source of the visual editor, or reads the edited source back into it. */
    override fun toggleEditorMode() {
        val visual = editor ?: return
        val html = source ?: return
        if (visual.visibility == View.VISIBLE) {
            html.displayStyledAndFormattedHtml(visual.toPlainHtml())
            visual.visibility = View.GONE
            html.visibility = View.VISIBLE
        } else {
            visual.fromHtml(html.getPureHtml(), false)
            html.visibility = View.GONE
            visual.visibility = View.VISIBLE
        }
    }

    /**
     * This only flips the media button's selected state, whereas Aztec's toolbar also shows or
     * hides its media options.
     */
    override fun toggleMediaToolbar() {
        buttonMediaCollapsed.isSelected = !buttonMediaCollapsed.isSelected
    }
}
