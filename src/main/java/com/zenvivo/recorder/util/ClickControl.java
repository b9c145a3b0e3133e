/*
 * Throttles clicks: canClick passes only when more than controlFrequency ms have gone by since the
 * last passed click.
 */
package com.zenvivo.recorder.util;

public class ClickControl {
    private long lastClickTime = 0;
    private long controlFrequency = 500;

    public ClickControl(long frequency_ms) {
        this.controlFrequency = frequency_ms;
    }

    public ClickControl() {
    }

    public boolean canClick(){

        // With 500: a click passed at 1000 refuses one at 1500 and passes one at 1501; refused
        // calls don't reset the timer.
        if (System.currentTimeMillis() - lastClickTime > controlFrequency) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

}
