package com.fenralia.app.assembly.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Puts a context in the app's chosen language.
 */
public class ContextWrapperX extends ContextWrapper {

    public ContextWrapperX(Context base) {
        super(base);
    }

    /**
     * Sets the locale of the context's resources; with newContext a new context in that locale is
     * returned, else the context itself is changed.
     */
    public static ContextWrapper wrap(Context context, String language, String country, boolean newContext) {
        Locale locale = new Locale(language, country);
        // This also changes the process-wide default locale, so formatting with
        // Locale.getDefault() follows the chosen language.
        Locale.setDefault(locale);
        // The configuration is copied so that setLocale does not alter the resources' own
        // configuration object.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        if (newContext) {
            return new ContextWrapperX(context.createConfigurationContext(configuration));
        }
        // Changes, in place, the resources this context shares.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return new ContextWrapperX(context);
    }
}
