package com.torvarex.project.shanshipin.bean

/** Posted on EventBus: playing videos pause (the screen went to the background). */
class OnVideoPause
