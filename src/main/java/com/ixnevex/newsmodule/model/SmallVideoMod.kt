package com.ixnevex.newsmodule.model

import com.fenralia.app.newsmodule.model.Address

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
    /** 0 and 1: the two video cells, 2: the "more" cell. */
    var type: Int = 0
    var source: String? = null
}
