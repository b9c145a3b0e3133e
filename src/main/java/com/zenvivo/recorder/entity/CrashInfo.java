/*
 * Pairs a crash log file with its time and cause text.
 */
package com.zenvivo.recorder.entity;

import java.io.File;

public class CrashInfo {
    public File file;
    public String time;
    public String cause;
}
