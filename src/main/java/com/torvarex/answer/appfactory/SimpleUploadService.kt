/*
 * A bound Android service that uploads local media files over HTTP and reports results on the main
 * thread through uploadListener. Images are sent as a multipart POST to the spider_cms image
 * endpoint. Videos and audio are sent as a multipart POST to the vms servlet. If that succeeds,
 * the returned URL is passed to a transcode GET request, and that request decides the final
 * result. Each pack handed to an upload method stays in uploadList under its taskId until it
 * finally succeeds, so reUpload can resend it. Clients reach the instance through the binder, set
 * uploadListener, then call upload.
 */
package com.torvarex.answer.appfactory

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.IBinder
import android.util.Log
import com.torvarex.richeditor.MediaPack
import com.google.gson.Gson
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import org.jetbrains.anko.runOnUiThread

class SimpleUploadService : Service() {

    /**
     * Receives every outcome callback on the main thread. When it is null, results are dropped,
     * but uploadList is still updated.
     */
    var uploadListener: SimpleUploadListener? = null

    /**
     * Holds tasks that have started but not yet succeeded, keyed by MediaPack.taskId. Failures
     * leave entries in place, and only a final success removes one.
     */
    var uploadList: MutableMap<String, MediaPack> = HashMap()

    companion object {

        /**
         * 文件上传域名
         */
        var vms: String = "http://media.example/vms/"
            get() = if (field.endsWith("/")) field.substring(
                0,
                field.length - 1
            )
            else field

        /**
         * 图片上传转码
         */
        var spider_cms: String = "http://cms.example"
            get() = if (field.endsWith("/")) field.substring(
                0,
                field.length - 1
            )
            else field


        // Sent as a header for image uploads and as an unencoded query parameter for video/audio
        // upload and transcode.
        var tenantId: String = "default"
    }

    override fun onBind(intent: Intent?): IBinder {
        // Each bind returns a new binder whose getService exposes this same service instance.
        return SimpleUploadServiceBinder()
    }

