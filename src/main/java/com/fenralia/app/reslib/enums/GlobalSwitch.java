package com.fenralia.app.reslib.enums;

/**
 * What news lists show, from the app config.
 */
public class GlobalSwitch {
    /**
     * Static and false until set; initServerConfig does not fill them.
     */
    public static boolean allowShowHitCount;
    public static boolean allowShowInteractionCount;
    public static boolean allowShowPublishDate;
    public static boolean allowShowSource;
    public static boolean allowShowComment;
}
