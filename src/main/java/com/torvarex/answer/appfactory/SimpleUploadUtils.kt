package com.torvarex.answer.appfactory

import okhttp3.OkHttpClient
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/** The upload service's HTTP client and file-name helpers. */
object SimpleUploadUtils {
    /**
     * One shared client: 30 seconds to connect, up to 120 for each read and write.
     */
    @JvmStatic
    val instance: OkHttpClient = OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS).build()

    /** The hex MD5 of the text. */
    @JvmStatic
    fun md5(text: String): String = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The file's extension (after the last dot), empty when it has none. */
    @JvmStatic
    fun fileSuffix(path: String): String = path.substringAfterLast('/').substringAfterLast('.', "")
}

/** The image upload's reply: {"success", "data": {"filePaths": [url], "widthAndHeight": [{"width", "height"}]}}. */
class ImageResponse(val success: Boolean = false, val data: Data? = null) {
    class Data(val filePaths: List<String>? = null, val widthAndHeight: List<Size>? = null)
    class Size(val width: String? = null, val height: String? = null)
}

/** The upload servlet's reply: {"state": "true", "data": [{"url"}]}. */
class VideoAudioResponse(val state: String? = null, val data: List<Item>? = null) {
    class Item(val url: String = "")
}

/** The transcode call's reply: {"success", "data": [{"id", "videoFramUrl"}]}. */
class VideoBitRateConvertResponse(val success: Boolean = false, val data: List<Item>? = null) {
    class Item(val id: String? = null, val videoFramUrl: String? = null)
}
