package com.torvarex.answer.appfactory

import com.torvarex.richeditor.MediaPack

/** What SimpleUploadService reports of each media upload (on the main thread). */
interface SimpleUploadListener {
    /**
     * Each callback gets its MediaPack, so one listener can serve several uploads.
     */
    fun onUploadSuccess(mediaPack: MediaPack)

    fun onUploadFail(mediaPack: MediaPack)

    fun onBitRateConvertFail(mediaPack: MediaPack)
}
