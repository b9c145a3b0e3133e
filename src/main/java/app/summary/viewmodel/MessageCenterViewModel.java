/*
 * Wraps one MessageViewModel instance and forwards each call to it. The three LiveData fields are
 * read from it once, when this view model is built, and the getters return those same references.
 */
package app.summary.viewmodel;

import androidx.lifecycle.LiveData;

import app.message.MessageViewModel;

import androidx.lifecycle.ViewModel;

import com.zenvivo.recorder.bean.MsgResponse;

import kotlin.jvm.internal.Intrinsics;

public final class MessageCenterViewModel extends ViewModel {
    public final MessageViewModel repository = new MessageViewModel();
    public final LiveData<MsgResponse> messages = repository.getMsgList();
    public final LiveData<Integer> unreadCount = repository.getUnreadSize();
    public final LiveData<Boolean> unreadFlag = repository.getReadAll();

    public final LiveData<MsgResponse> getMessages() {
        return messages;
    }

    public final LiveData<Boolean> getUnreadFlag() {
        return unreadFlag;
    }

    public final LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    /**
     * Only asks for the unread size; the message list itself is fetched through setBadge.
     */
    public final void refreshMessages() {
        repository.fetchUnreadSize();
    }

    /**
     * The count is turned into text for fetchMessages; null becomes the empty string, which is
     * what clearBadge sends.
     */
    public final void setBadge(Integer unread) {
        Object value = unread == null ? "" : unread;
        repository.fetchMessages(value.toString());
    }

    public final void clearBadge() {
        setBadge(null);
    }

    public final void markAllRead() {
        repository.readAllMessages();
    }

    public final void dismissNotify(String notifyId) {
        Intrinsics.checkNotNullParameter(notifyId, "notifyId");
        repository.readMessage(notifyId);
    }

    public final void clearAll() {
        repository.resetPageIndex();
    }
}
