package com.fenralia.app.newsmodule.utils

import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Asks for runtime permissions and tells whether all were granted.
 */
object AppPermissionUtils {
    interface OnPermissionCallback {
        fun onCallback(ok: Boolean)
    }

    /** showTips: the caller explains the request itself; the system request follows at once either way. */
    @JvmStatic
    fun doAuthPermissionCall(activity: FragmentActivity, callback: OnPermissionCallback, permissions: Array<String?>, showTips: Boolean) {
        // Null entries are dropped. The callback gets one answer, true only if every permission
        // was granted.
        RxPermissions(activity).request(*permissions.filterNotNull().toTypedArray()).subscribe { callback.onCallback(it) }
    }
}
