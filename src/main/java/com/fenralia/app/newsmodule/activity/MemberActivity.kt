package com.fenralia.app.newsmodule.activity

import com.fenralia.app.assembly.activity.PlainActivity

/** The VIP membership screen, in its plainest form (its own screen is not part of the first commit). */
class MemberActivity : PlainActivity("开通会员")
