/*
 * Screen for renaming one recording: it gets the current name and the database id through the
 * intent extras "name" and "id", fills the input with the name, and saves when the keyboard Done
 * action or the OK icon is used. saveName loads the RecordFile by id and, only if the name
 * changed, writes it back, reports a statistics event with the screen's open time and posts
 * UpdateRecordNameEvent on EventBus. Any non-empty save closes the screen, and every close path
 * uses the overridden finish, so each one fades out.
 */
package com.zenvivo.recorder.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bp.AppDataUtils;
import com.zenvivo.recorder.db.dao.RecordFileDao;
import com.zenvivo.recorder.entity.RecordFile;
import com.zenvivo.recorder.entity.UpdateRecordNameEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改录音名称
 */

public class ModifyNameActivity extends Activity{
    private ImageView imvBack;
    private EditText etInput;
    private ImageView imvOk;
    private long openTime;
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        // Kept so the rename statistics event can report when the screen was opened.
        openTime = System.currentTimeMillis();
        Window window = getWindow();
        // From Lollipop on, the status bar is drawn with the app's own color instead of being
        // translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        imvBack = (ImageView) findViewById(R.id.imvBack);
        etInput = (EditText) findViewById(R.id.etInput);
        imvOk = (ImageView) findViewById(R.id.imvOk);
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        etInput.setText(name);
        // Puts the cursor after the prefilled name; the "name" extra has to be present, because
        // its length is read directly.
        etInput.setSelection(name.length());
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                // Only the Done action saves; returning false for other actions lets the default
                // handling run.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    saveName();
                    return true;
                }
                return false;
            }
        });
        // Without an "id" extra the id is 0.
        id = intent.getIntExtra("id", 0);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveName();
            }
        });
    }

    private void saveName() {
        String name = etInput.getText().toString();
        // An empty name shows a toast and keeps the screen open.
        if (TextUtils.isEmpty(name)) {
            showToast("录音名称不能为空");
            return;
        }
        RecordFileDao dao = new RecordFileDao(this);
        RecordFile recordFile = dao.queryForId(id);
        // When the name is unchanged, nothing is written or posted, but the screen still closes.
        if (!name.equals(recordFile.getRecordName())) {
            AppDataUtils.uploadSimple("g_luyin_yinpindetail_gaibiaoti.ok", openTime);
            recordFile.setRecordName(name);
            dao.createOrUpdate(recordFile);
            EventBus.getDefault().post(new UpdateRecordNameEvent(name));
        }

        finish();
    }

    public void showToast(String toast) {
        Toast.makeText(getApplicationContext(),
                toast,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Has the public void (View) signature that click handlers use, and simply closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * Every close, including the back icon and a save, goes through here and gets the
     * fade-in/fade-out transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
