/*
 * Supplies the guide overlay for the recording list. getView inflates history_file_guide with no
 * parent, so the layout's root layout params are dropped, and the getters return fixed placement
 * values: anchor 4 and fit position 32, with no x or y offset.
 */
package com.zenvivo.recorder.util.guide.component;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.guide.Component;

/**
 * @desc 录音列表指引页页面控件
 */
public class AudioListComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.history_file_guide, null);
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

}
