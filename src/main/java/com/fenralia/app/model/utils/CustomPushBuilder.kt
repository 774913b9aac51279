package com.fenralia.app.model.utils

import android.content.Context
import android.content.Intent
import com.fenralia.app.appfactory.StartAdInfoActivity
import com.fenralia.app.reslib.util.HomePageEntrance
import org.json.JSONObject

/** The screen that a push message opens, from the message's extras. */
object CustomPushBuilder {

    /**
     * A message whose extras hold a "url" opens that page (its title the message's); any other
     * opens the home screen. newTask and clearTop add those flags, for a start from outside an
     * activity.
     */
    @JvmStatic
    fun build2(title: String?, content: String?, extras: String?, notificationId: Int, context: Context,
               newTask: Boolean, clearTop: Boolean): Intent? {
        // Null, malformed or url-less extras all give an empty url, which opens the home screen.
        val url = try { JSONObject(extras ?: "").optString("url") } catch (e: Exception) { "" }
        val intent = if (url.isNotEmpty()) {
            Intent(context, StartAdInfoActivity::class.java).putExtra("url", url).putExtra("title", title)
        } else {
            HomePageEntrance.getHomeActivity(context)
        }
        // addFlags adds to any flags the home intent already carries.
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return intent
    }
}
