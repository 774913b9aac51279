package com.talberio.assistantwrite.ui

import com.fenralia.app.assembly.activity.PlainActivity

/** 草稿箱: its plainest form until its own issue brings the screen in. */
class DraftBoxActivity : PlainActivity("草稿箱")
