package app.voice.event;

import app.core2.BaseEvent;

/**
 * Flutter asked for the native detail page of this file (CommonMethodChannel jumpToAndroidDetail).
 */
public final class AndroidDetailEvent extends BaseEvent {

    public final String fileId;

    public AndroidDetailEvent(String fileId) {
        super();
        this.fileId = fileId;
    }
}
