/*
 * Runs home startup work on a background thread. It initialises the other modules, clears shared
 * audio playback state and, only when the server config enables attention IM, starts IM with a
 * listener that opens the offline notice on forced logout. Finally it preloads classes so that
 * later lookups find them already loaded.
 */
package com.fenralia.app.appfactory.activity.home

import android.content.Context
import com.fenralia.app.appfactory.dexapplication.AppInit
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.ModuleReferenceConfig
import com.fenralia.app.sb.live.sdk.AppFacLiveModule
import com.fenralia.im.sdk.TXImManager
import com.tencent.qcloud.tim.uikit.base.IMEventListener
import org.jetbrains.anko.doAsync

fun HomeActivityBase.initSomething(){
    doAsync {
        AppInit.initOther()

        clearAudioPlayShare()

        val appInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this@initSomething)
        if (appInfo.otherFunction != null && appInfo.otherFunction.attention_im == 1) {
            AppFacLiveModule.initIM(application)
            //im添加事件监听
            TXImManager.getInstance()
                .addIMEventListener(object : IMEventListener() {
                    //被踢下线时提示
                    override fun onForceOffline() {
                        OfflineTipsActivity.startActivity(this@initSomething)
                    }
                })
        }
        // This runs last in the background block, so class loading never holds up the UI thread.
        this@initSomething.preloadClass()

    }

}
/**
 * 预加载主页实现类和各模块入口类
 */
fun Context.preloadClass() {
    try {
        //先加载下主页面的实现类
        classLoader.loadClass("com.fenralia.app.nav2.AppHome21Style")
        classLoader.loadClass("com.fenralia.app.nav2.AppHome22Style")
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Each entry has its own try, so one class that fails to load does not stop the rest.
    for (mutableEntry in ModuleReferenceConfig.moduleRefence.entries) {
        try {
            classLoader.loadClass(mutableEntry.value)
        } catch (e: java.lang.Exception) {
            //ignore
            e.message
        }
    }


}
