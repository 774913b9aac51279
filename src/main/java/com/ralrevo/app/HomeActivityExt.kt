/*
 * Two seconds after being called, checks on a background thread whether the device is rooted and,
 * if so, shows a dialog that cannot be dismissed by tapping outside, offering to exit or continue.
 */
package com.ralrevo.app

import androidx.appcompat.app.AlertDialog

import com.fenralia.app.appfactory.utils.CheckRootUtils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

fun HomeActivity.checkRoot() {
    window.decorView.postDelayed({
        doAsync {
            try {
                if (!isFinish && !isDestroyed && CheckRootUtils.isDeviceRooted()) {
                    uiThread {
                        // Checked again because the activity may have finished while the
                        // background check ran.
                        if (!isFinish && !isDestroyed)
                            AlertDialog.Builder(it).setTitle("您的app运行在root设备上").setCancelable(false)
                                .setNegativeButton("退出") { d, w ->
                                    d.dismiss();
                                    killP()
                                }.setPositiveButton("继续") { d, _ ->
                                    d.dismiss()
                                }.show()
                    }
                }
            } catch (e: Exception) {
            }
        }
    }, 2000)
}
