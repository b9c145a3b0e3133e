/*
 * Holds two private int constants, 0 and 1, for invite states.
 */
package com.zenvivo.recorder.entity;

/**
 * 邀请好友状态值：未分享/未接收、新用户
 */
public final class InviteDataKt {
    private static final int SHARE_NOT_RECEIVE = 0;
    private static final int NEW_USER = 1;
}
