/*
 * Turns a volume reading into a bar height, scaling readings above the speaking level up and the
 * rest down.
 */
package com.zenvivo.recorder.view.widget.audiowave;

public class WaveLineUtils {

  public static final int VOL_MAX_VALUE = 200;
  public static final int QUIET_VOLUME = 30;
  public static final int SPEAK_VOLUME = 55;


  public static int getHeight(int barMaxHeight, int currVolume) {
    float factor = 0.5f;
    if (currVolume > SPEAK_VOLUME) {
      factor = 1.3f;

    } else {
      factor = 0.5f;
    }
    // Integer steps: max height 100 and volume 60 give 50 * 60 / 200 = 15, times 1.3 is 19.
    return (int) (barMaxHeight / 2 * currVolume / VOL_MAX_VALUE * factor);
  }

}
