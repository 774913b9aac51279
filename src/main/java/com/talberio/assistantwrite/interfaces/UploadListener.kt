package com.talberio.assistantwrite.interfaces

import okhttp3.Response
import java.io.IOException

/** A file upload's progress, reply and failure. */
interface UploadListener {
    /**
     * The response and the exception are both nullable, so handlers check them before use.
     */
    fun onResponse(response: Response?)

    fun onProgress(currentBytes: Long, contentLength: Long, done: Boolean)

    fun onFail(e: IOException?)
}
