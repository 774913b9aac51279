package com.fenralia.app.cloud.qrcodescan

import com.fenralia.app.assembly.activity.PlainActivity

/** 扫一扫: its plainest form until its own issue brings the screen in. */
class MipcaActivityCapture : PlainActivity("扫一扫")
