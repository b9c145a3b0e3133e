/*
 * Loads the native NoiseCancel library when the class loads and exposes its noise-cancel routine
 * for arrays of 16-bit samples.
 */
package com.zenvivo.recorder.jni;

public class NoiseCancel {
    static {
        System.loadLibrary("NoiseCancel");
    }

    public native static short[] noiseCancel(boolean enableNoise, short[] data, int sampleRate, double bandHeadFreq);
}
