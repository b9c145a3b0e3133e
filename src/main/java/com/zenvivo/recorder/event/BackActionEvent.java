/*
 * Carries one action code from the playback service to its listeners, with either an int or a
 * boolean argument depending on the constructor used. The nine codes are distinct int values. The
 * service pairs PLAY with a position, RECORD with a record id and COMPLETE with a last-in-list
 * flag.
 */
package com.zenvivo.recorder.event;

import com.zenvivo.recorder.base.BaseEventBus;

/**
 * 播放服务回传给界面的动作事件
 */
public class BackActionEvent extends BaseEventBus {
	public static final int BACK_ACTION_DOWNLOAD = 0;   // 下载
	public static final int BACK_ACTION_UPDATE = 0b1000;
	public static final int BACK_ACTION_DURATION = 0b1000_0000_0000_0000;
	public static final int BACK_ACTION_STOP = 0b1000_0000_0000_1000;
	public static final int BACK_ACTION_SEEKTO = 0b1000_0000_1000_1000;

	public static final int BACK_ACTION_COMPLETE = 0b1000_1000_0000_0000;
	public static final int BACK_ACTION_RECORD = 0b1000_1000_0000_1000;
	public static final int BACK_ACTION_PAUSE = 0b1000_1000_1000_0000;
	public static final int BACK_ACTION_PLAY = 0b1000_1000_1000_1000;

	/**
	 * All three constructors overwrite this PLAY default.
	 */
	private int mBackAction = BACK_ACTION_PLAY;
	private int mParam;
	private boolean mBoolParam = false;

	public BackActionEvent(int backAction) {
		mBackAction = backAction;
	}

	public BackActionEvent(int backAction, int param) {
		mBackAction = backAction;
		mParam = param;
	}

	public BackActionEvent(int backAction, boolean boolParam) {
		mBackAction = backAction;
		mBoolParam = boolParam;
	}

	public int getBackAction() {
		return mBackAction;
	}

	public int getParam() {
		return mParam;
	}

	public boolean getBoolParam() {
		return mBoolParam;
	}
}
