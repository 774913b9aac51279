/*
 * Builds a bottom sheet in code as a vertical list of three text rows: a prompt, a confirm row
 * that runs the listener given to setSureClickListener, and a cancel row that dismisses the sheet.
 */
package com.fenralia.app.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Asks the user to certify as a writer before the first writing: "确认认证" runs the sure listener,
 * "取消" closes the sheet.
 */
class CertificationBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    private var sure: (() -> Unit)? = null

    init {
        // Converts 16dp to pixels; at a density of 2.0 each row gets 32px of padding on every
        // side.
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.addView(TextView(context).apply { text = "开始创作前需完成认证"; gravity = Gravity.CENTER; setPadding(pad, pad, pad, pad) })
        list.addView(TextView(context).apply {
            id = android.R.id.button1
            text = "确认认证"; gravity = Gravity.CENTER; setPadding(pad, pad, pad, pad)
            // Confirming leaves the sheet open; with no listener set, the tap does nothing.
            setOnClickListener { sure?.invoke() }
        })
        list.addView(TextView(context).apply {
            id = android.R.id.button2
            text = "取消"; gravity = Gravity.CENTER; setPadding(pad, pad, pad, pad)
            setOnClickListener { dismiss() }
        })
        setContentView(list)
    }

    fun setSureClickListener(listener: () -> Unit) {
        sure = listener
    }
}
