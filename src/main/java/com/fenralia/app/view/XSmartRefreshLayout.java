// The app's refresh layout: SmartRefreshLayout plus a name for logs, a touch switch for the stacked second-floor layers, header/footer text colours and the app's default header.
package com.fenralia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenralia.app.view.basicstyle.BasicStyleHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class XSmartRefreshLayout extends SmartRefreshLayout {
    private String name;
    private boolean appfac;
    private boolean touchEnable = true;
    private int whenHideNavHeight;
    /**
     * Null until set; null keeps a header's or footer's own text colours.
     */
    private Integer headerTextColor;
    private Integer footerTextColor;

    public XSmartRefreshLayout(Context context) {
        super(context);
    }

    public XSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A label that tells layouts apart in shared listener code and logs. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Marks the upper layout of the sohu style. */
    public boolean getAppfac() {
        return appfac;
    }

    public void setAppfac(boolean appfac) {
        this.appfac = appfac;
    }

    /** When false the layout and its children take no touch at all, so touches go to the views behind it. */
    public boolean getTouchEnable() {
        return touchEnable;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    /** The height (bottom bar + this layout) set when the second floor opens; stored for the app's listeners. */
    public int getWhenHideNavHeight() {
        return whenHideNavHeight;
    }

    public void setWhenHideNavHeight(int whenHideNavHeight) {
        this.whenHideNavHeight = whenHideNavHeight;
    }

    public void setHeaderTextColor(int color) {
        headerTextColor = color;
        // Tints the current header now and is kept for headers set later.
        if (mRefreshHeader != null) tintTexts(mRefreshHeader.getView(), color);
    }

    public void setFooterTextColor(int color) {
        footerTextColor = color;
        if (mRefreshFooter != null) tintTexts(mRefreshFooter.getView(), color);
    }

    private static void tintTexts(View view, int color) {
        // Every TextView in the view tree is tinted, at any depth.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tintTexts(group.getChildAt(i), color);
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header, int width, int height) {
        // The header is set first, then its texts are tinted.
        super.setRefreshHeader(header, width, height);
        if (header != null && headerTextColor != null) tintTexts(header.getView(), headerTextColor);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        super.setRefreshFooter(footer, width, height);
        if (footer != null && footerTextColor != null) tintTexts(footer.getView(), footerTextColor);
        return this;
    }

    @Override
    protected RefreshHeader createDefaultRefreshHeader(Context context) {
        // The header used when none is set.
        return new BasicStyleHeader(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When touch is off the event is not dispatched and false is returned, so no child sees
        // it.
        return touchEnable && super.dispatchTouchEvent(e);
    }

    @Override
    public String toString() {
        // The name is appended when set, e.g. "...{home}".
        return name == null ? super.toString() : super.toString() + "{" + name + "}";
    }
    /** The pull header's background (a component page tinted by its banner). */
    public void setHeaderBackgroundColor(int color) {
        // Does nothing before a header exists, and, unlike the text colours, is not kept for
        // headers set later.
        if (mRefreshHeader != null) mRefreshHeader.getView().setBackgroundColor(color);
    }
}
