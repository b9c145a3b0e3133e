/*
 * Rebuilds a three-column grid of TextViews from a LanguageModel list. Each item's click handler
 * selects its own index, then passes its model to the listener. selectedIndex is the only
 * selection state: select restyles every child, and getSelectModel reads modelList at that index,
 * so both must refer to the list last given to setModelList.
 */
package com.zenvivo.recorder.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.zenvivo.recorder.entity.LanguageModel;

import java.util.List;

/**
 * A grid of choices, three to a row, one of which is selected (the first, after setModelList). A
 * tap selects that choice and reports it.
 */
public class GridLayout extends android.widget.GridLayout {
    public static final int COLUMN_COUNT = 3;

    public interface OnItemClickListener {
        void onItemClick(LanguageModel model);
    }

    public List<LanguageModel> modelList;
    /**
     * -1 means nothing is selected.
     */
    public int selectedIndex = -1;
    public OnItemClickListener itemClickListener;

    public GridLayout(Context context) {
        this(context, null);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(COLUMN_COUNT);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setModelList(List<LanguageModel> list) {
        modelList = list;
        removeAllViews();
        // The selection is reset before the null check, so a null list leaves nothing selected and
        // getSelectModel returns null.
        selectedIndex = -1;
        if (list == null) {
            return;
        }
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < list.size(); i++) {
            // Each click handler keeps its own copy of the index, because the loop variable
            // changes.
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(list.get(i).modelName);
            item.setGravity(Gravity.CENTER);
            item.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
            item.setOnClickListener(v -> {
                select(index);
                if (itemClickListener != null) {
                    // Reads the field at click time rather than the list captured when the grid
                    // was built.
                    itemClickListener.onItemClick(modelList.get(index));
                }
            });
            // Equal-width columns.
            LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
            // Zero width together with column weight 1 makes the three columns share the row width
            // equally.
            params.width = 0;
            params.setMargins(margin, margin, margin, margin);
            addView(item, params);
        }
        // An empty list keeps -1; otherwise the first item starts selected.
        select(list.isEmpty() ? -1 : 0);
    }

    public void select(int index) {
        // The index is not range-checked: an out-of-range value highlights nothing, and
        // getSelectModel then returns null.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because setModelList adds only TextViews.
            TextView item = (TextView) getChildAt(i);
            item.setSelected(i == index);
            item.setTextColor(i == index ? 0xFF1876FF : 0xFF333333);
        }
    }

    /**
     * The selected choice, or null when there is none.
     */
    public LanguageModel getSelectModel() {
        if (modelList == null || selectedIndex < 0 || selectedIndex >= modelList.size()) {
            return null;
        }
        return modelList.get(selectedIndex);
    }
}
