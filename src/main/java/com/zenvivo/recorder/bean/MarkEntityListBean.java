package com.zenvivo.recorder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The marks stored for one record.
 */
public class MarkEntityListBean {
    private List<MarkEntity> marks = new ArrayList<>();

    /**
     * Never null; a reply without marks gives an empty list.
     */
    public List<MarkEntity> getMarks() {
        if (marks == null) {
            marks = new ArrayList<>();
        }
        return marks;
    }
}
