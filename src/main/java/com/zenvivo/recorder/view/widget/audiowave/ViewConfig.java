/*
 * Fixed sizes in dp for the waveform's lines and dots; the gap between wave lines is derived as
 * twice the wave line width, giving 4 dp.
 */
package com.zenvivo.recorder.view.widget.audiowave;

public class ViewConfig {
  // 过渡线宽度(dp)
  public static final int WAVE_LINE_WIDTH_DP = 2;

  // 绿线宽度(dp)
  public static final int TIME_LINE_WIDTH_DP = 4;

  // 红线宽度(dp)
  public static final int RED_LINE_WIDTH_DP = 2;

  //  波动线之间的间距(dp)
  public static final int WAVE_LINE_SPACE_DP = WAVE_LINE_WIDTH_DP * 2;

  // 时间轴绿线上方圆点直径(dp)
  public static final int TIME_CENTER_CIRCLE_RADIUS_DP = 6;

  // 圆点直径(dp)
  public static final int TIME_CIRCLE_RADIUS_DP = 4;
}
