package com.zenvivo.recorder.bean;

/**
 * A transcription model offered under a language: its code and display name.
 */
public class ModelData {
    private int modelCode;
    private String modelFieldName;

    public int getModelCode() {
        return modelCode;
    }

    public String getModelFieldName() {
        return modelFieldName;
    }

    @Override
    public String toString() {
        return "ModelData{modelCode=" + modelCode + ", modelFieldName='" + modelFieldName + "'}";
    }
}
