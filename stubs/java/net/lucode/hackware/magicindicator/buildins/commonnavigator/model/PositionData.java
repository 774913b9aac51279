// Stand-in for MagicIndicator: the laid-out box of one title view and of its content (text), in navigator coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int height() {
        return mBottom - mTop;
    }

    public int contentWidth() {
        return mContentRight - mContentLeft;
    }

    public int contentHeight() {
        return mContentBottom - mContentTop;
    }

    public float horizontalCenter() {
        return (mLeft + mRight) / 2f;
    }

    public float verticalCenter() {
        return (mTop + mBottom) / 2f;
    }
}
