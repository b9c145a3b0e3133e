package com.zenvivo.recorder.ui.activity

//外链已过期
const val share_expired = 70004

//分享用户已删除该录音
const val share_delete = 70008
