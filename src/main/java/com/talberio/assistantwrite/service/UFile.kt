package com.talberio.assistantwrite.service

import com.talberio.assistantwrite.interfaces.UploadListener

/**
 * A file of the upload queue: the media, its state (1 waiting, 2 uploading, 3 failed, 4 done) and
 * who hears its upload.
 */
class UFile(val media: Media, var status: Int = 1) {
    /**
     * Null until setUploadListener is called; getUploadListener hands it back as is, so callers
     * check for null.
     */
    private var listener: UploadListener? = null

    fun setUploadListener(listener: UploadListener) {
        this.listener = listener
    }

    fun getUploadListener() = listener

    /** The picked file: its path, name and size in bytes. */
    class Media(val path: String, val displayName: String, val size: Long)
}
