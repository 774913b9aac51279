package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenralia.app.reslib.R;

/**
 * 系统锁屏密码解锁，结果通过 onActivityResult 的 REQUEST_CODE 返回
 */
public class SystemPassWordUnLock {

    private static final String TAG = "SystemPassWordUnLock";

    /**
     * HomeActivity.onActivityResult checks this request code.
     */
    private static final int REQUEST_CODE = 12;

    private final Activity activity;

    public SystemPassWordUnLock(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the system credential screen for result 12. Returns false, starting nothing, when the
     * device has no screen lock or the screen cannot be opened.
     */
    public boolean showAuthenticationScreen(Activity activity) {
        // A null argument falls back to the constructor's activity, and the result then comes back
        // to that activity.
        if (activity == null) {
            activity = this.activity;
        }
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null) {
            return false;
        }
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(
                activity.getString(R.string.psw_unlock_title),
                activity.getString(R.string.psw_unlock_description));
        // createConfirmDeviceCredentialIntent gives null when no PIN, pattern or password is set,
        // so nothing is started.
        if (intent == null) {
            return false;
        }
        // Starting can throw, for instance when nothing handles the intent; the caller then gets
        // false.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "start confirm credential error", e);
            return false;
        }
    }

    /** Whether the device has a screen lock (PIN, pattern or password). */
    public boolean havSetPsw() {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
