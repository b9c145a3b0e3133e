/*
 * An empty class whose type alone is the whole message.
 */
package com.zenvivo.recorder.entity;

public class UpdateRecordFileEvent {}
