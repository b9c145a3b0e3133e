/*
 * Holds one order's details and lets them travel between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two must
 * change together. getOrderStatusText turns the numeric status into text for display.
 */
package com.zenvivo.recorder

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @description： 订单实体
 */
@Keep
data class OrderBean(
    /**
     * 订单号
     */
    val orderNumber: String?,

    /**
     * 商品描述
     */
    val goodsName: String?,

    /**
     * 付款渠道
     */
    val payChannels: String?,

    /**
     * 订单状态
     */
    val orderStatus: Int?,

    /**
     * 价钱
     */
    val price: Double?,

    /**
     * 创建时间 时间戳
     */
    val createTime: Long?,

    /**
     * 完成时间
     */
    val finishTime: Long?,

    /**
     * 币种
     */
    val currency: String?
) : Parcelable {
    /**
     * Strings use readString, and the nullable numbers use readValue, so a null that was written
     * comes back as null; the safe cast also yields null if a value of another type is found.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString()
    )

    /**
     * writeValue records a type marker with each number, which lets readValue restore a null
     * status, price or time.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNumber)
        parcel.writeString(goodsName)
        parcel.writeString(payChannels)
        parcel.writeValue(orderStatus)
        parcel.writeValue(price)
        parcel.writeValue(createTime)
        parcel.writeValue(finishTime)
        parcel.writeString(currency)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Status codes 0 to 3 map to string resources; a null status or any other code, such as 5,
     * falls through to "--".
     */
    fun getOrderStatusText(context: Context): String {
        return when {
            orderStatus == 0 -> {
                context.getString(R.string.order_created)
            }
            orderStatus == 1 -> {
                context.getString(R.string.shape_order_none_one)
            }
            orderStatus == 2 -> {
                context.getString(R.string.order_finish)
            }
            orderStatus == 3 -> {
                context.getString(R.string.order_cancel)
            }
            else -> {
                "--"
            }
        }
    }

    /**
     * Android finds this companion under the name CREATOR to rebuild OrderBean objects; newArray
     * returns an array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<OrderBean> {
        override fun createFromParcel(parcel: Parcel): OrderBean {
            return OrderBean(parcel)
        }

        override fun newArray(size: Int): Array<OrderBean?> {
            return arrayOfNulls(size)
        }
    }
}
