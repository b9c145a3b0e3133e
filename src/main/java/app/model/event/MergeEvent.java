/*
 * Pairs a non-null TbRecordInfo with a nullable MergeFileResult in a BaseEvent. Both are final and
 * set once by the constructor. Receivers must check getResult for null before using it, while
 * getInfo can be used directly.
 */
package app.model.event;

import app.core2.BaseEvent;

import com.zenvivo.recorder.entity.MergeFileResult;
import com.zenvivo.recorder.entity.TbRecordInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MergeEvent extends BaseEvent {
    @NotNull
    public final TbRecordInfo info;
    @Nullable
    public final MergeFileResult result;

    @NotNull
    public final TbRecordInfo getInfo() {
        return this.info;
    }

    @Nullable
    public final MergeFileResult getResult() {
        return this.result;
    }

    public MergeEvent(@NotNull TbRecordInfo info, @Nullable MergeFileResult result) {
        super();

        this.info = info;
        this.result = result;
    }
}
