package com.torvarex.richeditor

import java.util.ArrayList

/**
 * A media item is reported as exactly one of uploading, failed or done; isMediaUpLoadCompleted is
 * true only when none is uploading or failed.
 */
interface RichEditorInterface {

    /**
     * 通过获得内容调用页面化
     */
    fun setHtmlString(html: String)

    /**
     * 获得内容
     */
    fun getHtmlString(): String

    /**
     * 刷新一个媒体状态栏
     */
    fun refreshUploadMediaUI(mediaList: MediaPack)

    /**
     * 批量刷新媒体栏状态
     */
    fun refreshUploadMediaUI(mediaList: ArrayList<MediaPack>)

    /**
     * 上传失败
     */
    fun setUploadFail(media: MediaPack)

    /**
     * 上传成功
     */
    fun setUploadSuccess(media: MediaPack)

    /**
     * 媒体转码失败
     */
    fun setBitRateConvertFail(media: MediaPack)

    /**
     * 删除一个上传任务
     */
    fun stCancelTask(uploadId: String)

    /*-- ui方面 --*/
    /**
     * 是否有正在上传的媒体
     */
    fun hasMediaUploading():Boolean

    /**
     * 是否已经全部上传完成
     *
     * 1. 无 error 状态
     * 2. 无 uploading 状态
     */
    fun isMediaUpLoadCompleted(): Boolean
}
