/*
 * Binds two native methods from the NativeNoiseSup library, which is loaded once when the class
 * initializes; nativeLoaded turns false if loading fails.
 */
package com.zenvivo.recognize.library.jni;

public class NativeNoiseSup {

    public static boolean nativeLoaded = true;

    public native int init();

    public native int getNoiseLen(short[] samples, int audioLen);

    static {
        try {
            System.loadLibrary("NativeNoiseSup");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            nativeLoaded = false;
        }
    }
}
