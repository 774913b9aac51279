/*
 * Runs fingerprint authentication through the platform FingerprintManager for one activity and
 * reports each outcome to a FingerListener, with a message from the resources. One shared instance
 * per activity keeps the CancellationSignal, so cancel() or the next authenticate() stops the
 * running attempt. Outcomes that rule out fingerprints set isSystemLock, so the caller can ask for
 * the system password instead.
 */
package com.fenralia.app.assembly.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import com.fenralia.app.reslib.R;

/**
 * 系统指纹解锁（FingerprintManager）
 */
@SuppressWarnings("deprecation")
public class SystemFingerUnLock {

    private static final String TAG = "SystemFingerUnLock";

    /**
     * Holds only the instance of the latest activity.
     */
    private static SystemFingerUnLock sInstance;

    public interface FingerListener {
        /**
         * @param isSystemLock true when the caller should fall back to the system password:
         *                     no usable fingerprint, or fingerprint locked out
         */
        void onResult(boolean ok, CharSequence message, boolean isSystemLock);
    }

    private final Activity activity;
    /**
     * Set while an authentication started here may be running; null after cancel() or a start that
     * failed.
     */
    private CancellationSignal cancellationSignal;

    private SystemFingerUnLock(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the same object for the same activity, so cancel() reaches the running
     * authentication.
     */
    public static synchronized SystemFingerUnLock instance(Activity activity) {
        // Activities are compared by identity, so a recreated activity gets a new instance.
        if (sInstance == null || sInstance.activity != activity) {
            sInstance = new SystemFingerUnLock(activity);
        }
        return sInstance;
    }

    /**
     * Reports through the listener only once there is an outcome; a running authentication is
     * cancelled first.
     */
    public void authenticate(final FingerListener l) {
        FingerprintManager manager = getManager();
        // Below API 23, without a reader or without an enrolled fingerprint, the listener is
        // called at once with isSystemLock true.
        if (manager == null || !isAvailable(manager)) {
            l.onResult(false, activity.getString(R.string.finger_unlock_unavailable), true);
            return;
        }
        // Stops an earlier attempt of this instance before its signal is replaced.
        cancel();
        cancellationSignal = new CancellationSignal();
        try {
            // With a null crypto object, a success only confirms a known fingerprint; the flags
            // must be 0.
            manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    l.onResult(true, activity.getString(R.string.finger_unlock_success), false);
                }

                @Override
                public void onAuthenticationFailed() {
                    // Called for a fingerprint that did not match; the sensor keeps listening, so
                    // this can come several times.
                    l.onResult(false, activity.getString(R.string.finger_unlock_retry), false);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Errors end the attempt, cancellation included; only the two lockout codes
                    // ask for the system password.
                    l.onResult(false, errString,
                            errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                                    || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                }
            }, null);
        } catch (Exception e) {
            Log.e(TAG, "authenticate error", e);
            // Dropped so that a later cancel() skips a start that failed.
            cancellationSignal = null;
            l.onResult(false, activity.getString(R.string.finger_unlock_unavailable), true);
        }
    }

    public void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private FingerprintManager getManager() {
        // FingerprintManager exists from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Every caller treats null as no fingerprint support.
            return null;
        }
        return (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    private boolean isAvailable(FingerprintManager manager) {
        try {
            // Any exception from these checks counts as unavailable.
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Exception e) {
            Log.e(TAG, "fingerprint check error", e);
            return false;
        }
    }

    /** Whether the device has a fingerprint reader. */
    public boolean hasFingerHard() {
        FingerprintManager manager = getManager();
        return manager != null && manager.isHardwareDetected();
    }

    /** Whether a fingerprint is enrolled. */
    public boolean hasFingerInput() {
        FingerprintManager manager = getManager();
        return manager != null && manager.hasEnrolledFingerprints();
    }
}
