/*
 * A generic response envelope holding a status code, a payload of type T and a status message,
 * with a toString that prints all three.
 */
package com.zenvivo.recorder.retrofit;

public class NetData<T> {
    public int status_code;
    public T data;
    public String status_msg;

    @Override
    public String toString() {
        return "NetData{" +
                "status_code=" + status_code +
                ", data=" + data +
                ", status_msg='" + status_msg + '\'' +
                '}';
    }
}
