/*
 * A transcript settings panel with two expandable tabs (manage and settings), font size radio
 * buttons, a brightness seek bar and action rows. After inflation, initView binds the children and
 * registers this class as their click, radio and seek bar listener. It then restores brightness
 * and font size from the MMKV default store. Tab state goes through selectTab, which resets both
 * rows of groupIds and highlights at most one. Font changes go through applyFontSize, which posts
 * a PositionEvent and saves the level. Copy, edit and action rows only post EventBus events for
 * other components to handle, and recordInfo, set from outside, is used only as analytics
 * parameters.
 */
package com.zenvivo.recorder.play.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.ScreenUtils;
import com.zenvivo.recorder.util.UmAgentUtils;

import app.tracking.BuryPointTracker;
import app.model.event.ProgressEvent;
import app.model.event.NoticeEvent;
import app.model.event.PositionEvent;
import app.model.event.ReloadEvent;
import app.core.storage.MmkvHelper;

import org.greenrobot.eventbus.EventBus;

public class WgSetLayout extends LinearLayout implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
    public TbRecordInfo recordInfo;
    public RelativeLayout settingLayout;
    public RelativeLayout manageLayout;
    public RadioGroup fontSizeGroup;
    public RadioButton smallRadio;
    public RadioButton mediumRadio;
    public RadioButton bigRadio;
    public RadioButton extraBigRadio;
    public RelativeLayout copyLayout;
    public RelativeLayout editLayout;
    public RelativeLayout actionLayout;
    public SeekBar brightnessSeekBar;
    public TextView percentText;
    /**
     * ARGB colours for tab labels: opaque blue when open, opaque black when closed.
     */
    public int selectedColor = 0xFF1876FF;
    public int unselectedColor = 0xFF000000;
    /**
     * Index of the open row in groupIds, or -1 when no tab is open.
     */
    public int selectedIndex = -1;
    /**
     * One row per tab: label TextView, content LinearLayout and status ImageView. Row 0 is manage
     * and row 1 is settings, matching the indices onClick passes to selectTab. selectedIcons and
     * unselectedIcons use the same indices.
     */
    public int[][] groupIds = {{R.id.tv_wg_zl, R.id.ll_zl_set, R.id.wg_status_zl}, {R.id.tv_wg_set,
            R.id.ll_wg_set, R.id.wg_status_set}};
    public int[] selectedIcons = {R.drawable.record_ic_wg_set_clock, R.drawable.record_ic_wg_set_palette};
    public int[] unselectedIcons = {R.drawable.record_ic_wg_set_clock_untouched, R.drawable.record_ic_wg_set_palette_untouched};

    public WgSetLayout(Context context) {
        super(context);
    }

    public WgSetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WgSetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setClick(int index) {
        // Each view is styled by its type, so every id in the row must resolve to a LinearLayout,
        // ImageView or TextView. An id that is not found returns null, fails every instanceof
        // check and is skipped.
        for (int id : groupIds[index]) {
            View view = findViewById(id);
            if (view instanceof LinearLayout) {
                view.setVisibility(VISIBLE);
            }
            else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(selectedIcons[index]);
            }
            else if (view instanceof TextView) {
                ((TextView) view).setTextColor(selectedColor);
            }
        }
    }

    private void setUnClick(int index) {
        // Mirror of setClick: hides the content, shows the unselected icon and greys the label.
        for (int id : groupIds[index]) {
            View view = findViewById(id);
            if (view instanceof LinearLayout) {
                view.setVisibility(GONE);
            }
            else if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(unselectedIcons[index]);
            }
            else if (view instanceof TextView) {
                ((TextView) view).setTextColor(unselectedColor);
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // Gives the panel a large elevation from a dimension resource, which affects its shadow
        // and z-order among siblings.
        ViewCompat.setElevation(this, getResources().getDimension(R.dimen.dp_160));
    }
    
    /**
     * Must run after inflation because every field comes from findViewById on children. Listeners
     * are attached before refreshBrightness, so restoring progress can already reach
     * onProgressChanged.
     */
    public final void initView() {
        settingLayout = findViewById(R.id.rl_wg_set);
        manageLayout = findViewById(R.id.rl_wg_zl);
        fontSizeGroup = findViewById(R.id.rl_wg_set_group);
        smallRadio = findViewById(R.id.rb_small);
        mediumRadio = findViewById(R.id.rb_medium);
        bigRadio = findViewById(R.id.rb_big);
        extraBigRadio = findViewById(R.id.rb_extrabig);
        copyLayout = findViewById(R.id.rl_fzqw);
        editLayout = findViewById(R.id.rl_zl_bj);
        actionLayout = findViewById(R.id.rl_zl_action);
        brightnessSeekBar = findViewById(R.id.seekbar);
        percentText = findViewById(R.id.percent_text);
        
        settingLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        fontSizeGroup.setOnCheckedChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        copyLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        actionLayout.setOnClickListener(this);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消费触摸事件，不向下层传递
                return true;
            }
        });
        refreshBrightness();
        // Context.getDrawable(int) needs API 21, so font size is not restored below that. A
        // missing stored value gives level 0. Restoring also re-posts the PositionEvent and
        // rewrites the same value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyFontSize(MmkvHelper.defaultStore().decodeInt("WENGAO_FONT_SIZE", 0));
        }
    }

    public void refreshBrightness() {
        // If the stored value differs from the current progress, setProgress notifies the already
        // attached listener with fromUser false. That logs the brightness event and applies the
        // value. A stored 0 leaves system brightness untouched, because setWindwoBrighten ignores
        // 0.
        brightnessSeekBar.setProgress(getCurrentWindwoBrighten());
        setWindwoBrighten(getCurrentWindwoBrighten());
    }

    public final void applyFontSize(int level) {
        // Resets all four buttons to the normal background and then marks only the chosen one. A
        // level outside 0..3 leaves none marked but is still posted and saved.
        Drawable normalBackground = getContext().getDrawable(R.drawable.record_wengao_shape_button_bg);
        Drawable chosenBackground = getContext().getDrawable(R.drawable.record_wengao_shape_button_chose_bg);
        smallRadio.setBackground(normalBackground);
        mediumRadio.setBackground(normalBackground);
        bigRadio.setBackground(normalBackground);
        extraBigRadio.setBackground(normalBackground);
        switch (level) {
            case 0:
                smallRadio.setBackground(chosenBackground);
                break;
            case 1:
                mediumRadio.setBackground(chosenBackground);
                break;
            case 2:
                bigRadio.setBackground(chosenBackground);
                break;
            case 3:
                extraBigRadio.setBackground(chosenBackground);
                break;
            default:
                break;
        }
        // Other components learn the new level through the event bus, and the level is saved so
        // the next initView restores it.
        EventBus.getDefault().post(new PositionEvent(1, level));
        MmkvHelper.defaultStore().encode("WENGAO_FONT_SIZE", level);
    }
    
    /**
     * Toggles a tab. Both rows are closed first, then the requested row is reopened unless it was
     * already open or index is -1. For example, with selectedIndex 1, selectTab(1) closes
     * everything and sets -1, while selectTab(0) opens row 0.
     */
    public void selectTab(int index) {
        for (int i = 0; i < groupIds.length; i++) {
            setUnClick(i);
        }
        if (index == selectedIndex || index == -1) {
            selectedIndex = -1;
        }
        else {
            setClick(index);
            selectedIndex = index;
            // The panel is made focusable only when a tab opens, and focus flags are not cleared
            // on close.
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == settingLayout) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio_details.text.set.click");
            selectTab(1);
            if (recordInfo != null) {
                UmAgentUtils.onEventMap(getContext(), "wengao_shezhi", recordInfo.fileId, recordInfo.fileName);
            }
        }
        else if (v == manageLayout) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio_details.text.manage.click");
            selectTab(0);
            if (recordInfo != null) {
                UmAgentUtils.onEventMap(getContext(), "wengao_zhengli", recordInfo.fileId, recordInfo.fileName);
            }
        }
        else if (v == copyLayout) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio_details.text.manage.copy.click");
            UmAgentUtils.onEvent(getContext(), "wengao_shezhi_fzqw");
            EventBus.getDefault().post(new ReloadEvent());
        }
        else if (v == editLayout) {
            BuryPointTracker.INSTANCE.trackEvent("idy_audio_details.text.manage.edit.click");
            EventBus.getDefault().post(new ProgressEvent(0));
        }
        else if (v == actionLayout) {
            EventBus.getDefault().post(new NoticeEvent());
        }
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        String key = "";
        // Each known button maps to a level and an analytics key. An unknown id leaves key empty,
        // so no level is applied and no event is logged.
        switch (checkedId) {
            case R.id.rb_small:
                key = "wengao_shezhi_xiao";
                applyFontSize(0);
                break;
            case R.id.rb_medium:
                key = "wengao_shezhi_zhong";
                applyFontSize(1);
                break;
            case R.id.rb_big:
                key = "wengao_shezhi_da";
                applyFontSize(2);
                break;
            case R.id.rb_extrabig:
                key = "wengao_shezhi_teda";
                applyFontSize(3);
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            UmAgentUtils.onEvent(getContext(), key);
        }
        // Any font change closes whichever tab is open.
        selectTab(-1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        UmAgentUtils.onEvent(getContext(), "wengao_shezhi_liangdu");
        setWindwoBrighten(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    public void setWindwoBrighten(int value) {
        // 0 is also the store's default, so it is treated as "not set" and never applied or saved.
        // Brightness is changed and saved only when the context is an Activity; otherwise the call
        // does nothing.
        if (value == 0) {
            return;
        }
        if (getContext() instanceof Activity) {
            ScreenUtils.setAppScreenBrightness(getContext(), value);
            MmkvHelper.defaultStore().encode("WENGAO_BRIGHTEN_SET", value);
        }
    }

    /**
     * 拿到当前文稿设置中的屏幕亮度值
     */
    public int getCurrentWindwoBrighten() {
        // Returns 0 when nothing has been saved yet.
        return MmkvHelper.defaultStore().decodeInt("WENGAO_BRIGHTEN_SET", 0);
    }
}
