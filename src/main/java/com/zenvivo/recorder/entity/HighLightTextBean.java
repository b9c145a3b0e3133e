/*
 * Highlighted text span with begin and end times, read from the JSON keys bg, ed and text. It
 * travels between Android components as a Parcelable, and RecognizeResultModel parcels lists of
 * these through CREATOR.
 */
package com.zenvivo.recorder.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 标红区域时间戳
 */
public class HighLightTextBean implements Parcelable, Cloneable {
    @SerializedName("bg")
    public long bgTime;
    @SerializedName("ed")
    public long edTime;
    @SerializedName("text")
    public String textContent;

    public HighLightTextBean() { }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order (begin, end, then text);
        // reordering one side corrupts the values read back.
        dest.writeLong(this.bgTime);
        dest.writeLong(this.edTime);
        dest.writeString(this.textContent);
    }

    public HighLightTextBean(Parcel in) {
        this.bgTime = in.readLong();
        this.edTime = in.readLong();
        this.textContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public HighLightTextBean clone() throws CloneNotSupportedException {
        return (HighLightTextBean) super.clone();
    }

    public static final Creator<HighLightTextBean> CREATOR = new Creator<HighLightTextBean>() {
        @Override
        public HighLightTextBean createFromParcel(Parcel source) {
            return new HighLightTextBean(source);
        }

        @Override
        public HighLightTextBean[] newArray(int size) {
            return new HighLightTextBean[size];
        }
    };
}
