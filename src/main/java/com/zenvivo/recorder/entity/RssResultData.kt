/*
 * Carries one audio item's name, format, URI, duration and artwork path. It is Parcelable so it
 * can be passed through Android Bundles or Intents.
 */
package com.zenvivo.recorder.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class RssResultData(
    val name: String?,// 音频名字
    val format: String?,// 音频格式
    val url: String?,// 音频文件Uri
    val duration: Long,// 时长
    val imagePath: String?// 艺术照片存储地址
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing only one of the
     * two orders would shuffle values between fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(format)
        parcel.writeString(url)
        parcel.writeLong(duration)
        parcel.writeString(imagePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Android runtime finds it when it rebuilds single instances or arrays
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<RssResultData> {
        override fun createFromParcel(parcel: Parcel): RssResultData {
            return RssResultData(parcel)
        }

        override fun newArray(size: Int): Array<RssResultData?> {
            return arrayOfNulls(size)
        }
    }
}
