/*
 * Parcelable result holding a list of HighLightTextBean spans plus tl and type values, so a whole
 * result can be written to and rebuilt from a Parcel.
 */
package com.zenvivo.recorder.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecognizeResultModel implements Parcelable {
    public List<HighLightTextBean> data;
    public long tl;
    public int type;

    public RecognizeResultModel() { }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is list, tl, type; the Parcel constructor reads in the same order and
        // rebuilds the list with HighLightTextBean.CREATOR.
        parcel.writeTypedList(this.data);
        parcel.writeLong(this.tl);
        parcel.writeInt(this.type);
    }

    public RecognizeResultModel(Parcel in) {
        this.data = in.createTypedArrayList(HighLightTextBean.CREATOR);
        this.tl = in.readLong();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecognizeResultModel> CREATOR = new Creator<RecognizeResultModel>() {
        @Override
        public RecognizeResultModel createFromParcel(Parcel source) {
            return new RecognizeResultModel(source);
        }

        @Override
        public RecognizeResultModel[] newArray(int size) {
            return new RecognizeResultModel[size];
        }
    };
}
