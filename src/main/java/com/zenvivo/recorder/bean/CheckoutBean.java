/*
 * An immutable value object: the constructor sets every field and the class has only getters, so a
 * settlement cannot change after it is built. The class does no arithmetic of its own. The deduct,
 * available and over values and the enough flag come in exactly as the caller computed them.
 */
package com.zenvivo.recorder.bean;

/**
 * Settlement of one transcription before it starts: what it will deduct from the time cards and
 * the free time, what remains available, and whether the time is enough. Times are in seconds.
 */
public class CheckoutBean {
    private final String modelName;
    private final String hotWords;
    private final int deductCardTime;
    private final int deductTotalTime;
    private final int deductFreeTime;
    private final String modelFieldName;
    /**
     * Taken as passed in; nothing in this class derives it from the available or deduct times.
     */
    private final boolean isTimeEnough;
    private final int availableCardTime;
    private final int availableFreeTime;
    private final int overDuration;

    /**
     * Values are stored without checks. Several int arguments sit next to each other, so swapping
     * two of them still compiles but silently mixes up which time is which.
     */
    public CheckoutBean(String modelName, String hotWords, int deductCardTime, int deductTotalTime,
                        int deductFreeTime, String modelFieldName, boolean isTimeEnough,
                        int availableCardTime, int availableFreeTime, int overDuration) {
        this.modelName = modelName;
        this.hotWords = hotWords;
        this.deductCardTime = deductCardTime;
        this.deductTotalTime = deductTotalTime;
        this.deductFreeTime = deductFreeTime;
        this.modelFieldName = modelFieldName;
        this.isTimeEnough = isTimeEnough;
        this.availableCardTime = availableCardTime;
        this.availableFreeTime = availableFreeTime;
        this.overDuration = overDuration;
    }

    public int getDeductCardTime() {
        return deductCardTime;
    }

    public int getDeductTotalTime() {
        return deductTotalTime;
    }

    public int getDeductFreeTime() {
        return deductFreeTime;
    }

    /**
     * Returns the flag as built; it can disagree with the times only if the caller passed it that
     * way.
     */
    public boolean isTimeEnough() {
        return isTimeEnough;
    }

    public int getAvailableCardTime() {
        return availableCardTime;
    }

    public int getAvailableFreeTime() {
        return availableFreeTime;
    }

    public int getOverDuration() {
        return overDuration;
    }
}
