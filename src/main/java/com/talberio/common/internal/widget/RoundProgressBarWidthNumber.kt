/*
 * Draws the ProgressBar as a ring: a full track circle, then an arc for the progress running
 * clockwise from the top, and the progress value with a percent sign in the centre. The value is a
 * true percentage only when max is 100.
 */
package com.talberio.common.internal.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ProgressBar

/** A ring of the progress (0 to 100) with the percentage in its middle. */
class RoundProgressBarWidthNumber @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // The stroke is a tenth of the width, and the ring is inset by that much; a 100 px view
        // gives a 10 px stroke on the rectangle from 10 to 90.
        val stroke = width / 10f
        val ring = RectF(stroke, stroke, width - stroke, height - stroke)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.parseColor("#FFE0E0E0")
        canvas.drawArc(ring, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#FF1296DB")
        // A progress of 25 with max 100 sweeps 90 degrees from -90, which is the top.
        canvas.drawArc(ring, -90f, 360f * progress / max, false, paint)
        paint.style = Paint.Style.FILL
        paint.textSize = height / 4f
        paint.textAlign = Paint.Align.CENTER
        // Subtracting half of ascent plus descent centres the text vertically on the middle of the
        // view.
        canvas.drawText("$progress%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
