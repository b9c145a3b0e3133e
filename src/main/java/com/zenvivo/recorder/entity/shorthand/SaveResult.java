/*
 * Holds a single public int fileId with no accessors; it is 0 until assigned.
 */
package com.zenvivo.recorder.entity.shorthand;

public class SaveResult {
    public int fileId;
}
