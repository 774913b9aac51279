/*
 * Rounds the corners by clipping the view to an outline rather than reshaping the bitmap, so the
 * background is rounded along with the image.
 */
package com.fenralia.app.assembly.views

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView with corners rounded by radius (px).
 */
class RoundAngleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var radius = 0
        set(value) {
            field = value
            // Clipping is on only for a positive radius. invalidateOutline makes the provider run
            // again with the new value; without it, the old outline would stay until the next size
            // change.
            clipToOutline = value > 0
            invalidateOutline()
        }

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Uses the view's full size, so the rounding follows the view's edges, not the
                // padding.
                outline.setRoundRect(0, 0, view.width, view.height, radius.toFloat())
            }
        }
    }
}
