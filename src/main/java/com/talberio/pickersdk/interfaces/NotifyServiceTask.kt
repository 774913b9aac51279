package com.talberio.pickersdk.interfaces

/** Tells the upload service that the queue has a file to (re)send. */
interface NotifyServiceTask {
    /**
     * Carries no file; the service picks the file from the queue itself.
     */
    fun notifyTask()
}
