/*
 * Immutable list row holding title, first and last flags plus a bean detail and a month detail,
 * either of which may be null.
 */
package com.zenvivo.recorder.entity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BeanGroupData {

    private final boolean isTitle;
    private final boolean isFirst;
    private final boolean isLast;
    private final BeanDetailData.BeanDetail beanDetail;
    private final BeanDetailData.MonthDetail dateDetail;

    public BeanGroupData(boolean isTitle, boolean isFirst, boolean isLast, BeanDetailData.BeanDetail beanDetail, BeanDetailData.MonthDetail dateDetail) {
        this.isTitle = isTitle;
        this.isFirst = isFirst;
        this.isLast = isLast;
        this.beanDetail = beanDetail;
        this.dateDetail = dateDetail;
    }

    public final BeanDetailData.BeanDetail getBeanDetail() {
        return beanDetail;
    }

    public final BeanDetailData.MonthDetail getDateDetail() {
        return dateDetail;
    }

    public final boolean isFirst() {
        return isFirst;
    }

    public final boolean isLast() {
        return isLast;
    }

    public final boolean isTitle() {
        return isTitle;
    }

    // Default-argument constructor: each set bit in mask selects the default value for that parameter
    public BeanGroupData(boolean isTitle, boolean isFirst, boolean isLast, BeanDetailData.BeanDetail beanDetail,
            BeanDetailData.MonthDetail dateDetail, int mask, DefaultConstructorMarker marker) {
        // Bits 1, 2, 4, 8 and 0x10 map to the five parameters in order. For example, mask 6 keeps
        // isTitle, beanDetail and dateDetail as passed but forces isFirst and isLast to false.
        this((mask & 1) != 0 ? false : isTitle, (mask & 2) != 0 ? false : isFirst, (mask & 4) != 0 ? false : isLast,
                (mask & 8) != 0 ? null : beanDetail, (mask & 0x10) != 0 ? null : dateDetail);
    }

    /**
     * Mask 31 sets all five bits, so every flag ends up false and both details null, whatever
     * values are passed alongside it.
     */
    public BeanGroupData() {
        this(false, false, false, null, null, 31, null);
    }
}
