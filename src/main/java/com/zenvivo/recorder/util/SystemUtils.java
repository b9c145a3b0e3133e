/*
 * Holds a mutable system-type field (default 0) and three type constants: 1, 2, 3.
 */
package com.zenvivo.recorder.util;

public class SystemUtils {

    public static int SYSTEM_TYPE = 0;
    public static final int SYSTEM_TYPE_MIUI =  0x00000001;
    public static final int SYSTEM_TYPE_FLYME =  0x00000002;
    public static final int SYSTEM_TYPE_ANDROID =  0x00000003;
}
