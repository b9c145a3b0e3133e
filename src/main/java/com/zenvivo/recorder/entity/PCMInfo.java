/*
 * Pairs a record name with its list of AudioMark flags.
 */
package com.zenvivo.recorder.entity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PCMInfo {

    private String recordName;

    private List<? extends AudioMark> audioFlags;

    /**
     * The stored list is typed with a wildcard, so it is returned through an unchecked cast to
     * List<AudioMark>.
     */
    public final List<AudioMark> getAudioFlags() {
        return (List<AudioMark>) audioFlags;
    }

    public final String getRecordName() {
        return recordName;
    }

    public final void setAudioFlags(List<? extends AudioMark> audioFlags) {
        this.audioFlags = audioFlags;
    }

    public final void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public PCMInfo(String recordName, List<? extends AudioMark> audioFlags) {
        // A null flag list throws here at construction, while recordName may be null.
        Intrinsics.checkNotNullParameter(audioFlags, "flags");
        this.recordName = recordName;
        this.audioFlags = audioFlags;
    }
}
