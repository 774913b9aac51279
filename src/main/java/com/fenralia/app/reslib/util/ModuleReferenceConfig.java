package com.fenralia.app.reslib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The entry classes of the app's modules, by name, so that modules open one another without
 * depending on one another.
 */
public class ModuleReferenceConfig {
    public static final String LoginActivity = "com.fenralia.app.appfactory.activity.sign.LoginByPasswordActivity";

    /**
     * Filled once when the class loads; lookups go by the keys put below.
     */
    public static final Map<String, String> moduleRefence = new HashMap<>();

    static {
        // The values must be full class names, since they are used to open activities by name.
        moduleRefence.put("LoginActivity", LoginActivity);
        moduleRefence.put("HomeActivity", HomePageEntrance.HOME_ACTIVITY);
    }
}
