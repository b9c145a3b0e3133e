/*
 * Wraps a nullable total with nullable lists of entry details and monthly summaries, so every
 * field needs a null check.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

@Keep
data class BeanDetailData(
    val total: Int?,
    val list: List<BeanDetail>?,
    val monthList: List<MonthDetail>?
) {
    @Keep
    data class BeanDetail(
        val coinPicPath: String?,
        val coinDetailName: String?,
        val enCoinDetailName: String?,
        val changeNumber: Int?,
        val yearAndMonth: String?,
        val createTime: Long?
    )

    @Keep
    data class MonthDetail(
        val yearMonth: String?,
        val gainCoin: Int?,
        val costCoin: Int?
    ) {
        /**
         * Only yearMonth counts for equality, so two summaries for the same month but with
         * different gainCoin or costCoin are equal, and a set keeps only one.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            return other is MonthDetail && yearMonth == other.yearMonth
        }

        /**
         * Hash uses yearMonth alone to match equals, and a null month hashes to 0.
         */
        override fun hashCode(): Int {
            return yearMonth?.hashCode() ?: 0
        }
    }
}
