/*
 * Sorts entries by where their id appears in a priority list. An entry whose id is found inside an
 * earlier list element gets a higher priority and sorts first. Ids found in no element sort after
 * all listed ones.
 */
package com.zenvivo.recorder.util;

import com.zenvivo.recorder.entity.ResolveInfoEntity;

import java.util.Comparator;

public class ResolveComparator implements Comparator<ResolveInfoEntity> {

    public String[] array;

    public ResolveComparator(String[] array) {
        this.array = array;
    }

    public int getPriority(String id) {
        int pos = indexOf(id);
        // Priorities of listed ids run from length down to 1, so -1 for an unlisted id is always
        // lowest. Example: three elements, match at index 0 gives 3.
        if (pos < 0) {
            return pos;
        }
        return array.length - pos;
    }

    public int indexOf(String id) {
        for (int i = 0; i < array.length; i++) {
            // Substring match, so id "b" matches element "a.b".
            if (array[i].contains(id)) {
                return i;
            }
        }
        return -1;
    }

    // 优先级高的排在前面
    @Override
    public int compare(ResolveInfoEntity o1, ResolveInfoEntity o2) {
        return getPriority(o2.getId()) - getPriority(o1.getId());
    }
}
