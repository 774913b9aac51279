/*
 * Acts as an invisible trampoline for notifications delivered through vendor push channels. The
 * launching intent's data string is logged to a local cache file and then parsed as JSON. The
 * JPush `n_*` keys are preferred, with plain `extras`/`title`/`content` keys used as fallbacks.
 * The open is reported to JPush, and `CustomPushBuilder.build2` produces the intent for the target
 * screen, which is started only if it names a component. `finish()` is called on every branch,
 * including parse failures, so the activity never stays on screen.
 */
package com.fenralia.app.msgpush

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.jpush.android.api.JPushInterface
import com.fenralia.app.assembly.util.DateParse
import com.fenralia.app.assembly.util.FileUtil
import com.fenralia.app.model.utils.CustomPushBuilder
import org.json.JSONObject

/**
 * 接收厂商通道小米、华为、魅族推送的数据。该类接收推送数据并处理，并启动相关业务
 */
class SysChannelActivity : AppCompatActivity() {
    private val TAG = "JPush"
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"

    /**
     * Every incoming payload, or each empty-data event, is appended to this file under
     * `FileUtil.CACHE`. Each entry starts with a newline and a timestamp and ends with a comma.
     */
    val cacheFileName = "channel.txt"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty `View` is enough because the activity only routes and closes immediately.
        val contentView = View(this)
        setContentView(contentView)


        val data = intent?.data
        if (null != data) {
            var strData = data.toString()
            Log.d(TAG, "产商通道拿到的数据data :: $strData")

            //保存数据到本地文件
            FileUtil.appendSaveDataDaemon(
                "\n${DateParse.formatDate(System.currentTimeMillis(), null)}" +
                        "$strData,",
                FileUtil.CACHE + "/",
                cacheFileName
            )

            // The data URI's string form must itself be JSON. Anything else makes `JSONObject`
            // throw, and the catch block just finishes the activity.
            if (strData.isNotEmpty()) {
                try {
                    val jo = JSONObject(strData)
                    var extra = jo.optJSONObject(KEY_EXTRAS)
                    var title = jo.optString(KEY_TITLE)
                    var content = jo.optString(KEY_CONTENT)
                    var mseeagId = jo.optString(KEY_MSGID)
                    // `optInt` returns 0 when `rom_type` is absent, which `getPushSDKName` reports
                    // as "jpush".
                    var platform = jo.optInt(KEY_WHICH_PUSH_SDK)

                    // This falls back to the `extras` key when `n_extras` is missing.
                    if (extra == null || TextUtils.isEmpty(extra.toString())) {
                        //接收华为的消息
                        extra = jo.optJSONObject("extras")
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = jo.optString("title")
                    }

                    if (TextUtils.isEmpty(content)) {
                        content = jo.optString("content")
                    }

                    Log.w(TAG,"platform:${getPushSDKName(platform)},KEY_EXTRAS:$KEY_EXTRAS  data :: $strData")
                    // The platform int is narrowed to a byte. The codes handled below (0 to 8) fit
                    // without loss.
                    JPushInterface.reportNotificationOpened(this, mseeagId,platform.toByte())//上报点击状态，包括厂商通道
                    val jpushIntent = CustomPushBuilder.build2(
                        title,
                        content,
                        "$extra",
                        0,
                        this,
                        false,
                        false
                    )

                    // The intent is started only when `build2` returned an intent with a non-empty
                    // component class name. Otherwise nothing opens.
                    if (jpushIntent?.component?.className?.isNotEmpty() == true) {
                        Log.d(TAG,jpushIntent.component?.className!!)
                        startActivity(jpushIntent)
                    }
                    finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                    finish()
                }
            } else {
                finish()
            }
        } else {
            Log.d(TAG, "厂商通道数据为空")
            FileUtil.appendSaveDataDaemon(
                "\n${DateParse.formatDate(System.currentTimeMillis(), null)}厂商通道数据为空,",
                FileUtil.CACHE + "/",
                cacheFileName
            )
            finish()
        }
    }


    /**
     * This is only used for logging. Codes not listed, for example 5, keep the default "jpush".
     */
    private fun getPushSDKName(whichPushSDK: Int): String {
        var pushSDKName = "jpush"
        when (whichPushSDK) {
            0 -> pushSDKName = "jpush"
            1 -> pushSDKName = "xiaomi"
            2 -> pushSDKName = "huawei"
            3 -> pushSDKName = "meizu"
            8 -> pushSDKName = "fcm"
        }
        return pushSDKName
    }
}
