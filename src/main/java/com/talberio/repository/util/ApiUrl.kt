package com.talberio.repository.util

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig

/** The writing module's server (DataBridge.host, else the app server) and its paths. */
object ApiUrl {
    /**
     * Recomputed on each read, so a host set later wins; a null or empty host falls back.
     */
    @JvmStatic
    val SERVER: String
        get() = DataBridge.host.orEmpty().ifEmpty { AppFactoryGlobalConfig.AppServerHost }

    /** The material library's audios: {"state", "data": {"meta": [audio]}}. */
    const val AUDIO_LIBRARY = "api/material/audio_list"

    /** The VMS audios, same shape. */
    const val VMS_AUDIO_LIBRARY = "api/material/vms_audio_list"
}