    inner class SimpleUploadServiceBinder : Binder() {
        fun getService(): SimpleUploadService {
            return this@SimpleUploadService
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Start intents trigger no work; uploads are driven only through calls on the bound
        // instance.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun uploadImage(mediaPack: MediaPack) {
        // A pack is stored only when its taskId is absent, so a retry through reUpload keeps the
        // entry it came from.
        if (uploadList[mediaPack.taskId] == null) {
            uploadList[mediaPack.taskId] = mediaPack
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        val file = File(mediaPack.localPath)
        // The upload name comes from file.name, not the file's bytes, plus the suffix of the local
        // path.
        val md5 = SimpleUploadUtils.md5(file.name)
        val fileSuffix = SimpleUploadUtils.fileSuffix(file.absolutePath)

        builder.addFormDataPart(
            "file", md5 + "." + fileSuffix,
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        )

        val requestBody = builder.build()
        val api = "$spider_cms/api/politics/uploadImages"
        Log.i("SimpleUploadService", "Api request:$api")
        // Starts on Main and switches to IO for the blocking execute. GlobalScope is not tied to
        // the service's lifecycle, so only cancelAllTask can stop the HTTP call.
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                val request = Request.Builder().url(api).post(requestBody)
                request.addHeader("tenantId", tenantId)
                try {
                    SimpleUploadUtils.instance.newCall(request.build()).execute().also {
                        // Buffers the whole response body on the IO thread, so body.string() later
                        // reads from memory instead of the network on the main thread.
                        it.body()?.source()?.request(Long.MAX_VALUE)
                    }
                } catch (e: Exception) {
                    // Any network exception, including cancellation, becomes null and is reported
                    // as onUploadFail below.
                    null
                }
            }
            runOnUiThread {
                try {
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        // With a successful status but a null body, no callback fires and the task
                        // stays in uploadList.
                        if (body != null) {
                            val responseStr = body.string()
                            Log.i("SimpleUploadService", "Api response:$responseStr")
                            val imageResponse = Gson().fromJson(responseStr, ImageResponse::class.java)
                            if (imageResponse.success) {
                                // Only the first returned path is used, e.g. ["a","b"] gives "a".
                                // A missing or empty list yields "" but is still reported as
                                // success.
                                mediaPack.remotePath = imageResponse.data?.filePaths?.run {
                                    if (this.isNotEmpty()) {
                                        this[0]
                                    } else ""
                                } ?: ""
                                // Width and height change only when the server returns at least
                                // one entry; otherwise the pack keeps its old values.
                                imageResponse.data?.widthAndHeight?.run {
                                    if (this.isNotEmpty()) {
                                        mediaPack.data_w = this[0].width
                                        mediaPack.data_h = this[0].height
                                    }
                                }
                                // The entry is removed before the callback, so the listener sees
                                // the task as no longer pending.
                                uploadList.remove(mediaPack.taskId)
                                uploadListener?.onUploadSuccess(mediaPack)
                            } else {
                                uploadListener?.onUploadFail(mediaPack)
                            }
                        }
                    } else uploadListener?.onUploadFail(mediaPack)
                } catch (e: Exception) {
                    // JSON or body-read errors end here as a failure, and the pack stays in
                    // uploadList for reUpload.
                    e.printStackTrace()
                    uploadListener?.onUploadFail(mediaPack)
                }
            }
        }

    }

    /**
     * Here success is only the first stage: a "true" state chains to videoBitRateConvert, which
     * reports the final outcome. The tenant goes in the query string rather than a header.
     */
    private fun uploadVideoOrAudio(mediaPack: MediaPack) {
        if (uploadList[mediaPack.taskId] == null) {
            uploadList[mediaPack.taskId] = mediaPack
        }
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        val file = File(mediaPack.localPath)
        val md5 = SimpleUploadUtils.md5(file.name)
        val fileSuffix = SimpleUploadUtils.fileSuffix(file.absolutePath)
        builder.addFormDataPart(
            "file", "$md5.$fileSuffix",
            RequestBody.create(MediaType.parse("application/octet-stream"), file)
        )
        val requestBody = builder.build()
        val api = "$vms/servlet/BlUploadServlet?TenantID=$tenantId"
        Log.i("SimpleUploadService", "Api request 音视频上传:$api")
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                try {
                    SimpleUploadUtils.instance.newCall(
                        Request.Builder().url(api)
                            .post(requestBody).build()
                    ).execute().also {
                        it.body()?.source()?.request(Long.MAX_VALUE)
                    }
                } catch (e: Exception) {
                    null
                }
            }

            runOnUiThread {
                try {
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val responseStr = body.string()
                            Log.i("SimpleUploadService", "Api response 音视频上传:$responseStr")
                            val videoAudioResponse = Gson().fromJson(responseStr, VideoAudioResponse::class.java)
                            // The state field is compared as the string "true", not as a boolean.
                            if ("true" == videoAudioResponse.state) {
                                mediaPack.remotePath = videoAudioResponse.data?.run {
                                    if (this.isNotEmpty()) this[0].url else ""
                                } ?: ""
                                // The task is not removed here; the transcode step removes it on
                                // success. Its failures use onBitRateConvertFail, so the listener
                                // can tell which stage failed.
                                videoBitRateConvert(mediaPack = mediaPack)

                            } else {
                                uploadListener?.onUploadFail(mediaPack)
                            }
                        }
                    } else uploadListener?.onUploadFail(mediaPack)
                } catch (e: Exception) {
                    e.printStackTrace()
                    uploadListener?.onUploadFail(mediaPack)
                }
            }
        }

    }

    /**
     * 音视频转码
     */
    internal fun videoBitRateConvert(mediaPack: MediaPack) {
        // Both values are embedded as query parameters, so they are URI-encoded. For example, a
        // space in the title becomes "%20".
        val remotePath = Uri.encode(mediaPack.remotePath)
        val title = Uri.encode(mediaPack.mediaName)
        // mediaType 0 goes to the video transcode endpoint; any other value goes to the audio
        // endpoint.
        val api =
            if (mediaPack.mediaType != 0) "$spider_cms/api/audio/audioTranscode?tenantId=$tenantId&audioUrl=$remotePath&title=$title"
            else "$spider_cms/api/video/videoTranscode?tenantId=$tenantId&videoUrl=$remotePath&title=$title"
        val request = Request.Builder().url(api).build()
        Log.i("SimpleUploadService", "Api request 音视频转码:$api")
        GlobalScope.launch(Dispatchers.Main) {
            val response = withContext(Dispatchers.IO) {
                try {
                    SimpleUploadUtils.instance.newCall(request).execute().also {
                        it.body()?.source()?.request(Long.MAX_VALUE)
                    }
                } catch (e: Exception) {
                    null
                }
            }
            runOnUiThread {
                try {
                    if (response != null && response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val responseStr = body.string()
                            Log.i("SimpleUploadService", "Api response 视频转码:$responseStr")
                            val videoBitRateConvertResponse =
                                Gson().fromJson(responseStr, VideoBitRateConvertResponse::class.java)
                            if (videoBitRateConvertResponse.success) {
                                videoBitRateConvertResponse.data?.run {
                                    if (this.isNotEmpty()) {
                                        // Poster and id come from the first entry only. Empty or
                                        // missing data still counts as success.
                                        mediaPack.poster = this[0].videoFramUrl
                                        mediaPack.videoAudioId = this[0].id
                                    }
                                }
                                uploadList.remove(mediaPack.taskId)
                                uploadListener?.onUploadSuccess(mediaPack)
                            } else {
                                uploadListener?.onBitRateConvertFail(mediaPack)
                            }
                        }
                    } else uploadListener?.onBitRateConvertFail(mediaPack)
                } catch (e: Exception) {
                    e.printStackTrace()
                    uploadListener?.onBitRateConvertFail(mediaPack)
                }
            }
        }
    }

    /**
     * 取消所有上传任务
     */
    fun cancelAllTask() {
        // Cancels every queued and running call on the shared SimpleUploadUtils.instance client.
        // Blocked execute calls then throw, which triggers the matching failure callbacks, while
        // entries remain in uploadList.
        SimpleUploadUtils.instance.dispatcher().queuedCalls().forEach {
            it.cancel()
        }
        SimpleUploadUtils.instance.dispatcher().runningCalls().forEach {
            it.cancel()
        }
    }

    fun reUpload(taskId: String) {
        // An unknown taskId is ignored. Types other than 0, 1 or 2 do nothing here, although
        // upload sends any non-2 type down the video/audio path.
        val upload = uploadList[taskId] ?: return
        // 0: 视频, 1: 音频, 2: 图片
        when (upload.mediaType) {
            0, 1 -> {
                uploadVideoOrAudio(upload)
            }
            2 -> {
                uploadImage(upload)
            }
        }
    }



    fun upload(mediaPack: MediaPack) {
        // Each upload is launched without waiting for earlier ones, so several can be in flight
        // and their callbacks can arrive in any order.
        if (mediaPack.mediaType != 2) {
            uploadVideoOrAudio(mediaPack)
        } else {
            uploadImage(mediaPack)
        }
    }


    fun upload(mediaPackList: ArrayList<MediaPack>) {
        // Routes every pack the same way as the single upload; an empty list starts nothing.
        mediaPackList.forEach { mediaPack ->
            if (mediaPack.mediaType != 2) {
                uploadVideoOrAudio(mediaPack)
            } else {
                uploadImage(mediaPack)
            }
        }
    }

}
