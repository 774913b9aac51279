/*
 * Both requests go through send, which runs them asynchronously on the shared OkHttp client. send
 * hands back the body text, or null for a failed call, a non-2xx status or an exception in the
 * handler. The handler runs on OkHttp's callback thread, so results reach the LiveData with
 * postValue. getTags takes the spider host from the app config, while joinSpider is given it; url
 * builds both addresses the same way.
 */
package com.fenralia.app.appfactory.viewmodel

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig
import com.fenralia.app.reslib.util.DataInvokeUtil
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException

/**
 * The certification form's requests to the spider (self-media) platform, at the config's spider
 * host (the app server when it has none): the column tags, and the form sent with its photos.
 */
class AuthViewModel : ViewModel() {
    /** The tags' names, in the order of subscribeItems. */
    val tags = MutableLiveData<List<String>>()
    val subscribeItems = MutableLiveData<List<SubscribeItem>>()
    /** The reply to joinSpider; null when it failed. */
    val joinResultData = MutableLiveData<JoinResult?>()

    class SubscribeItem {
        var authorTagId: String = ""
        var authorTagName: String = ""
    }

    class JoinResult {
        @com.google.gson.annotations.SerializedName("state")
        var isState = false
        var error: Error? = null

        class Error {
            var description: String? = null
        }
    }

    private class TagsResult {
        var state = false
        var data: List<SubscribeItem>? = null
    }

    /**
     * An empty host falls back to AppServerHost. Otherwise trailing slashes are cut and exactly
     * one is added, so a host ending in '//' and a host with no slash both give host/path.
     */
    private fun url(host: String?, path: String): HttpUrl.Builder =
        HttpUrl.get((if (TextUtils.isEmpty(host)) AppFactoryGlobalConfig.AppServerHost else host!!.trimEnd('/') + "/") + path).newBuilder()

    /** Loads the tags (api/spider/tags): {"state", "data": [{"authorTagId", "authorTagName"}]}. */
    fun getTags(accessToken: String?) {
        val url = url(AppFactoryGlobalConfig.getAppServerConfigInfo(null).spider, "api/spider/tags")
        // The token goes in the query only when given.
        if (accessToken != null) url.addQueryParameter("access_token", accessToken)
        send(Request.Builder().url(url.build()).build()) { body ->
            val result = body?.let { Gson().fromJson(it, TagsResult::class.java) }
            // A failed or unparseable reply posts nothing, so both lists keep their previous
            // values. A good reply without data posts two empty lists.
            if (result != null && result.state) {
                val items = result.data ?: emptyList()
                subscribeItems.postValue(items)
                tags.postValue(items.map { it.authorTagName })
            }
        }
    }

    /**
     * Sends the form and the photos (name to file path) to api/spider/join: {"state", "error":
     * {"description"}}.
     */
    fun joinSpider(form: HashMap<String, Any>, files: HashMap<String, String>, spiderUserId: String, tenantId: String, spiderHost: String?, context: Context) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        // Each form value is sent as its toString text.
        for ((key, value) in form) body.addFormDataPart(key, value.toString())
        for ((key, path) in files) {
            val file = File(path)
            // Each photo goes as a binary part under its key, named by the file's own name.
            body.addFormDataPart(key, file.name, RequestBody.create(MediaType.parse("application/octet-stream"), file))
        }
        val url = url(spiderHost, "api/spider/join").addQueryParameter("spider_userid", spiderUserId).addQueryParameter("tenantid", tenantId).build()
        // An unparseable reply makes Gson throw inside done. send catches that and calls done
        // again with null, so joinResultData gets null.
        send(Request.Builder().url(url).post(body.build()).build()) { reply ->
            joinResultData.postValue(reply?.let { Gson().fromJson(it, JoinResult::class.java) })
        }
    }

    private fun send(request: Request, done: (String?) -> Unit) {
        DataInvokeUtil.getClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = done(null)

            override fun onResponse(call: Call, response: Response) {
                val text = response.body()?.string()
                try {
                    done(if (response.isSuccessful) text else null)
                } catch (e: Exception) {
                    done(null)
                }
            }
        })
    }
}
