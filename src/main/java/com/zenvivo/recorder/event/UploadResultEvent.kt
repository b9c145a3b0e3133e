/*
 * Event-bus message pairing a TbRecordInfo with a MergeFileResult, both read-only after
 * construction.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.entity.MergeFileResult
import com.zenvivo.recorder.entity.TbRecordInfo

class UploadResultEvent(val info: TbRecordInfo, val merge: MergeFileResult) : BaseEventBus()
