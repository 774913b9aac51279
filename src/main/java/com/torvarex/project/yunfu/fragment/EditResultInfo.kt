/*
 * Carries an organisation id and name through a Parcel. writeToParcel writes orgId and then
 * orgName, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.torvarex.project.yunfu.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * An organisation's new name, as the renaming screen returns it.
 */
class EditResultInfo(val orgId: String?, val orgName: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orgId)
        parcel.writeString(orgName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<EditResultInfo> {
        override fun createFromParcel(parcel: Parcel) = EditResultInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<EditResultInfo>(size)
    }
}
