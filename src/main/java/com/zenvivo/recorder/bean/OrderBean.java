package com.zenvivo.recorder.bean;

import java.util.List;

/**
 * One transcription order of the order list: the audio files it covered and the durations it
 * took from the free time and the time cards (seconds). createTime is in seconds; status 2 is
 * paid.
 */
public class OrderBean {
    private final int totalDuration;
    private final List<AudioFile> audioFile;
    private final String orderNumber;
    private final int orderId;
    private final long createTime;
    private final int freeDuration;
    private final String source;
    private final int cardDuration;
    private final int status;

    public OrderBean(int totalDuration, List<AudioFile> audioFile, String orderNumber, int orderId,
                     long createTime, int freeDuration, String source, int cardDuration, int status) {
        this.totalDuration = totalDuration;
        this.audioFile = audioFile;
        this.orderNumber = orderNumber;
        this.orderId = orderId;
        this.createTime = createTime;
        this.freeDuration = freeDuration;
        this.source = source;
        this.cardDuration = cardDuration;
        this.status = status;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public List<AudioFile> getAudioFile() {
        return audioFile;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getFreeDuration() {
        return freeDuration;
    }

    public String getSource() {
        return source;
    }

    public int getCardDuration() {
        return cardDuration;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The order's values as one line of text, for the log.
     */
    public String getString() {
        return "OrderBean{" +
                "totalDuration=" + totalDuration +
                ", audioFile=" + (audioFile == null ? 0 : audioFile.size()) +
                ", orderNumber='" + orderNumber + '\'' +
                ", orderId=" + orderId +
                ", createTime=" + createTime +
                ", freeDuration=" + freeDuration +
                ", source='" + source + '\'' +
                ", cardDuration=" + cardDuration +
                ", status=" + status +
                '}';
    }

    /**
     * An audio file of the order and its duration in seconds.
     */
    public static class AudioFile {
        private final String fileName;
        private final int timeLen;

        public AudioFile(String fileName, int timeLen) {
            this.fileName = fileName;
            this.timeLen = timeLen;
        }

        public String getFileName() {
            return fileName;
        }

        public int getTimeLen() {
            return timeLen;
        }
    }
}
