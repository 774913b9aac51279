package com.fenralia.app.newsmodule.model

/** One address (resolution title and URL) of a video. */
class Address(var title: String?, var url: String?)
