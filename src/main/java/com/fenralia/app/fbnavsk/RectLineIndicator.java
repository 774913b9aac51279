// App rect-style indicator: a rounded pill spanning the whole selected title, drawn behind the titles.
package com.fenralia.app.fbnavsk;

import android.content.Context;

public class RectLineIndicator extends LinePagerIndicatorX {

    public RectLineIndicator(Context context) {
        super(context);
        setMode(MODE_MATCH_EDGE);
        // Sizes are in dp. The radius is half the height, so the pill's ends are full semicircles:
        // at density 3 that is 90px tall with a 45px radius.
        float density = context.getResources().getDisplayMetrics().density;
        setLineHeight(30 * density);
        setRoundRadius(15 * density);
    }
}
