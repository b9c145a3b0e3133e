/*
 * Carries an edited record; the playback service swaps it in when its recordLID matches the
 * current one.
 */
package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.entity.TbRecordInfo;

public class UpdateRecordEvent extends BaseEventBus {
	public TbRecordInfo tbRecordInfo;

	public UpdateRecordEvent(TbRecordInfo tbRecordInfo) {
		this.tbRecordInfo = tbRecordInfo;
	}
}
