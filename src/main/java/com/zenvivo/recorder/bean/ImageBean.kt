/*
 * Image entry: title, optional type, link and image, plus sort, client, status and language
 * fields.
 */
package com.zenvivo.recorder.bean

data class ImageBean(
    val id: Int,
    val title: String,
    val type: String?,
    val link: String?,
    val image: String?,
    val sort: Int,
    val client: String,
    val onlineStatus: String,
    val languageType: String
)
