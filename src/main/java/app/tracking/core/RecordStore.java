package app.tracking.core;

import app.capture.store.RecordSender;

/**
 * Holds the sender that stores records; null until the processor sets it.
 */
public final class RecordStore {
    public static final RecordStore instance = new RecordStore();

    private volatile RecordSender sender;

    private RecordStore() {
    }

    public RecordSender getSender() {
        return sender;
    }

    public void setSender(RecordSender sender) {
        this.sender = sender;
    }
}
