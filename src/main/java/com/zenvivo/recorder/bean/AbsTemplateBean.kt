/*
 * Template record made Parcelable, so Android can pass it between components inside a Parcel.
 */
package com.zenvivo.recorder.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AbsTemplateBean(
    var templateId: Int,
    var templateName: String?,
    var templateMarks: String?,
    var templateUrl: String?,
    var templateIcon: String?
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes: the int id, then name, marks, url and icon;
     * reordering either side shifts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {

    }

    /**
     * Leaves marks, url and icon null.
     */
    constructor(templateId: Int, templateName: String) : this(
        templateId, templateName, null, null, null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(templateId)
        parcel.writeString(templateName)
        parcel.writeString(templateMarks)
        parcel.writeString(templateUrl)
        parcel.writeString(templateIcon)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the factory through a static field named CREATOR, so the companion keeps that
     * name.
     */
    companion object CREATOR : Parcelable.Creator<AbsTemplateBean> {
        override fun createFromParcel(parcel: Parcel): AbsTemplateBean {
            return AbsTemplateBean(parcel)
        }

        override fun newArray(size: Int): Array<AbsTemplateBean?> {
            return arrayOfNulls(size)
        }
    }
}
