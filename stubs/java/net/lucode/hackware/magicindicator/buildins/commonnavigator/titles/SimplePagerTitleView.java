// Stand-in for MagicIndicator: a single-line centred TextView tab title that switches between a normal and a selected text colour.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mNormalColor;
    protected int mSelectedColor;
    protected boolean mSelectedState;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        mNormalColor = getCurrentTextColor();
        mSelectedColor = mNormalColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    /** Also recolours the text right away while this title is not selected. */
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        if (!mSelectedState) {
            setTextColor(normalColor);
        }
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /** Also recolours the text right away while this title is selected. */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        if (mSelectedState) {
            setTextColor(selectedColor);
        }
    }

    /** Whether the navigator last reported this title as the selected one. */
    public boolean isSelectedState() {
        return mSelectedState;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mSelectedState = true;
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mSelectedState = false;
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
