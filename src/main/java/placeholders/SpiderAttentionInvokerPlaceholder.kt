// PLACEHOLDER (issue 9, components): stands for com.fenralia.app.newsmodule.utils.SpiderAttentionInvoker
// and SpiderFactoryReceiver, which the Search helper (issue 8) writes. Delete this file when they are merged.
package com.fenralia.app.newsmodule.utils

import com.fenralia.app.model.interfaces.DataInvokeCallBack

/** The spider (self-media) auth reply: state and access_token. */
class SpiderFactoryReceiver {
    var state = false
    var access_token: String? = null
}

/** The spider auth until the real invoker joins: it answers as not authorized. */
class SpiderAttentionInvoker(private val callBack: DataInvokeCallBack<SpiderFactoryReceiver>) {
    fun spiderAuth(token: String?, userId: String?) = callBack.fault(null)
    fun destory() {}
}
