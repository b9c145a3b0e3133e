/*
 * Wraps a list of AudioTextBean.AsrResultBean entries in one data field with a plain getter and
 * setter.
 */
package com.zenvivo.recorder.bean;

import java.util.List;

public class AsrResultListBean {

    public List<AudioTextBean.AsrResultBean> data;

    public List<AudioTextBean.AsrResultBean> getData() {
        return data;
    }

    public void setData(List<AudioTextBean.AsrResultBean> data) {
        this.data = data;
    }

}
