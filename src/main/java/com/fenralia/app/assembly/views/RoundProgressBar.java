/*
 * Draws three layers on each frame: a filled circle sized to the shorter side, a progress arc
 * inside its rim going clockwise from the top, and optional centred text. Progress and max are
 * guarded by the object's lock, and each change asks for a redraw, directly on the main thread or
 * posted from another thread. The colour and text setters call invalidate directly, so they belong
 * on the main thread.
 */
package com.fenralia.app.assembly.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenralia.app.reslib.R;

/**
 * 圆形倒计时“跳过”按钮：半透明深色圆底，外圈圆弧显示进度，文字居中
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * Fill colour of the whole disc; the arc is drawn over it.
     */
    private int roundColor;
    private int roundProgressColor;
    private int textColor;
    private float textSize;
    /**
     * Stroke width of the arc in pixels, which is 2dp.
     */
    private float roundWidth;

    private String text = "";
    /**
     * Always above 0 because setMax rejects the rest, so the sweep computed in onDraw never
     * divides by zero.
     */
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundColor = ContextCompat.getColor(context, R.color.round_progress_circle_bg);
        roundProgressColor = ContextCompat.getColor(context, R.color.round_progress_default);
        textColor = ContextCompat.getColor(context, R.color.round_progress_text);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        roundWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float outer = Math.min(getWidth(), getHeight()) / 2f;
        // Draws nothing until layout has given the view a size.
        if (outer <= 0) {
            return;
        }

        // 圆底
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(roundColor);
        canvas.drawCircle(centerX, centerY, outer, paint);

        // 进度圆弧，从顶部顺时针
        float radius = outer - roundWidth / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundProgressColor);
        // -90 degrees is the top. The sweep is progress as a share of 360; for example, 25 of 100
        // gives 90 degrees, a quarter circle.
        canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), false, paint);

        // 居中文字
        if (!TextUtils.isEmpty(text)) {
            paint.setStyle(Paint.Style.FILL);
            // Resets the width left over from the arc, because the one Paint is reused for all
            // three layers.
            paint.setStrokeWidth(0);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Offsetting the centre by the midpoint of ascent and descent puts the glyphs'
            // vertical middle on the centre. Ascent is negative: for example, ascent -30 and
            // descent 8 place the baseline 11 px below the centre.
            canvas.drawText(text, centerX, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    public void setCricleProgressColor(int color) {
        this.roundProgressColor = color;
        invalidate();
    }

    public void setTextContnet(String text) {
        this.text = text;
        invalidate();
    }

    public String getTextContnet() {
        return text;
    }

    /**
     * @throws IllegalArgumentException when max is not greater than 0
     */
    public synchronized void setMax(int max) {
        if (max <= 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
        // Lowering max pulls progress down with it, which keeps progress between 0 and max.
        if (progress > max) {
            progress = max;
        }
        redraw();
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Clamped to 0..max. Safe to call from any thread.
     */
    public synchronized void setProgress(int progress) {
        // Out-of-range values are clamped, not rejected. For example, -5 becomes 0, and 150 with
        // max 100 becomes 100.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        this.progress = progress;
        redraw();
    }

    public synchronized int getProgress() {
        return progress;
    }

    private void redraw() {
        // invalidate must run on the main thread. From any other thread, postInvalidate queues the
        // redraw there instead, which lets the synchronized setters be called from a worker
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }
}
