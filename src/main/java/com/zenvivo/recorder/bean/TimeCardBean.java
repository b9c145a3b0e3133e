package com.zenvivo.recorder.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's time cards ("array") and how many there are ("total"). Times are in seconds.
 */
public class TimeCardBean {
    private List<TimeCard> array = new ArrayList<>();
    private int total;

    /**
     * Never null; a reply without cards gives an empty list.
     */
    public List<TimeCard> getArray() {
        return array == null ? new ArrayList<>() : array;
    }

    public int getTotal() {
        return total;
    }

    public static class TimeCard {
        private String cardNumber;
        private String cardName;
        private int duration;
        private int remainingDuration;
        private long expirationTime;

        public String getCardNumber() {
            return cardNumber;
        }

        public String getCardName() {
            return cardName;
        }

        public int getDuration() {
            return duration;
        }

        public int getRemainingDuration() {
            return remainingDuration;
        }

        public long getExpirationTime() {
            return expirationTime;
        }

        /**
         * True once the expiration time (seconds) has passed.
         */
        public boolean isExpired() {
            return expirationTime * 1000L < System.currentTimeMillis();
        }
    }
}
