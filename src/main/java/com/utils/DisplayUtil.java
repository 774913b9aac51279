package com.utils;

import android.content.Context;

/** Screen unit conversion. */
public class DisplayUtil {
    /** The dp value in pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds: 10.5 dp at density 1.5 is 15.75, plus 0.5, cut to 16.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
