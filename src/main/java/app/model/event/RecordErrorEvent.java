/*
 * BaseEvent pairing a non-null TbRecordInfo with a non-null error message. Both are final, set
 * once in the constructor and exposed through getters; the errMsg parameter becomes the
 * errorMessage field.
 */
package app.model.event;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.TbRecordInfo;

import org.jetbrains.annotations.NotNull;

public final class RecordErrorEvent extends BaseEvent {
    @NotNull
    public final TbRecordInfo info;
    @NotNull
    public final String errorMessage;

    @NotNull
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    @NotNull
    public final TbRecordInfo getInfo() {
        return this.info;
    }

    public RecordErrorEvent(@NotNull TbRecordInfo info, @NotNull String errMsg) {
        super();
        this.info = info;
        this.errorMessage = errMsg;
    }
}
