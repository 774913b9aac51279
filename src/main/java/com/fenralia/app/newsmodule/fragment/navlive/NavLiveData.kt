package com.fenralia.app.newsmodule.fragment.navlive

import com.fenralia.app.model.news.ArticleListData
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The live page's channels: the catalog's articles (ArticleListData), the navigate of the reply's
 * "navigate" object as a map (its "style_other" a map too), and the date tabs: the week up to today,
 * the days whose programmes can be played back.
 */
class NavLiveData : ArticleListData() {
    var weekList: MutableList<NavDateItem?>? = null
    var navigate: HashMap<String, Any?>? = null

    override fun readFromJson(json: JSONObject?) {
        super.readFromJson(json)
        // navigate keeps its previous value when the reply has no data.navigate object.
        json?.optJSONObject("data")?.optJSONObject("navigate")?.let { navigate = toMap(it) }
        // Seven tabs ending today: start six days back, then step one day forward for each tab.
        val day = Calendar.getInstance()
        day.add(Calendar.DAY_OF_MONTH, -6)
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        weekList = ArrayList<NavDateItem?>().also {
            for (i in 0 until 7) {
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus 1 gives "0" .. "6".
                it.add(NavDateItem(format.format(day.time), "" + (day.get(Calendar.DAY_OF_WEEK) - 1)))
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }

    private fun toMap(json: JSONObject): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        for (key in json.keys()) {
            val value = json.opt(key)
            // Nested objects become maps too; arrays and plain values are kept as they are.
            map[key] = if (value is JSONObject) toMap(value) else value
        }
        return map
    }
}
