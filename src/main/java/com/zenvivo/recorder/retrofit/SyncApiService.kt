/*
 * Declares a Retrofit service interface that has no endpoint methods.
 */
package com.zenvivo.recorder.retrofit

interface SyncApiService
