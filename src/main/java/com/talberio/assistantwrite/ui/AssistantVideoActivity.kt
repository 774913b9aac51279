package com.talberio.assistantwrite.ui

import com.fenralia.app.assembly.activity.PlainActivity

/** 发视频: its plainest form until its own issue brings the screen in. */
class AssistantVideoActivity : PlainActivity("发视频")
