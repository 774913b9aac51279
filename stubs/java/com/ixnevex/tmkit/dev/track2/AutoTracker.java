// Stand-in for the click-tracking SDK: it keeps its switches and user, and sends nothing.
package com.ixnevex.tmkit.dev.track2;

import android.app.Application;

import com.ixnevex.tmkit.dev.track2.model.UserInfo;

public class AutoTracker {
    private static final AutoTracker instance = new AutoTracker();
    private static boolean clickEvent;
    private UserInfo user;

    public static void enableClickEvent(boolean enable) {
        clickEvent = enable;
    }

    public static void init(Application application) {
    }

    public static AutoTracker getInstance() {
        return instance;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
