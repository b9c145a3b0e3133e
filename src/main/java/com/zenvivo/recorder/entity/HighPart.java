/*
 * Groups HighText items under a speaker name. The span runs from the first item's bg to the last
 * item's ed, and is 0 when data is null or empty.
 */
package com.zenvivo.recorder.entity;

import java.util.List;

public class HighPart {
    public String spkName;

    public List<HighText> data;

    public int getPartMaxPosition() {
        if (data == null || data.isEmpty()) {
            return 0;
        } else {
            return data.get(data.size() - 1).ed;
        }
    }

    public int getPartMinPosition() {
        if (data == null || data.isEmpty()) {
            return 0;
        } else {
            return data.get(0).bg;
        }
    }
}
