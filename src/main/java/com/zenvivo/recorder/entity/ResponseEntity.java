/*
 * Holds one decoded network reply: a numeric code, a note, a call type, a typed payload and a
 * success flag. Every field has a plain getter and setter, and toString prints all five for
 * logging.
 */
package com.zenvivo.recorder.entity;

/**
 * 描述：网络请求返回实体
 */
public class ResponseEntity<T> {

    private int code;

    private String note;

    private String callType;

    private T data;
    // 标志，表述请求是否成功/失败
    private boolean isRequestSuccessful = true;

    public boolean isRequestSuccessful() {
        return isRequestSuccessful;
    }

    public void setRequestSuccessful(boolean requestSuccessful) {
        isRequestSuccessful = requestSuccessful;
    }

    public int getCode() {
        return code;
    }

    public String getNote() {
        return note;
    }

    public T getData() {
        return data;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseEntity{" +
                "code=" + code +
                ", note='" + note + '\'' +
                ", callType='" + callType + '\'' +
                ", data=" + data +
                ", isRequestSuccessful=" + isRequestSuccessful +
                '}';
    }
}
