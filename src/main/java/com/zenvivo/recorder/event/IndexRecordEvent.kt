/*
 * Event-bus message carrying a single TbRecordInfo in a mutable property.
 */
package com.zenvivo.recorder.event

import com.zenvivo.recorder.base.BaseEventBus
import com.zenvivo.recorder.entity.TbRecordInfo

class IndexRecordEvent(var record: TbRecordInfo) : BaseEventBus()
