/*
 * Groups three nullable integers: exchangeAmount, signRewardNumber and signRewardType.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

@Keep
data class ExchangeProductData(
    val exchangeAmount: Int?,
    val signRewardNumber: Int?,
    val signRewardType: Int?
)
