/*
 * setRecordList rebuilds the rows: for each record, the name takes the width left over and the
 * length is shown as text from formatDuration. The list is kept so that getRecordListFileId joins
 * the ids of the same records. Each call replaces every row, and null shows none.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvivo.recorder.entity.TbRecordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the records about to be sent for transcription, one row each with name and length.
 */
public class AudioTable extends LinearLayout {
    /**
     * The list is held as passed, not copied; later changes to it reach getRecordListFileId but
     * not the rows until setRecordList runs again.
     */
    public List<TbRecordInfo> recordList = new ArrayList<>();

    public AudioTable(Context context) {
        this(context, null);
    }

    public AudioTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRecordList(List<TbRecordInfo> list) {
        recordList = list == null ? new ArrayList<>() : list;
        removeAllViews();
        // 8 dp converted to px for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (TbRecordInfo record : recordList) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(0, padding, 0, padding);
            TextView name = new TextView(getContext());
            name.setText(record.fileName);
            name.setSingleLine(true);
            // Zero width with weight 1 gives the name whatever the length text leaves, so a long
            // name cannot push the length out.
            row.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            TextView length = new TextView(getContext());
            length.setText(formatDuration(record.timeLen));
            row.addView(length, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The fileIds of the records, joined with commas, e.g. "12,15".
     */
    public String getRecordListFileId() {
        StringBuilder ids = new StringBuilder();
        for (TbRecordInfo record : recordList) {
            // A comma goes only between entries; an empty list yields an empty string.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(record.fileId);
        }
        return ids.toString();
    }

    /**
     * seconds as H:MM:SS, or MM:SS under an hour.
     */
    public static String formatDuration(long seconds) {
        // Example: 3725 s gives hours 1, minutes 2, rest 5, so "1:02:05"; 125 s gives "02:05".
        // Locale.US keeps the digits ASCII.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}
