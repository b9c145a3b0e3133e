/*
 * Carries one store product from the server reply to other Android components. Its fields are
 * filled either by the protected constructor from a Parcel or from outside the class, since there
 * are no setters, and the getters only read them back. writeToParcel and the constructor have to
 * keep the same field order and types, because a Parcel stores no field names. CREATOR is the hook
 * Android uses to rebuild one object or an array of them.
 */
package com.zenvivo.recorder.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goods item of the store: a time card or VIP product paid with money (price, currency) or
 * exchanged for coins (exchangeCoin, originalCoin when discount is 1). duration is in seconds.
 */
public class ProductData implements Parcelable {
    private int goodsId;
    private String goodsName;
    private String enGoodsName;
    private String goodsIntroduce;
    private String enGoodsIntroduce;
    private int exchangeCoin;
    private int originalCoin;
    private int discount;
    private long duration;
    private long effectiveTime;
    private String price;
    private String currency;

    /**
     * Reads in exactly the order writeToParcel writes: one int, four strings, three ints, two
     * longs and two strings. A new field has to be added at the same place in both methods, or
     * every later value is read into the wrong field.
     */
    protected ProductData(Parcel in) {
        goodsId = in.readInt();
        goodsName = in.readString();
        enGoodsName = in.readString();
        goodsIntroduce = in.readString();
        enGoodsIntroduce = in.readString();
        exchangeCoin = in.readInt();
        originalCoin = in.readInt();
        discount = in.readInt();
        duration = in.readLong();
        effectiveTime = in.readLong();
        price = in.readString();
        currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsId);
        dest.writeString(goodsName);
        dest.writeString(enGoodsName);
        dest.writeString(goodsIntroduce);
        dest.writeString(enGoodsIntroduce);
        dest.writeInt(exchangeCoin);
        dest.writeInt(originalCoin);
        dest.writeInt(discount);
        dest.writeLong(duration);
        dest.writeLong(effectiveTime);
        dest.writeString(price);
        dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors in its parcelled form.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public static.
     */
    public static final Creator<ProductData> CREATOR = new Creator<ProductData>() {
        @Override
        public ProductData createFromParcel(Parcel in) {
            return new ProductData(in);
        }

        @Override
        public ProductData[] newArray(int size) {
            // Only allocates the array. Its slots stay null until the parcel's items are read into
            // them.
            return new ProductData[size];
        }
    };

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getEnGoodsName() {
        return enGoodsName;
    }

    public String getGoodsIntroduce() {
        return goodsIntroduce;
    }

    public String getEnGoodsIntroduce() {
        return enGoodsIntroduce;
    }

    public int getExchangeCoin() {
        return exchangeCoin;
    }

    public int getOriginalCoin() {
        return originalCoin;
    }

    public int getDiscount() {
        return discount;
    }

    public long getDuration() {
        return duration;
    }

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
