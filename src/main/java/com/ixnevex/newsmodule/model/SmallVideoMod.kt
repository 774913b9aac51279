package com.ixnevex.newsmodule.model

class SmallVideoMod {
    var title: String? = null
    var videoAddress: List<Address>? = null
    var poster: String? = null
    var author: String? = null
    /**
     * Kept as text and shown followed by the play-count suffix.
     */
    var hitCount: String? = null
    var isAttention: Int = 0
}
