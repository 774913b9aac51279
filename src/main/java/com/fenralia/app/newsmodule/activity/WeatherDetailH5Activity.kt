/*
 * Shows a weather detail web page by registering a JavaScript bridge named xin_zhi on the
 * WebBrowser view and then loading the URL from the WEATHER_URL extra.
 */
package com.fenralia.app.newsmodule.activity

import android.os.Bundle
import com.fenralia.app.model.activity.BaseBackActivity
import com.fenralia.app.model.view.WebBrowser
import com.fenralia.app.newsmodule.R
import com.fenralia.app.newsmodule.utils.XinZHiJavaScriptInterface

class WeatherDetailH5Activity : BaseBackActivity() {

    override fun getLayoutResID(): Int = R.layout.activity_weather_h5

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<WebBrowser>(R.id.mWebBrowser).addJavascriptInterface(XinZHiJavaScriptInterface(),"xin_zhi")
        // The bridge is added before loadUrl so the page's scripts can reach it on this first
        // load; a missing extra becomes the text "null" in the template.
        findViewById<WebBrowser>(R.id.mWebBrowser).loadUrl("${intent.getStringExtra("WEATHER_URL")}")
    }
}
