package com.fenralia.app.newsmodule.pay

import android.content.Context
import android.widget.Toast

/** A short toast of the text. */
fun Context.toast(text: String?) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}

/** A short toast of the text. */
@JvmName("toastOn")
fun toast(context: Context, text: String?) = context.toast(text)
