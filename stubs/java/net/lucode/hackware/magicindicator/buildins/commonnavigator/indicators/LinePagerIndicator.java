// Stand-in for MagicIndicator: a View drawing a rounded line under the selected title that follows page swipes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The whole title box, inset by xOffset on each side. */
    public static final int MODE_NORMAL = 0;
    /** The title's text, widened by xOffset on each side. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** lineWidth, centred under the title (shifted by xOffset). */
    public static final int MODE_EXACTLY = 2;
    /** The whole title box edge to edge; xOffset is ignored. */
    public static final int MODE_MATCH_EDGE = 3;

    /**
     * MODE_NORMAL (0) is also this stub's default, and it acts as the library's MODE_MATCH_EDGE
     * does: that constant also has the value 0, is also the default there, and insets the title
     * box by xOffset on each side. The library has no MODE_NORMAL, and this stub's MODE_MATCH_EDGE
     * has the value 3, so a raw 0 or 3 means different modes in the stub and in the library.
     */
    private int mMode = MODE_NORMAL;
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private float mXOffset;
    private float mYOffset;
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private final List<Integer> mColors = new ArrayList<Integer>();

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    protected int mCurrentPosition;
    protected float mPositionOffset;
    protected int mPositionOffsetPixels;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mLineWidth = 10 * density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLACK);
    }

    // ---- IPagerIndicator ----

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mPositionOffset = positionOffset;
        mPositionOffsetPixels = positionOffsetPixels;
        updateLine();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList != null ? dataList : new ArrayList<PositionData>();
        updateLine();
        invalidate();
    }

    // ---- drawing ----

    private void updateLine() {
        List<PositionData> list = mPositionDataList;
        if (list.isEmpty()) {
            mLineRect.setEmpty();
            return;
        }
        int last = list.size() - 1;
        int p = Math.max(0, Math.min(mCurrentPosition, last));
        int n = Math.max(0, Math.min(mCurrentPosition + 1, last));
        float offset = Math.max(0f, Math.min(1f, mPositionOffset));
        PositionData cur = list.get(p);
        PositionData next = list.get(n);

        float curLeft = leftOf(cur);
        float curRight = rightOf(cur);
        float nextLeft = leftOf(next);
        float nextRight = rightOf(next);

        float left = curLeft + (nextLeft - curLeft) * mStartInterpolator.getInterpolation(offset);
        float right = curRight + (nextRight - curRight) * mEndInterpolator.getInterpolation(offset);
        float bottom = getHeight() - mYOffset;
        mLineRect.set(left, bottom - mLineHeight, right, bottom);

        if (!mColors.isEmpty()) {
            int c1 = colorAt(p);
            int c2 = colorAt(n);
            mPaint.setColor(offset == 0f || c1 == c2 ? c1 : blend(c1, c2, offset));
        }
    }

    private float leftOf(PositionData d) {
        switch (mMode) {
            // This stub widens the text box by xOffset on each side, while the library's
            // MODE_WRAP_CONTENT narrows it by xOffset on each side.
            case MODE_WRAP_CONTENT:
                return d.mContentLeft - mXOffset;
            case MODE_EXACTLY:
                return d.horizontalCenter() - mLineWidth / 2 + mXOffset;
            // This stub ignores xOffset here, while the library's MODE_MATCH_EDGE insets the title
            // box by xOffset on each side.
            case MODE_MATCH_EDGE:
                return d.mLeft;
            case MODE_NORMAL:
            default:
                return d.mLeft + mXOffset;
        }
    }

    private float rightOf(PositionData d) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return d.mContentRight + mXOffset;
            case MODE_EXACTLY:
                return d.horizontalCenter() + mLineWidth / 2 + mXOffset;
            case MODE_MATCH_EDGE:
                return d.mRight;
            case MODE_NORMAL:
            default:
                return d.mRight - mXOffset;
        }
    }

    private int colorAt(int index) {
        Integer c = mColors.get(index % mColors.size());
        return c != null ? c : Color.TRANSPARENT;
    }

    private static int blend(int from, int to, float fraction) {
        int a = (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction);
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.argb(a, r, g, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLineRect.isEmpty() || mLineRect.width() <= 0 || mLineRect.height() <= 0) {
            return;
        }
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    // ---- properties ----

    public int getMode() {
        return mMode;
    }

    public void setMode(int mode) {
        if (mode != MODE_NORMAL && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
        refresh();
    }

    public float getLineHeight() {
        return mLineHeight;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        refresh();
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        refresh();
    }

    public float getRoundRadius() {
        return mRoundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
        invalidate();
    }

    public float getXOffset() {
        return mXOffset;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
        refresh();
    }

    public float getYOffset() {
        return mYOffset;
    }

    public void setYOffset(float yOffset) {
        mYOffset = yOffset;
        refresh();
    }

    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        mStartInterpolator = startInterpolator != null ? startInterpolator : new LinearInterpolator();
        refresh();
    }

    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator != null ? endInterpolator : new LinearInterpolator();
        refresh();
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** One colour, or several that the line blends through page by page; null entries draw nothing. */
    public void setColors(Integer... colors) {
        mColors.clear();
        if (colors != null) {
            mColors.addAll(Arrays.asList(colors));
        }
        if (mColors.isEmpty()) {
            mPaint.setColor(Color.BLACK);
        } else {
            mPaint.setColor(colorAt(Math.max(0, mCurrentPosition)));
        }
        refresh();
    }

    public Paint getPaint() {
        return mPaint;
    }

    private void refresh() {
        updateLine();
        invalidate();
    }
}
