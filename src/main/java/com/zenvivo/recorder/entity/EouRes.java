/*
 * Plain holder for two integers, error_code and has_feat, which RecognizeRootData nests as
 * eou_res; it defines no toString.
 */
package com.zenvivo.recorder.entity;

public class EouRes{
    private int error_code;
    private int has_feat;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getHas_feat() {
        return has_feat;
    }

    public void setHas_feat(int has_feat) {
        this.has_feat = has_feat;
    }
}
