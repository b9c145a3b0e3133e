/*
 * Holds request fields: file ids, a separation flag, a model code, a source and hot words. The
 * constructor never sets source, so it stays 2, and clone makes a shallow field copy.
 */
package com.zenvivo.recorder.entity;

public class Batch2TextParam implements Cloneable {
    public String fileIds;
    public int separation = 0;
    public int modelCode = 2105;
    public int source = 2;
    public String hotWords;

    public Batch2TextParam(String fileId, int separation, int modelCode, String hotWords) {
        this.fileIds = fileId;
        this.separation = separation;
        this.modelCode = modelCode;
        this.hotWords = hotWords;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
