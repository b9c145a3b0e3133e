/*
 * Event-bus message carrying a read-only list of TbRecordInfo records.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.entity.TbRecordInfo

class IndexRecordListEvent(val records: List<TbRecordInfo>) : BaseEventBus()
