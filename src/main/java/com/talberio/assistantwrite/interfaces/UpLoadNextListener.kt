package com.talberio.assistantwrite.interfaces

/** The upload queue moved on to its next file. */
interface UpLoadNextListener {
    /**
     * Takes no argument, so the listener reads the queue to learn which file came next.
     */
    fun onNext()
}
