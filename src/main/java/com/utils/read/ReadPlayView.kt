/*
 * Draws four red rounded bars whose heights bounce between 0 and max. start schedules a Timer task
 * that every 64 ms moves each WavMode value by 6, reversing at the limits, then calls
 * postInvalidate so onDraw repaints from the shared lines array. onMeasure sizes the view from the
 * bar count and spacing.
 */
package com.utils.read

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import java.util.Timer
import java.util.TimerTask

class ReadPlayView : View {
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private var singleWidth = 7f
    private var space = 8f
    private var max = 60f
    /**
     * The array length sets both how many bars are drawn and the measured width.
     */
    private var lines = arrayOf(WavMode(50f), WavMode(20f), WavMode(60f), WavMode(10f))
    private val variable = 6f
    private val paint: Paint

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint = Paint()
        paint.color = Color.parseColor("#FFF93D45")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        var index = 0
        lines.forEach {
            // Bars sit on y = max, with the top at max minus the value; bar i starts at x = i ×
            // (space + singleWidth), so bar 1 spans 15 to 22.
            canvas?.drawRoundRect(space * index + singleWidth * index,
                max - it.value,
                space * index + singleWidth * index + singleWidth, max, 5f, 5f, paint)
            index++
        }
    }

    fun start() {
        // Earlier tasks are cancelled first so only one animates the bars.
        timer?.cancel()
        timerTask?.cancel()
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                lines.forEach {
                    // Exact comparisons work because the clamps set exactly max or 0: 50 rises to
                    // 56, clamps to 60, then the next tick turns it down to 54.
                    if (it.value == max) {
                        it.add = false
                    }
                    if (it.value == 0f) {
                        it.add = true

                    }
                    if (it.add) {
                        it.value += variable
                        if (it.value > max) {
                            it.value = max
                        }
                    } else {
                        it.value -= variable
                        if (it.value < 0f) {
                            it.value = 0f

                        }
                    }
                }
                // The task runs on the Timer thread, so it cannot call invalidate directly.
                postInvalidate()
            }
        }
        timerTask = task
        timer?.schedule(task, 0, 64)
    }

    fun pause() {
        timer?.cancel()
        timerTask?.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val height = max
        var width = 0f
        lines.forEach {
            width += (singleWidth + space)
        }
        // This drops the trailing gap, so the width is 4 × 15 − 8 = 52.
        width -= space
        // Only AT_MOST specs are overridden; otherwise the super.onMeasure size stands.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width.toInt(), height.toInt())
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width.toInt(), heightSize)
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, height.toInt())
        }
    }

    class WavMode(var value: Float, var add: Boolean = true)
}
