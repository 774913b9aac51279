/*
 * Holds one media item of the rich editor, keyed by taskId, and flattens it to and from a Parcel
 * so it can pass between Android components.
 */
package com.torvarex.richeditor

import android.os.Parcel
import android.os.Parcelable

/**
 * 图文 多媒体对象
 */
class MediaPack(var taskId: String,                //只是 UUID 不代表任何物理意思
                var mediaName: String,
                var localPath: String,
                var mediaType: Int,
                var duration: Long = 0,
                var poster: String? = null,
                var remotePath:String? = null,        //video ==> poster; audio ==> audio ID; image ==> image ID
                var videoAudioId: String? = null,
                var data_h: String? = null,
                var data_w: String? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; the non-null properties mean
     * the first three strings are never written as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * The parcel holds no field names, so any change to this order must be mirrored in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        parcel.writeString(mediaName)
        parcel.writeString(localPath)
        parcel.writeInt(mediaType)
        parcel.writeLong(duration)
        parcel.writeString(poster)
        parcel.writeString(remotePath)
        parcel.writeString(videoAudioId)
        parcel.writeString(data_h)
        parcel.writeString(data_w)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances; it also holds the
     * mediaType codes.
     */
    companion object CREATOR : Parcelable.Creator<MediaPack> {
        //media type
        const val IMAGE: Int = 2
        const val VIDEO: Int = 0
        const val AUDIO: Int = 1

        override fun createFromParcel(parcel: Parcel): MediaPack {
            return MediaPack(parcel)
        }

        override fun newArray(size: Int): Array<MediaPack?> {
            return arrayOfNulls(size)
        }
    }
}
