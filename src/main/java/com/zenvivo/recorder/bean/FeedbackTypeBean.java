package com.zenvivo.recorder.bean;

/**
 * A feedback category: level 0 is a top category, other levels sit under parentId.
 */
public class FeedbackTypeBean {
    private final int level;
    private final String name;
    private final int id;
    private final int parentId;

    public FeedbackTypeBean(int level, String name, int id) {
        this(level, name, id, 0);
    }

    public FeedbackTypeBean(int level, String name, int id, int parentId) {
        this.level = level;
        this.name = name;
        this.id = id;
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
