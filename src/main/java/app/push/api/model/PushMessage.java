/*
 * Serializable value holding a push message's title, id, type, content and extra text.
 */
package app.push.api.model;

import java.io.Serializable;

/**
 * 推送消息
 */
public final class PushMessage implements Serializable {
    public String title;
    public String msgId;
    public String type;
    public String content;
    public String extra;

    /**
     * Fields are first set to empty strings and then overwritten, so a null argument leaves that
     * field null.
     */
    public PushMessage(String title, String msgId, String type, String content, String extra) {
        this.title = "";
        this.msgId = "";
        this.type = "";
        this.content = "";
        this.extra = "";
        this.title = title;
        this.msgId = msgId;
        this.type = type;
        this.content = content;
        this.extra = extra;
    }

    /**
     * Every field starts as an empty string.
     */
    public PushMessage() {
        this.title = "";
        this.msgId = "";
        this.type = "";
        this.content = "";
        this.extra = "";
    }

    public final String getContent() {
        return this.content;
    }

    public final String getExtra() {
        return this.extra;
    }
}
