/*
 * Contract for views that follow record playback: loading a list, playing, pausing and stopping.
 */
package com.zenvivo.recorder.ui.widget.play_view;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.List;

public interface BasePlayView {


    void playRecordInfo(List<TbRecordInfo> tbRecordInfoList, int i);

    void playing(int i);

    void pause();

    void stopPlay();
}
