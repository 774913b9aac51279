package com.fenralia.app.appfactory.activity.invite

/** An invited user: {"avatar", "nickname", "create_time"}. */
class InviteHisMeta(val avatar: String?, val nickname: String?, val create_time: String?)
