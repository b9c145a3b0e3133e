/*
 * Integer keyword status; keywords and abstracts default to null when omitted.
 */
package com.zenvivo.recorder.bean

data class KeywordStatusBean(
    val keywordStatus: Int,
    val keywords: String? = null,
    val abstracts: String? = null
)
