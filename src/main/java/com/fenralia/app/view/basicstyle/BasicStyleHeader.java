// The app's basic refresh header: one line of state text ("下拉刷新" ... "刷新完成") in a 60dp strip, built in code.
package com.fenralia.app.view.basicstyle;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.StateTextHeader;

/**
 * Behaves exactly as StateTextHeader; only the constructors are passed through.
 */
public class BasicStyleHeader extends StateTextHeader {

    public BasicStyleHeader(Context context) {
        super(context);
    }

    public BasicStyleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
