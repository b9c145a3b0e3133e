/*
 * Pairs a file's string id and name with text and an integer status.
 */
package com.zenvivo.recorder.bean

data class FileData(val fileId: String, val fileName: String, val text: String, val fileStatus: Int)
