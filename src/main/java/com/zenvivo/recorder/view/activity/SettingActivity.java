/*
 * Shows a settings screen: a toolbar with a back button above a vertical list of menu rows parsed
 * from a string-array resource. onCreate inflates the layout and calls findViews, which wires the
 * toolbar and hands the parsed rows to SettingAdapter; the activity itself listens both for the
 * back button and for row taps.
 */
package com.zenvivo.recorder.view.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.base.BaseRecycler;
import com.zenvivo.recorder.entity.MenuItem;
import com.zenvivo.recorder.view.adapter.SettingAdapter;
import com.zenvivo.recorder.view.base.BaseAppCompatActivity;
import com.zenvivo.recorder.view.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener, BaseRecycler.Adapter.OnRecycleItemClickListener<MenuItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_setting);
        findViews();
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void findViews() {
        ImageView back = (ImageView) findViewById(R.id.iv_toolbar_return);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.main_content);
        TextView title =(TextView)findViewById(R.id.tv_toolbar_title);
        title.setText("设置");
        back.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets the parsed rows once; this activity keeps no reference to it
        // afterwards.
        SettingAdapter mAdapter = new SettingAdapter(getSettingItem(),this,R.layout.item_setting_layout);
        mAdapter.setOnItemCLickListener(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
    }


    // Each entry: clickId:leftImg:itemContent:rightContent:isSwitch:rightImg
    private List<MenuItem> getSettingItem(){
        List<MenuItem> list = new ArrayList<>();
        int length;
        String [] itemStr = getResources().getStringArray(R.array.setting_item);
        // An empty array yields an empty list and therefore a list with no rows.
        if ((length = itemStr.length) <= 0) {
           return list;
        }
        for (int i = 0; i < length; i++) {
            MenuItem menuItem = new MenuItem();
            // For example "1:ic_a:Item:More:0:ic_b" gives clickId 1, the drawable ids of ic_a and
            // ic_b, texts "Item" and "More" and isSwitch 0; a text containing ':' shifts every
            // later field.
            String[] item = itemStr[i].split(":");
            // Entries with fewer than six fields are dropped without notice; fields past the sixth
            // are ignored.
            if (item.length >= 6) {
                // A non-numeric first or fifth field throws NumberFormatException, which
                // propagates out of onCreate.
                menuItem.clickId = Integer.valueOf(item[0]);
                // getIdentifier returns 0 when no drawable has that name, rather than failing.
                menuItem.leftImg = getResources().getIdentifier(item[1], "drawable", getPackageName());
                menuItem.itemContent = item[2];
                menuItem.rightContent = item[3];
                menuItem.isSwitch = Integer.valueOf(item[4]);
                menuItem.rightImg = getResources().getIdentifier(item[5], "drawable", getPackageName());
                list.add(menuItem);
            }

        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back button is handled; it closes the screen.
        switch (v.getId()){
            case R.id.iv_toolbar_return:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseRecycler.ViewHolder holder, int position, MenuItem data) {
        int clickid =data.clickId;
    }
}
