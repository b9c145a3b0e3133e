/*
 * Top-level recognition response: a list of RecognizeData segments plus tl, sil_len, eou_res,
 * vol_res and type, with plain getters and setters and a debug toString.
 */
package com.zenvivo.recorder.entity;

import java.util.List;

public class RecognizeRootData {

    private List<RecognizeData> data;
    /**
     * tl is an int here, while RecognizeResultModel keeps its tl as a long.
     */
    private int tl;
    private int sil_len;
    private EouRes eou_res;
    private int vol_res;
    private String type;

    public List<RecognizeData> getData() {
        return data;
    }

    public EouRes getEou_res() {
        return eou_res;
    }

    public int getSil_len() {
        return sil_len;
    }

    public int getTl() {
        return tl;
    }

    public String getType() {
        return type;
    }

    public int getVol_res() {
        return vol_res;
    }

    public void setData(List<RecognizeData> data) {
        this.data = data;
    }

    public void setEou_res(EouRes eou_res) {
        this.eou_res = eou_res;
    }

    public void setSil_len(int sil_len) {
        this.sil_len = sil_len;
    }

    public void setTl(int tl) {
        this.tl = tl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVol_res(int vol_res) {
        this.vol_res = vol_res;
    }

    /**
     * Neither RecognizeData nor EouRes overrides toString, so the elements of data and the eou_res
     * value print as default object identities inside this string.
     */
    @Override
    public String toString() {
        return "RecognizeRootData{" +
                "data=" + data +
                ", tl=" + tl +
                ", sil_len=" + sil_len +
                ", eou_res=" + eou_res +
                ", vol_res=" + vol_res +
                ", type='" + type + '\'' +
                '}';
    }
}
