package com.fenralia.app.model.utils;

import android.content.Context;
import android.graphics.Color;

/**
 * The app's default colours on its main-colour bars.
 */
public class DefaultBgUtil {

    /** The text colour of the app's title bar, which has the config's main colour: white. */
    public static int getappfacTitleColor(Context context) {
        // Always white, whatever main colour the config sets.
        return Color.WHITE;
    }

    /** The tint of buttons and checked states: the config's main colour. */
    public static int getTintColor(Context context) {
        // Read from the config on each call rather than cached here.
        return com.fenralia.app.reslib.enums.AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor();
    }
}
