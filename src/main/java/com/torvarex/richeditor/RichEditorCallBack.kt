/*
 * Lets the editor report a media item's re-upload or deletion by upload id.
 */
package com.torvarex.richeditor

interface RichEditorCallBack {

    fun onMediaReUpload(uploadId: String)

    fun onMediaDeleted(uploadId: String)
}
