/*
 * Holds a total count and a non-null FileData list; the total need not match the list size.
 */
package com.zenvivo.recorder.bean

data class SearchItem(
    val total: Int,
    val list: List<FileData>
)
