package com.zenvivo.recorder.bean;

/**
 * Element type of the text editor's undo and redo lists; no step is recorded in them yet.
 */
public class UndoBean {
}
