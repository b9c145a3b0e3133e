/*
 * Holds a user's time quotas: an overall limit and usage plus a separate daily limit and usage,
 * behind getters and setters that store values unchecked. Nothing here compares usage with its
 * limit or resets the daily pair, so callers must do both.
 */
package com.zenvivo.recorder.entity;

public class UserLimit {

    private int timeLimit;
    private int userId;
    private int timeUsed;

    // 配合每日限制使用
    private int timeLimitToday;
    private int timeUsedToday;

    public int getTimeLimit() {
        return timeLimit;
    }

    public int getTimeLimitToday() {
        return timeLimitToday;
    }

    public int getTimeUsed() {
        return timeUsed;
    }

    public int getTimeUsedToday() {
        return timeUsedToday;
    }

    public int getUserId() {
        return userId;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setTimeLimitToday(int timeLimitToday) {
        this.timeLimitToday = timeLimitToday;
    }

    public void setTimeUsed(int timeUsed) {
        this.timeUsed = timeUsed;
    }

    public void setTimeUsedToday(int timeUsedToday) {
        this.timeUsedToday = timeUsedToday;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }


}
