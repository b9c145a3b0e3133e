/*
 * Model entry that Gson fills from either of two JSON shapes: the language keys and the alternate
 * model code and field keys all map onto the same id, name and type fields.
 */
package com.zenvivo.recorder.entity;

import com.google.gson.annotations.SerializedName;
import com.zenvivo.recorder.bean.AbsTemplateBean;
import com.zenvivo.recorder.bean.ModelData;

import java.util.List;

public class LanguageModel {

    @SerializedName(value = "modelLanguageId", alternate = "modelCode")
    public int modelId;

    @SerializedName(value = "modelLanguageName", alternate = "modelFieldName")
    public String modelName;

    @SerializedName(value = "modelLanguageType", alternate = "modelFieldType")
    public int modelType;

    public List<ModelData> modelData;

    public List<AbsTemplateBean> absTemplateData;

    /**
     * absTemplateData is left out of this string.
     */
    @Override
    public String toString() {
        return "LanguageModel{" + "modelId=" + modelId + ", modelName='" + modelName + '\''
                + ", modelType=" + modelType + ", modelData=" + modelData + '}';
    }
}
