package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.widget.Toast

/** A short toast of the text. */
fun Context.toast(text: String?) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
