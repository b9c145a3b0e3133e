/*
 * Path prefixes for ApiService. They are const so annotation arguments can use them, and Java sees
 * them in ApiServiceKt.
 */
@file:JvmName("ApiServiceKt")

package com.zenvivo.recorder.retrofit.service

const val rPath = "/voice_bank/api/v1/audio/record"
const val tPath = "/voice_bank/api/v1/audio/text"
const val sPath = "/voice_bank/api/v1/s"
const val dPath = "/voice_bank/api/v1/dictation/audio"
const val bPath = "/voice_bank/api/v1/audio/bytes"
const val lPath = "/voice_bank/api/v1/download"
