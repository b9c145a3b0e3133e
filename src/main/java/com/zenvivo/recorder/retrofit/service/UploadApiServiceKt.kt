/*
 * Chunk-upload path prefix, kept const so annotation string templates can use it.
 */
@file:JvmName("UploadApiServiceKt")

package com.zenvivo.recorder.retrofit.service

const val uploadPath = "/voice_bank/api/v1/chunk"
