package com.talberio.tools

import com.fenralia.app.assembly.activity.PlainActivity

/** 写文章: its plainest form until its own issue brings the screen in. */
class EditorActivity : PlainActivity("写文章")
