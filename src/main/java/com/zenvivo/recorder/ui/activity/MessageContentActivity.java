package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zenvivo.recorder.R;

import app.summary.viewmodel.MessageCenterViewModel;

/**
 * One message of the message centre. MessageAdapter passes the row's fields in a Bundle under
 * "parameter" (senderName, notifyTitle, senderTime, notifyText, notifyId); opening the message
 * marks it read on the server.
 */
public class MessageContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("parameter");
        if (bundle == null) {
            bundle = new Bundle();
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8) * 2;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        content.addView(back);

        TextView title = new TextView(this);
        title.setText(bundle.getString("notifyTitle", ""));
        title.setTextSize(18);
        title.setPadding(0, padding, 0, 0);
        content.addView(title);

        TextView sender = new TextView(this);
        sender.setText(bundle.getString("senderName", "") + "  " + bundle.getString("senderTime", ""));
        sender.setGravity(Gravity.START);
        content.addView(sender);

        ScrollView scroll = new ScrollView(this);
        TextView text = new TextView(this);
        text.setText(bundle.getString("notifyText", ""));
        text.setPadding(0, padding, 0, 0);
        scroll.addView(text);
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);

        String notifyId = bundle.getString("notifyId");
        if (notifyId != null && !notifyId.isEmpty()) {
            new ViewModelProvider(this).get(MessageCenterViewModel.class).dismissNotify(notifyId);
        }
    }
}
