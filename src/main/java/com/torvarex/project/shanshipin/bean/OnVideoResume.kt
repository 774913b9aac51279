package com.torvarex.project.shanshipin.bean

/** Posted on EventBus: paused videos play on (the screen came back). */
class OnVideoResume
