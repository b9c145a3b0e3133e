package com.zenvivo.recorder.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list reply: the page's items and the total over all pages.
 */
public class PageData<T> {
    private List<T> list = new ArrayList<>();
    private int total;

    /**
     * Never null; a reply without a list gives an empty one.
     */
    public List<T> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public int getTotal() {
        return total;
    }
}
