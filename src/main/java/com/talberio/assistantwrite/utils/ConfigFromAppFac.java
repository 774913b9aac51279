package com.talberio.assistantwrite.utils;

/**
 * Settings that the writing module takes from the app's config.
 */
public class ConfigFromAppFac {
    /**
     * False until setAppWriteIsSimple is called; one value for the whole process.
     */
    private static boolean appWriteIsSimple;

    public static void setAppWriteIsSimple(boolean simple) {
        appWriteIsSimple = simple;
    }

    public static boolean isAppWriteIsSimple() {
        return appWriteIsSimple;
    }
}
