/*
 * The v2 path prefix, kept const so the Retrofit annotations can embed it.
 */
@file:JvmName("ListenServiceKt")

package com.zenvivo.recorder.retrofit.service

const val v2Path = "/voice_bank/api/v2"
