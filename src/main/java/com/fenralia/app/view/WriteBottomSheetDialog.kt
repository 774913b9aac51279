/*
 * Builds a bottom sheet of five tappable rows from ENTRIES; each tap dismisses the sheet and
 * passes the row's index to the FunCallBack given to setCall.
 */
package com.fenralia.app.view

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The spider creator's writing sheet: article, photos, video, drafts, manuscripts; a tap tells the
 * entry's position and closes the sheet.
 */
class WriteBottomSheetDialog(context: Context) : BottomSheetDialog(context) {
    interface FunCallBack {
        fun onFun(position: Int)
    }

    /**
     * Null until setCall; until then taps only close the sheet.
     */
    private var call: FunCallBack? = null

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        ENTRIES.forEachIndexed { position, name ->
            list.addView(TextView(context).apply {
                text = name
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(pad, pad, pad, pad)
                setOnClickListener {
                    dismiss()
                    // Positions follow ENTRIES order, 0 for the first through 4 for the last, so
                    // reordering the list changes what callers receive.
                    call?.onFun(position)
                }
            })
        }
        setContentView(list)
    }

    fun setCall(call: FunCallBack) {
        this.call = call
    }

    companion object {
        val ENTRIES = listOf("写文章", "发图集", "发视频", "草稿箱", "稿件管理")
    }
}
