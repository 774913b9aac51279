package com.torvarex.project.shanshipin.bean

/** Posted on EventBus: the tip-off list's videos pause (another tab was chosen). */
class OnPauseBaoliaoViedeoList
