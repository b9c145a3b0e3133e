/*
 * Makes a mutable record of three nullable strings Parcelable, and the secondary constructor reads
 * the strings back in the order writeToParcel writes them.
 */
package com.zenvivo.recorder.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class LanguageData(
    var modelName: String?,
    var modelCode: String?,
    var translateCode: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order modelName, modelCode, translateCode must match the constructor's reads, or
     * values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelName)
        parcel.writeString(modelCode)
        parcel.writeString(translateCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<LanguageData> {
        override fun createFromParcel(parcel: Parcel): LanguageData {
            return LanguageData(parcel)
        }

        override fun newArray(size: Int): Array<LanguageData?> {
            return arrayOfNulls(size)
        }
    }
}
