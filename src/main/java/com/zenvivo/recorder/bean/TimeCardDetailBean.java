/*
 * Holds a parsed time-card detail reply. Detail carries the card's number, name, durations and
 * dates, and Array lists each order that drew time from the card. No field has a setter, so all of
 * them are set from outside the class, and the getters return them unchanged.
 */
package com.zenvivo.recorder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One time card ("detail") and its usage records ("array"). Times are in seconds.
 */
public class TimeCardDetailBean {
    private Detail detail;
    /**
     * Starts as an empty list, but getArray returns the field as it is, so a reply that sets it to
     * null yields null to callers.
     */
    private List<Array> array = new ArrayList<>();

    public Detail getDetail() {
        return detail;
    }

    public List<Array> getArray() {
        return array;
    }

    public static class Detail {
        private String cardNumber;
        private String cardName;
        /**
         * Durations here are long, while TimeCardBean.TimeCard keeps the same seconds in int
         * fields.
         */
        private long duration;
        private long remainingDuration;
        private long createTime;
        private long expirationTime;
        private String sourceName;

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardName() {
            return cardName;
        }

        public long getDuration() {
            return duration;
        }

        public long getRemainingDuration() {
            return remainingDuration;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        public String getSourceName() {
            return sourceName;
        }

        /**
         * True once the expiration time (seconds) has passed.
         */
        public boolean hasExpired() {
            // The stored seconds are turned into ms to compare with the clock. Example: an
            // expirationTime of 1000 s is 1,000,000 ms, so the card counts as expired once
            // currentTimeMillis passes that value.
            return expirationTime * 1000L < System.currentTimeMillis();
        }
    }

    /**
     * One use of the card: the order it paid and the duration it took.
     */
    public static class Array {
        private String orderNumber;
        private int leftDuration;
        private String time;

        public String getOrderNumber() {
            return orderNumber;
        }

        public int getLeftDuration() {
            return leftDuration;
        }

        public String getTime() {
            return time;
        }
    }
}
