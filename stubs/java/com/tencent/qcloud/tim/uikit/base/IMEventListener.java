// Stand-in for the Tencent IM UIKit's event listener (the IM SDK is not rebuilt).
package com.tencent.qcloud.tim.uikit.base;

/**
 * Only onForceOffline is here; the UIKit listener has further callbacks.
 */
public abstract class IMEventListener {
    /** The account logged in elsewhere. */
    public void onForceOffline() {
    }
}
