package com.fenralia.appcloud.project.gxapp.model.utils;

/**
 * An EventBus event: a flag and a code saying what changed (901: the user left an organisation).
 */
public class EventBusUtils {
    /**
     * Fields are final; a posted event cannot be changed by a subscriber.
     */
    public final boolean flag;
    public final int code;

    public EventBusUtils(boolean flag, int code) {
        this.flag = flag;
        this.code = code;
    }
}
