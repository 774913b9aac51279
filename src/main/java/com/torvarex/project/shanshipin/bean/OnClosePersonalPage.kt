package com.torvarex.project.shanshipin.bean

/** Posted on EventBus: the personal (account) pages close, e.g. after the password changed. */
class OnClosePersonalPage
