/*
 * Supplies the reward guide overlay from the reward_guide layout, inflated with no parent. Among
 * the guide components shown, it alone uses anchor 2; it keeps fit position 32 and zero offsets.
 */
package com.zenvivo.recorder.util.guide.component;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.guide.Component;

/**
 * @desc 打赏页指引页页面控件
 */
public class RewardComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.reward_guide, null);
    }

    @Override
    public int getAnchor() {
        return 2;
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
