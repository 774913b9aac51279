package com.talberio.assistantwrite.ui

import com.fenralia.app.assembly.activity.PlainActivity

/** 发图集: its plainest form until its own issue brings the screen in. */
class AssistantPhotoGroupActivity : PlainActivity("发图集")
