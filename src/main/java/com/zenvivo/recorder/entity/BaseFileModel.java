/*
 * Pairs an integer type tag with one BaseFile item.
 */
package com.zenvivo.recorder.entity;

public class BaseFileModel<T extends BaseFile> {
    public int type;
    public T data;
}
