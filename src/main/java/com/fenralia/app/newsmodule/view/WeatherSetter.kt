/*
 * Fills a weather widget with city, condition, temperature and icon, using a request it starts as
 * soon as it is constructed. The request uses the global latitude and longitude. A success whose
 * result has state set goes to optData; a failed request or a false state goes to setNoData. Both
 * paths prefer a city name from the device's location address when that name contains "市". Only
 * the success path makes the widget clickable; a click opens the weather detail page with the URL
 * that came in the response.
 */
package com.fenralia.app.newsmodule.view

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.fenralia.app.assembly.common.BaseIJsonParseable
import com.fenralia.app.assembly.interfaces.LoadNetworkBack
import com.fenralia.app.assembly.util.GlideUtils
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent

import org.json.JSONObject

public class WeatherSetter(val view: View) {

    var city: TextView = view.findViewById(R.id.city)
    var weather: TextView = view.findViewById(R.id.weather)
    var temperature: TextView = view.findViewById(R.id.temperature)


    var weatherIcon: ImageView = view.findViewById(R.id.weather_icon)

    var noData: View = view.findViewById(R.id.noData)

    /**
     * The request starts during construction, so the views must already be inflated in the given
     * root view.
     */
    init {
        getWeather_2()
    }

    private fun getWeather_2() {
        DataInvokeUtil.getWeather(AppFactoryGlobalConfig.latitude, AppFactoryGlobalConfig.longitude
                , "0", "xinzhi", object : LoadNetworkBack<BaseIJsonParseable> {
            override fun Suceess(result: BaseIJsonParseable) {
                if (result.state) {
                    // If there is no data object, optData still runs and gets null.
                    result.orginData.optJSONObject("data").let { it ->
                        optData(it)
                    }
                } else {
                    setNoData()
                }
            }

            override fun Failure(obj: Any) {
                setNoData()
            }


            override fun otherData(result: String) {

            }
        }, BaseIJsonParseable())
    }

    /**
     * Shows the weather views and fills them from the "today" object; the detail URL comes from
     * "xz_weather", with "" when that key is missing.
     */
    private fun optData(jsonObject: JSONObject?) {
        noData.visibility= View.GONE
        city.visibility = View.VISIBLE
        weather.visibility = View.VISIBLE

        var url = jsonObject?.optString("xz_weather", "")

        jsonObject?.optJSONObject("today").let {
            city.text = it?.optString("path")
            val address = AppFactoryGlobalConfig.locationAddress
            // The city from the server ("path") is replaced by the locality if it contains "市",
            // otherwise by subAdminArea if that contains "市"; otherwise the server's value stays.
            if (address != null && !TextUtils.isEmpty(address.locality)) {
                if (address.locality.contains("市")) {
                    city.text = address.locality.toString()
                } else if (address.subAdminArea?.contains("市") == true) {
                    city.text = address.subAdminArea.toString()
                }
            }

            weather.text = it?.optString("weather")
            temperature.text = "${it?.optString("temperature")}°"

            var weatherImage = it?.optString("weather_icon")
            GlideUtils.loadUrl(weatherImage, weatherIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable())


        }
        // The click listener is set only here, so a widget that only ever went through setNoData
        // stays without one.
        view.setOnClickListener {
            AutoTrackerAgent.onViewClick(it)
            openWeatherDetail(url, it)
        }
    }

    private fun openWeatherDetail(url: String?, it: View) {
        val intent = Intent(view.context, WeatherDetailH5Activity::class.java)
        intent.putExtra("WEATHER_URL", url)
        view.context.startActivity(intent)
    }

    /**
     * Hides the weather text and shows the placeholder and the no-data icon; the city stays
     * visible only when a location address exists, and it keeps its earlier text unless one of the
     * two address fields contains "市".
     */
    private fun setNoData() {
        city.visibility = View.GONE
        weather.visibility = View.GONE
        noData.visibility = View.VISIBLE
        weatherIcon.setImageResource(R.drawable.weather_no_data)

        val address = AppFactoryGlobalConfig.locationAddress
        if (address != null) {
            city.visibility = View.VISIBLE
            if (address.locality?.contains("市") == true) {
                city.text = address.locality.toString()
            } else if (address.subAdminArea?.contains("市") == true) {
                city.text = address.subAdminArea.toString()
            }
        }
    }

}
