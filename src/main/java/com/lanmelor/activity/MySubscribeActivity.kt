package com.lanmelor.activity

import com.fenralia.app.assembly.activity.PlainActivity

/** The user's followed accounts ("my attention") in their plainest form: its own screen is not part of the first commit. */
class MySubscribeActivity : PlainActivity("我的关注")
