// Stand-in for the Anko SDK's view helpers: a text view's colour as a property.
package org.jetbrains.anko

import android.widget.TextView

/**
 * Readable in this stub, unlike Anko's textColor, which has no usable getter.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
