/*
 * Describes a deletion of one record, given by local id or file id (deleteFlag 0), or of a list of
 * records (deleteFlag 1). A receiver can test whether a record it holds is among those deleted.
 */
package com.zenvivo.recorder.event;

import android.text.TextUtils;

import com.zenvivo.recorder.base.BaseEventBus;
import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class DeleteRecordEvent extends BaseEventBus {
	public int recordLID = -1;
	public String fileId = "";
	public List<TbRecordInfo> recordList = new ArrayList<>();
	public int deleteFlag = -1;

	public DeleteRecordEvent(int recordLID, String fileId) {
		this.recordLID = recordLID;
		this.fileId = fileId;
		this.deleteFlag = 0;
	}

	public DeleteRecordEvent(List<TbRecordInfo> recordList) {
		this.recordList = recordList;
		this.deleteFlag = 1;
	}

	public DeleteRecordEvent(int recordLID) {
		this(recordLID, "");
	}

	public DeleteRecordEvent(String fileId) {
		this(-1, fileId);
	}

	/**
	 * Returns false when neither id was given; otherwise it matches on an equal non-empty fileId
	 * or an equal recordLID.
	 */
	public boolean checkSingleRecord(TbRecordInfo recordInfo) {
		if (recordInfo == null) {
			return false;
		}
		if (!TextUtils.isEmpty(fileId) || recordLID != -1) {
			return ((!TextUtils.isEmpty(fileId) && fileId.equals(recordInfo.fileId))
					|| recordLID == recordInfo.recordLID);
		}
		return false;
	}

	/**
	 * A null or empty list gives false; a list entry matches on an equal recordLID, or on its own
	 * non-empty fileId.
	 */
	public boolean checkMoreRecord(TbRecordInfo recordInfo) {
		if (recordInfo == null) {
			return false;
		}
		if (recordList == null || recordList.size() < 1) {
			return false;
		}
		for (TbRecordInfo tbRecordInfo : recordList) {
			if (recordInfo.recordLID == tbRecordInfo.recordLID) {
				return true;
			}
			if (!TextUtils.isEmpty(tbRecordInfo.fileId) && tbRecordInfo.fileId.equals(recordInfo.fileId)) {
				return true;
			}
		}
		return false;
	}

}
