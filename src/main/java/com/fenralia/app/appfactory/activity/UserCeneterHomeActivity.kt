package com.fenralia.app.appfactory.activity

import com.fenralia.app.assembly.activity.PlainActivity

/** 用户中心: its plainest form until its own issue brings the screen in. */
class UserCeneterHomeActivity : PlainActivity("用户中心")
