/*
 * Shows the current playback speed label in its tv_speed_num child. After inflation it parses the
 * play_speed_item string array into MenuItems; setText(float) finds the entry whose clickId
 * divided by 100 equals the speed and shows that entry's label, with "1.00X" shown as "正常".
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SpeedShowView extends FrameLayout {
    private TextView tvSpeedNum;
    /**
     * Starts empty, so setText(float) does nothing until onFinishInflate has filled the list.
     */
    private List<MenuItem> menuItemList = new ArrayList<>();

    public SpeedShowView(@NonNull Context context) {
        super(context);
    }

    public SpeedShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedShowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set only after XML inflation; a view built in code without it keeps tvSpeedNum null.
        tvSpeedNum = (TextView) findViewById(R.id.tv_speed_num);
        menuItemList = getSettingItem();
    }

    public void setText(String text) {
        // Null or empty text is ignored and the previous label stays.
        if (TextUtils.isEmpty(text)) return;

        if (text.equals("1.00X")) {
            tvSpeedNum.setText("正常");
        } else {
            tvSpeedNum.setText(text);
        }
    }

    public void setText(float speed) {
        for (MenuItem item : menuItemList) {
            // clickId holds the speed in hundredths, e.g. 150 / 100f = 1.5f matches 1.5; the match
            // uses exact float equality, and if several entries match, the last one's label
            // remains.
            if (item.clickId / (float) 100 == speed) {
                setText(item.itemContent);
            }
        }
    }

    @NonNull
    private List<MenuItem> getSettingItem() {
        List<MenuItem> typeItemList = new ArrayList<>();
        String[] voiceTypes = getContext().getResources().getStringArray(R.array.play_speed_item);
        if (voiceTypes.length <= 0) {
            return typeItemList;
        }
        for (int i = 0; i < voiceTypes.length; i++) {
            MenuItem voiceItem = new MenuItem();
            // Each entry is split on ":" into id, left drawable name, label, right text, switch
            // flag and right drawable name; entries with fewer than six fields are skipped, and a
            // non-numeric id or flag throws NumberFormatException.
            String[] singleType = voiceTypes[i].split(":");
            if (singleType.length >= 6) {
                voiceItem.clickId = Integer.valueOf(singleType[0]);
                // getIdentifier returns 0 when no drawable of that name exists.
                voiceItem.leftImg = getContext().getResources().getIdentifier(singleType[1], "drawable", getContext().getPackageName());
                voiceItem.itemContent = singleType[2];
                voiceItem.rightContent = singleType[3];
                voiceItem.isSwitch = Integer.valueOf(singleType[4]);
                voiceItem.rightImg = getContext().getResources().getIdentifier(singleType[5], "drawable", getContext().getPackageName());
                typeItemList.add(voiceItem);
            }
        }
        return typeItemList;
    }
}
