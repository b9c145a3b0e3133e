/*
 * Shows a playback speed label in a child TextView, using entries parsed from a colon-separated
 * string array resource. After inflation it looks up speedView and builds menuItems.
 * setText(float) then finds the entry whose clickId divided by 100 equals the speed and passes
 * that entry's text to setText(String), which swaps "1.00X" for a fixed label. Both setText
 * methods depend on onFinishInflate having run, since speedView is assigned there.
 */
package com.zenvivo.recorder.play.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class SpeedShowView extends FrameLayout {
    public TextView speedView;
    public List<MenuItem> menuItems = new ArrayList<>();
    public SpeedShowView(Context context) {
        super(context);
    }

    public SpeedShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        speedView = findViewById(R.id.speed_view);
        menuItems = getSettingItem();
    }

    /**
     * Each entry is split on ":" and must have at least six fields: id, left drawable name,
     * content, right content, switch flag and right drawable name. Shorter entries are skipped.
     * For example, "150:x:1.50X:..." gives clickId 150 and itemContent "1.50X". Drawable names are
     * resolved to ids in this app's package, giving 0 when no such drawable exists. A non-numeric
     * field 0 or 4 makes Integer.valueOf throw NumberFormatException.
     */
    private List<MenuItem> getSettingItem() {
        String[] itemArray = getContext().getResources().
                getStringArray(R.array.record_play_setting_item);
        List<MenuItem> menuItems = new ArrayList<>();
        if (itemArray.length <= 0) {
            return menuItems;
        }
        for (int i = 0; i < itemArray.length; i++) {
            MenuItem menuItem = new MenuItem();
            String[] itemStr = itemArray[i].split(":");
            if (itemStr.length >= 6) {
                menuItem.clickId = Integer.valueOf(itemStr[0]);
                menuItem.leftImg = getContext().getResources().
                        getIdentifier(itemStr[1], "drawable", getContext().getPackageName());
                menuItem.itemContent = itemStr[2];
                menuItem.rightContent = itemStr[3];
                menuItem.isSwitch = Integer.valueOf(itemStr[4]);
                menuItem.rightImg = getContext().getResources().
                        getIdentifier(itemStr[5], "drawable", getContext().getPackageName());
                menuItems.add(menuItem);
            }
        }
        return menuItems;
    }
    
    public void setText(String text) {
        // Null or empty text returns early, so the previous label stays visible.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.equals("1.00X")) {
            speedView.setText("正常");
        } else {
            speedView.setText(text);
        }
    }

    /**
     * The match uses exact float equality, so clickId 150 matches only a value that is exactly
     * 1.5f. With no match the label is unchanged, and if several entries match, the last one's
     * text is shown.
     */
    public void setText(float value) {
        for (MenuItem item : menuItems) {
            int speedValue = item.clickId;
            if ((float) speedValue / 100 == value) {
                setText(item.itemContent);
            }
        }
    }
}
