package com.fenralia.app.assembly.common

import com.fenralia.app.model.news.BaseMessageReciver

/** A server reply read from JSON (state, message, orginData): BaseMessageReciver. */
typealias BaseIJsonParseable = BaseMessageReciver
