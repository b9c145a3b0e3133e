package com.zenvivo.recorder.base.mvp;

/**
 * View of the scan-and-import list: it scans storage for audio files and toggles the selection of
 * one row by position. E is the event type the view works with.
 */
public interface ImportView<E> {
    void scanFiles();

    void toggleSelection(int position);
}
