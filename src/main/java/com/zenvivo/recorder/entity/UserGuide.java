/*
 * Holds a user id and a creation time behind plain getters and setters, with no checks and no
 * database mapping.
 */
package com.zenvivo.recorder.entity;

public class UserGuide {

    public long createTime;

    public int userId;

    public long getCreateTime() {
        return createTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

}
