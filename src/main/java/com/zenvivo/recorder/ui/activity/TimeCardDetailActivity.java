/*
 * Shows a single time card, looked up by the "cardNumber" intent extra, with a header of card
 * fields and a list of usage records. initView binds the views and immediately starts
 * requestDetail. Its callback parses the JSON with Gson into detailBean and posts message 1, or
 * posts message 0 with the error text. A Handler bound to the main looper turns message 1 into
 * refreshDetailView and message 0 into a toast, so views are only touched on the main thread,
 * whichever thread the callback runs on. detailBean is the state shared between the callback and
 * that refresh.
 */
package com.zenvivo.recorder.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.zenvivo.recorder.R;
import com.zenvivo.recorder.bean.TimeCardDetailBean;
import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.RequestUtils;
import com.zenvivo.recorder.util.StatusBarUtil;
import com.zenvivo.recorder.util.TimeConversionUtil;
import com.zenvivo.recorder.util.ToastManager;

import java.util.List;

public class TimeCardDetailActivity extends AppCompatActivity {
    public TextView cardNameView;
    public TextView statusView;
    public TextView remainingDurationView;
    public TextView durationView;
    public TextView cardNumberView;
    public TextView createTimeView;
    public TextView sourceNameView;
    public TextView expirationTimeView;
    public LinearLayout detailListContainer;
    /**
     * Replaced in initView by the intent extra, which is null when the extra is absent.
     */
    public String cardNumber = "";
    public TimeCardDetailBean detailBean;
    /**
     * Message codes: 0 carries a String shown as a toast, and 1 triggers refreshDetailView with
     * its obj ignored; any other code is dropped.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    ToastManager.showDefineToast(getBaseContext(), (String) msg.obj);
                    break;
                }
                case 1: {
                    refreshDetailView();
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.initBar(this);
        setContentView(R.layout.activity_time_card_detail);

        initView();
        // Runs after initView has started the request; the request only needs the views to be
        // bound, which initView does before calling requestDetail.
        setupBackAndPadding();
    }

    public final void initView() {
        cardNumber = getIntent().getStringExtra("cardNumber");
        cardNameView = findViewById(R.id.card_name);
        statusView = findViewById(R.id.status);
        remainingDurationView = findViewById(R.id.remaining_duration);
        durationView = findViewById(R.id.duration);
        cardNumberView = findViewById(R.id.card_number);
        createTimeView = findViewById(R.id.create_time);
        sourceNameView = findViewById(R.id.source_name);
        expirationTimeView = findViewById(R.id.expiration_time);
        detailListContainer = findViewById(R.id.detail_list_container);
        requestDetail();
    }

    public final void requestDetail() {
        RequestUtils.getInstance().getDurationDetail(cardNumber, new RequestUtils.ResponseListener() {
            @Override
            public void getError(int code, String msg) {
                sendHandlerMessage(0, msg);
            }

            @Override
            public void getResult(String result) {
                LogUtils.d("result-->" + result);
                Gson gson = new Gson();
                // Assigned before message 1 is posted, so the refresh always reads the parsed
                // result; refreshDetailView and addRecordRows null-check it.
                detailBean = gson.fromJson(result, TimeCardDetailBean.class);
                sendHandlerMessage(1, true);
            }
        });
    }

    public final void refreshDetailView() {
        // The header is filled only when both the bean and its detail exist, while record rows are
        // still attempted below.
        if (detailBean != null && detailBean.getDetail() != null) {
            TimeCardDetailBean.Detail detail = detailBean.getDetail();
            cardNameView.setText(detail.getCardName());
            // The expired flag chooses both the status text and its background, so both change
            // together.
            if (detail.hasExpired()) {
                statusView.setText(R.string.hasexpired);
                statusView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_time_card_hasexpired));
            } else {
                statusView.setText(R.string.inuse);
                statusView.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_time_card_inuse));
            }

            // Both durations are cast to int before being formatted by getStrSFM.
            remainingDurationView.setText(TimeConversionUtil.getStrSFM((int)detail.getRemainingDuration()));
            durationView.setText(TimeConversionUtil.getStrSFM((int)detail.getDuration()));

            cardNumberView.setText(detail.getCardNumber());
            // Create and expiration times both go through getDateToString4, so they share one
            // format.
            createTimeView.setText(TimeConversionUtil.getDateToString4(detail.getCreateTime()));
            sourceNameView.setText(detail.getSourceName());

            expirationTimeView.setText(TimeConversionUtil.getDateToString4(detail.getExpirationTime()));
        }
        addRecordRows();
    }

    @SuppressLint("SetTextI18n")
    public final void addRecordRows() {
        // Returns quietly when there is no parsed bean or no record array, leaving the container
        // empty.
        if (detailBean == null || detailBean.getArray() == null) return;
        List<TimeCardDetailBean.Array> list = detailBean.getArray();
        for (int i = 0; i < list.size(); i++) {
            // Rows are inflated without a parent and then appended with addView; the container is
            // never cleared, so each call adds another full set of rows.
            View row = LayoutInflater.from(this).inflate(R.layout.item_timecard_detail_record, null, false);
            View topLine = row.findViewById(R.id.item_line_top);
            TextView order = row.findViewById(R.id.order);
            TextView duration = row.findViewById(R.id.item_duration);
            TextView time = row.findViewById(R.id.time);
            // Only the first row hides its top connector line. For three records, rows 1 and 2
            // keep theirs.
            if (i == 0) {
                topLine.setVisibility(View.GONE);
            }
            order.setText(String.valueOf(list.get(i).getOrderNumber()));
            // The leading minus sign presents each record's duration as a deduction from the card.
            duration.setText("-" + TimeConversionUtil.getStrSFM(list.get(i).getLeftDuration()));
            time.setText(String.valueOf(list.get(i).getTime()));
            detailListContainer.addView(row);
        }
    }

    public final void setupBackAndPadding() {
        View backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout rootContainer = (LinearLayout) findViewById(R.id.root_container);
        // The bottom padding equals the navigation bar height when the device has one, and is zero
        // otherwise, so the last rows are not hidden under the bar.
        if (StatusBarUtil.checkDeviceHasNavigationBar(this)) {
            int navBarHeight = StatusBarUtil.getNavigationBarHeight(this);
            rootContainer.setPadding(0, 0, 0, navBarHeight);
        } else {
            rootContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Message.obtain takes a message from the shared pool instead of allocating a new one.
     */
    public final void sendHandlerMessage(int msgWhat, Object msgObj) {
        Message msg = Message.obtain();
        msg.what = msgWhat;
        msg.obj = msgObj;
        handler.sendMessage(msg);
    }
}
