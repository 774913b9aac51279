// Stand-in for the Anko SDK's view background properties (Anko is not served).
package org.jetbrains.anko

import android.view.View

var View.backgroundColor: Int
    @Deprecated("write only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setBackgroundColor(value)

var View.backgroundResource: Int
    @Deprecated("write only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setBackgroundResource(value)
