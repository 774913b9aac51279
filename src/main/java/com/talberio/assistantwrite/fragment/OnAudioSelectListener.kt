package com.talberio.assistantwrite.fragment

import com.talberio.assistantwrite.bean.Audio

/** The audio tapped in a library page (AudioPickActivity keeps the latest). */
interface OnAudioSelectListener {
    /**
     * Called with the tapped row's audio each time a row is tapped.
     */
    fun onSelected(audio: Audio)
}
