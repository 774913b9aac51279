package com.fenralia.app.newsmodule.utils

/** A follow change of an author (id), sent through LiveEventBus "SPIDER_USER_ATTENTION" + id. */
class SpiderAttention(var id: String?, var attention: Int)
