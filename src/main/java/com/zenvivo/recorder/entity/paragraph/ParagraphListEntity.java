/*
 * Wraps the asrResult list of ParagraphEntity objects, the top of the paragraph, sentence and word
 * nesting, and keeps the list by reference.
 */
package com.zenvivo.recorder.entity.paragraph;

import java.util.List;

public final class ParagraphListEntity {
    private List<ParagraphEntity> asrResult;

    public final List<ParagraphEntity> getAsrResult() {
        return this.asrResult;
    }

    public final void setAsrResult(List<ParagraphEntity> asrResult) {
        this.asrResult = asrResult;
    }
}
