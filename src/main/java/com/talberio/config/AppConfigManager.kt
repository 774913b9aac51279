package com.talberio.config

import com.talberio.repository.util.DataBridge

/**
 * The writing module's look, from what the app hands over (DataBridge): the bar colour and the bar's
 * text colour; white and dark grey when it handed none.
 */
class AppConfigManager private constructor() {
    class Theme(val color: String, val topbarColor: String)
    class AppConfig(val theme: Theme)

    /**
     * Read on each call, so colours set later in DataBridge take effect; null and empty both fall
     * back.
     */
    fun get() = AppConfig(Theme(DataBridge.top_color.orEmpty().ifEmpty { "#FFFFFFFF" }, DataBridge.bar_text_color.orEmpty().ifEmpty { "#FF333333" }))

    companion object {
        @JvmStatic
        val instance = AppConfigManager()
    }
}
