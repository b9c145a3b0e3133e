/*
 * Feeds silence and a constant tone to Utils.calculateVolume.
 */
package com.zenvivo.recorder.view.widget.audiowave;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The level that the older recorder's wave is drawn from. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    @Test
    public void silenceReadsZeroAndAToneItsPower() {
        assertEquals(0, Utils.calculateVolume(new short[1600], 1600));
        short[] tone = new short[1600];
        java.util.Arrays.fill(tone, (short) 100);
        // A constant 100 reads 40, which equals 20·log10(100).
        assertEquals(40, Utils.calculateVolume(tone, 1600));
    }
}
