package com.zenvivo.recorder.base.mvp;

/**
 * Event type of the scan-and-import list (the type argument of its ImportView).
 */
public class ImportEvent {
}
