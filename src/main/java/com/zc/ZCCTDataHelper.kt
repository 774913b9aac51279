package com.zc

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The contacts kept on the device: the frequently called ones, as JSON in the "zc_contacts" preferences. */
object ZCCTDataHelper {
    private const val OFFEN_CALL = "offen_call"

    @JvmStatic
    fun <T> getOffenCallContact(context: Context, type: Class<T>): List<T>? {
        // Nothing stored gives an empty list rather than null.
        val json = context.getSharedPreferences("zc_contacts", Context.MODE_PRIVATE).getString(OFFEN_CALL, null) ?: return ArrayList()
        return Gson().fromJson<List<T>>(json, TypeToken.getParameterized(List::class.java, type).type)
    }
}
