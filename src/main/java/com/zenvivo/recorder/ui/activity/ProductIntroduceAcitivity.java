package com.zenvivo.recorder.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.IdeaCloudUtils;

/**
 * Product introduction shown to a logged-out user: opened by MainActivity, the home, list and
 * "me" tabs when no USER_INFO is stored, and after logout or account deletion. It leads to the
 * web login page, whose login-success handler then opens MainActivity. PrivacyPolicyHelper keeps
 * this screen open when consent is withdrawn.
 */
public class ProductIntroduceAcitivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8) * 2;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.mipmap.icon_login_logo);
        content.addView(logo);

        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        name.setTextSize(20);
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, padding, 0, padding);
        content.addView(name);

        Button login = new Button(this);
        login.setText(R.string.login);
        login.setOnClickListener(v -> {
            IdeaCloudUtils.goLoginPage(this);
            finish();
        });
        content.addView(login, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
    }

    /**
     * Back leaves the introduction for the main screen, which works without login except for the
     * gated tabs and recording.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
