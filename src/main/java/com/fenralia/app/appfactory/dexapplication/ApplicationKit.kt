/*
 * Starts the push SDK only when the isLeader string resource is not "1" and AppPush.shouldInit
 * allows it for the given context.
 */
package com.fenralia.app.appfactory.dexapplication

import android.content.Context
import com.fenralia.app.appfactory.R
import com.fenralia.app.msgpush.AppPush

object ApplicationKit {
    /**
     * 初始化推送sdk
     */
    fun initPush(context: Context) {
        if (!"1".equals(context.resources.getString(R.string.isLeader))) {
            if (AppPush.shouldInit(context)) {
                AppPush.initJGPush(context)
            }
        }
    }
}
