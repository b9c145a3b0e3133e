/*
 * Common view of list files: a start time and a move-up time.
 */
package com.zenvivo.recorder.entity;

public interface BaseFile {

    long getStartTime();

    long getMoveUpTime();
}
