package com.zenvivo.recorder.retrofit;

/**
 * Error reply of the server, parsed by Gson from an HTTP error body, or built by NetObserver when
 * there is no parsable body. data is kept as parsed, since error replies carry any JSON there.
 */
public class ErrorMsg {
    private int status_code;
    private String status_msg;
    private Object data;

    public ErrorMsg(String msg, int code, String data) {
        this.status_msg = msg;
        this.status_code = code;
        this.data = data;
    }

    public int getStatus_code() {
        return status_code;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    @Override
    public String toString() {
        return "ErrorMsg{" +
                "status_code=" + status_code +
                ", status_msg='" + status_msg + '\'' +
                ", data=" + data +
                '}';
    }
}
