/*
 * Builds the whole screen in code and fills it in two request rounds: onCreate asks for the
 * titles, showTitles turns each one into a tappable row, and a tap goes through loadDocument to
 * showDocument. The two fields are the only state these rounds share. titleList holds the rows,
 * and documentView holds the one document on screen, which each reply carrying data replaces. Both
 * show methods run on the UI thread and stop early once the activity is finishing.
 */
package com.zenvivo.recorder.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvivo.recorder.R;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Help documents, opened from the "me" tab. The titles come from
 * RequestUtils.getHelpDocumentTitle and a tapped title's document from getHelpDocument(titleId).
 * Both replies are read as the server's usual envelope: the payload under "data", a title list of
 * objects with "id" (or "titleId") and "title", a document either as text or as an object with
 * "content". Replies arrive off the main thread and are shown through ThreadPoolUtils.
 */
public class HelpDocumentActivity extends AppCompatActivity {

    public LinearLayout titleList;
    public TextView documentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = getResources().getDimensionPixelSize(R.dimen.dp_8) * 2;
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView back = new TextView(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        content.addView(back);

        TextView title = new TextView(this);
        title.setText("帮助文档");
        title.setTextSize(18);
        title.setPadding(0, padding, 0, padding);
        content.addView(title);

        ScrollView scroll = new ScrollView(this);
        LinearLayout inner = new LinearLayout(this);
        inner.setOrientation(LinearLayout.VERTICAL);
        titleList = new LinearLayout(this);
        titleList.setOrientation(LinearLayout.VERTICAL);
        inner.addView(titleList);
        documentView = new TextView(this);
        documentView.setPadding(0, padding, 0, 0);
        inner.addView(documentView);
        scroll.addView(inner);
        // Height 0 with weight 1 gives the scroll area all the height left below the back link and
        // heading, so long documents scroll while those two stay put.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(content);

        RequestUtils.getInstance().getHelpDocumentTitle(new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String data) {
                ThreadPoolUtils.runOnUiThread(() -> showTitles(data));
            }

            @Override
            public void getError(int code, String msg) {
                // Errors only reach the log, so a failed request leaves the list empty with
                // nothing shown to the user.
                LogUtils.e("getHelpDocumentTitle " + code + " " + msg);
            }
        });
    }

    private void showTitles(String reply) {
        // A reply can land after the user has left, and this check keeps rows from being built for
        // a closing screen.
        if (isFinishing()) {
            return;
        }
        // Clearing first makes a repeated call replace the rows instead of appending a second copy
        // of them.
        titleList.removeAllViews();
        try {
            // When "data" is missing or not an array, titles is null and the loop ends at once,
            // leaving the list empty; a reply that is not JSON at all throws and is logged below.
            JSONArray titles = new JSONObject(reply).optJSONArray("data");
            int padding = getResources().getDimensionPixelSize(R.dimen.dp_8);
            for (int i = 0; titles != null && i < titles.length(); i++) {
                JSONObject item = titles.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                // "id" wins when present, so {"titleId":7,"title":"x"} gives 7, while an item with
                // neither key gets 0 from optInt and its row still requests document 0.
                int titleId = item.has("id") ? item.optInt("id") : item.optInt("titleId");
                TextView row = new TextView(this);
                row.setText(item.optString("title"));
                row.setPadding(0, padding, 0, padding);
                // Each row keeps its own titleId, and every tap sends a new request, so the
                // document shown is whichever reply arrived last.
                row.setOnClickListener(v -> loadDocument(titleId));
                titleList.addView(row);
            }
        } catch (Exception e) {
            LogUtils.e("help titles unreadable: " + e.getMessage());
        }
    }

    private void loadDocument(int titleId) {
        RequestUtils.getInstance().getHelpDocument(titleId, new RequestUtils.ResponseListener() {
            @Override
            public void getResult(String data) {
                ThreadPoolUtils.runOnUiThread(() -> showDocument(data));
            }

            @Override
            public void getError(int code, String msg) {
                LogUtils.e("getHelpDocument " + code + " " + msg);
            }
        });
    }

    private void showDocument(String reply) {
        if (isFinishing()) {
            return;
        }
        try {
            // If "data" is absent, opt returns null and no branch runs, so the previously shown
            // document stays; an object without "content" shows an empty text.
            Object data = new JSONObject(reply).opt("data");
            if (data instanceof JSONObject) {
                documentView.setText(((JSONObject) data).optString("content"));
            } else if (data != null) {
                documentView.setText(data.toString());
            }
        } catch (Exception e) {
            LogUtils.e("help document unreadable: " + e.getMessage());
        }
    }
}
