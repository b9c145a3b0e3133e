/*
 * Holds the source and target language codes and labels, plus the free flag and a type id.
 */
package com.zenvivo.recorder.bean

import androidx.annotation.Keep

/**
 * Unlike the other beans, all fields are var, so they can be changed after construction.
 */
@Keep
data class TranslationBean(
    var fromLang: String,
    var fromLangStr: String,
    var toLang: String,
    var toLangStr: String,
    var isFree: Int,
    var translate_type_id: String
)
