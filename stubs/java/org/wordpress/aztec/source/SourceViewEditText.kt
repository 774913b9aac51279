// Stand-in for WordPress Aztec (not served): the HTML source editor, the content as editable HTML.
package org.wordpress.aztec.source

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class SourceViewEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    fun setCalypsoMode(isCompatibleWithCalypso: Boolean) {}

    /**
     * Shows the HTML as given, unlike Aztec, which formats and highlights it.
     */
    fun displayStyledAndFormattedHtml(source: String) = setText(source)

    fun getPureHtml(): String = text?.toString() ?: ""
}
