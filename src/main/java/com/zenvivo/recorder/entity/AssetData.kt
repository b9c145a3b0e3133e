/*
 * Immutable data class pairing two non-null integer totals, allCoinNumber and allTimeCard.
 */
package com.zenvivo.recorder.entity

import androidx.annotation.Keep

@Keep
data class AssetData(
    val allCoinNumber: Int,
    val allTimeCard: Int
)
