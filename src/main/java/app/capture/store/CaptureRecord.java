package app.capture.store;

/**
 * One captured analytics record, a row of tb_cbas_data: the id (null until inserted), the record
 * type, its JSON content and its time in ms.
 */
public final class CaptureRecord {
    private final Long id;
    private final int type;
    private final String content;
    private final long time;

    public CaptureRecord(Long id, int type, String content, long time) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
