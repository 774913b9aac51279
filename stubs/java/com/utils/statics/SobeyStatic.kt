// Stand-in for the Sobey statistics SDK: it keeps the app's start time.
package com.utils.statics

object SobeyStatic {
    var startTime: Long = 0
}
