// The container of the second-level tab bar: a MagicIndicator that can clip its drawing to the area inside its padding (used by the rect tab style).
package com.fenralia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import net.lucode.hackware.magicindicator.MagicIndicator;

/** The MagicIndicator that SecondNav's layout uses for its tabs (SecondNav casts its MagicIndicator to this). */
public class XSecondContainer extends MagicIndicator {
    private boolean needClip;

    public XSecondContainer(Context context) {
        super(context);
    }

    public XSecondContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getNeedClip() {
        return needClip;
    }

    /** When true, children are drawn only inside the padding. */
    public void setNeedClip(boolean needClip) {
        this.needClip = needClip;
        // Redraws with the new setting.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!needClip) {
            super.dispatchDraw(canvas);
            return;
        }
        // Saved and restored, so the clip applies only to the children.
        int save = canvas.save();
        // E.g. width 300 with paddings 10 clips x to 10 through 290.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
