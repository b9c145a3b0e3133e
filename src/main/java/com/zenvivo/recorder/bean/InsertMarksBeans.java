package com.zenvivo.recorder.bean;

import java.util.List;

/**
 * JSON body of the insert-marks request; Gson writes the field names as the keys.
 */
public class InsertMarksBeans {
    private final List<MarkEntity> marks;
    private final boolean upEd;
    private final String updateTime;

    public InsertMarksBeans(List<MarkEntity> marks, boolean upEd, String updateTime) {
        this.marks = marks;
        this.upEd = upEd;
        this.updateTime = updateTime;
    }
}
