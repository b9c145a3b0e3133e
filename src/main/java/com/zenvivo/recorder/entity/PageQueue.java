/*
 * Generic page of results filled by Gson. The records and total fields also accept the keys
 * taskList, audios and taskCount, so one class reads several JSON shapes.
 */
package com.zenvivo.recorder.entity;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class PageQueue<T> {

    @SerializedName(value = "records", alternate = {"taskList", "audios"})
    private List<T> records = new ArrayList<>();

    @SerializedName(value = "total", alternate = "taskCount")
    private int total;

    public final List<T> getRecords() {
        return records;
    }

    public final int getTotal() {
        return total;
    }

    public final void setRecords(List<T> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        records = list;
    }

    public final void setTotal(int i) {
        total = i;
    }
}
