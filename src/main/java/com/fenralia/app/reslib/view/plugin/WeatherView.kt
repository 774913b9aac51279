/*
 * Sets up a toolbar text item from a top-bar item: its colour, its tap action and a weather
 * request whose reply becomes the text. Nothing is shown until that request succeeds with a data
 * object, and a failed request leaves the item blank.
 */
package com.fenralia.app.reslib.view.plugin

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.model.news.BaseMessageReciver
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.model.TopBarItem
import com.fenralia.app.reslib.util.DataInvokeUtil

/**
 * The toolbar's weather item: today's weather where the user is; a tap asks the home screen to
 * open the weather page ("OpenWeather").
 */
class WeatherView(context: Context) : AppCompatTextView(context) {

    fun initWeather(item: TopBarItem) {
        gravity = Gravity.CENTER
        // A font colour that is missing or can't be parsed falls back to white instead of failing
        // the setup.
        setTextColor(try { Color.parseColor(item.font_color) } catch (e: Exception) { Color.WHITE })
        setOnClickListener { LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("OpenWeather")) }
        // The location is sent as "longitude,latitude", or null when no longitude is known; for
        // example, 117.0 and 36.6 give "117.0,36.6".
        val location = AppFactoryGlobalConfig.longitude?.let { "$it,${AppFactoryGlobalConfig.latitude}" }
        DataInvokeUtil.weather(location, object : LoadNetworkBack<BaseMessageReciver> {
            override fun Suceess(t: BaseMessageReciver) {
                // A reply without a data object leaves the earlier text as it was.
                val data = t.orginData?.optJSONObject("data") ?: return
                text = "${data.optString("weather")} ${data.optString("temperature")}".trim()
            }

            override fun Failure(obj: Any?) {}

            override fun otherData(msg: String?) {}
        }, BaseMessageReciver())
    }
}
