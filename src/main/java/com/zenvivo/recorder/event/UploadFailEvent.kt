/*
 * Event-bus message pairing a TbRecordInfo with an error message string.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.entity.TbRecordInfo

class UploadFailEvent(val info: TbRecordInfo, val errMsg: String) : BaseEventBus()
