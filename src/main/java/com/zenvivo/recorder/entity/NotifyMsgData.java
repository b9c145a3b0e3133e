package com.zenvivo.recorder.entity;

/**
 * Reply of the notify message request; notifyMsg is null when there is nothing to show.
 */
public class NotifyMsgData {
    private NotifyMsg notifyMsg;

    public NotifyMsg getNotifyMsg() {
        return notifyMsg;
    }

    public static class NotifyMsg {
        private String notifyTitle;
        private String notifyText;

        public String getNotifyTitle() {
            return notifyTitle;
        }

        public String getNotifyText() {
            return notifyText;
        }
    }
}
