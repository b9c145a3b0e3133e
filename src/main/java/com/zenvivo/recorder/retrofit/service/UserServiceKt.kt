/*
 * Version-one path prefix for UserService, kept const for use in annotations.
 */
@file:JvmName("UserServiceKt")

package com.zenvivo.recorder.retrofit.service

const val userPath = "/voice_bank/api/v1"
