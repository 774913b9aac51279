// Stand-in for the Tencent IM SDK wrapper (IM is not rebuilt): it keeps the login state and the
// event listeners, and tells them of a forced offline when the IM server reports one.
package com.fenralia.im.sdk;

import android.app.Application;

import com.tencent.qcloud.tim.uikit.base.IMEventListener;

import java.util.ArrayList;
import java.util.List;

public class TXImManager {
    private static final TXImManager instance = new TXImManager();
    /** Whether IM has been started since the last reset. */
    public boolean init;
    private boolean login;
    private final List<IMEventListener> listeners = new ArrayList<>();

    public interface LogoutCallback {
        void onDone();
    }

    public static TXImManager getInstance() {
        return instance;
    }

    public void login(Application application) {
        init = true;
        login = true;
    }

    public void loginOut(LogoutCallback callback) {
        login = false;
        if (callback != null) {
            callback.onDone();
        }
    }

    public boolean isLogin() {
        return login;
    }

    public void addIMEventListener(IMEventListener listener) {
        listeners.add(listener);
    }

    /** What the IM server's kick-out notice calls. */
    public void onForceOffline() {
        login = false;
        for (IMEventListener listener : new ArrayList<>(listeners)) {
            listener.onForceOffline();
        }
    }
}
