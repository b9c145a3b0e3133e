// Stand-in for the HXMonitor APM SDK's server reply (com.hexin.android.monitor.uploads.client.bean.BaseResponseBean):
// status code 0 is success.
package com.hexin.android.monitor.uploads.client.bean;

public class BaseResponseBean<T> {
    private int statusCode = -1;
    private String statusMessage;
    private T data;

    public boolean isSuccess() { return statusCode == 0; }
    public int getStatusCode() { return statusCode; }
    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String statusMessage) { this.statusMessage = statusMessage; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
