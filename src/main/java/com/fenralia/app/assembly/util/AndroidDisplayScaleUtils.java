package com.fenralia.app.assembly.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Keeps layouts at the device's own density, whatever display size the user has chosen.
 */
public class AndroidDisplayScaleUtils {

    public static Resources disabledDisplayDpiChange(Resources res) {
        Configuration configuration = res.getConfiguration();
        // This density does not follow the user's display size setting. A value of 0 or less
        // counts as unknown, and then nothing changes.
        int stable = DisplayMetrics.DENSITY_DEVICE_STABLE;
        if (stable > 0 && configuration.densityDpi != stable) {
            configuration.densityDpi = stable;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }
}
