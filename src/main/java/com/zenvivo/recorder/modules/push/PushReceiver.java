/*
 * Handles a broadcast carrying a push message and sends it to the app in one of two ways. When
 * activities are open and the privacy policy is agreed, it brings the app to the foreground and
 * posts a SceneParamsEvent on the default EventBus after 500 ms. Otherwise it starts MainActivity
 * in a new task and attaches the message fields in a "push_params" bundle.
 */
package com.zenvivo.recorder.modules.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvivo.recorder.MyApplication;
import com.zenvivo.recorder.ui.activity.MainActivity;
import com.zenvivo.recorder.util.AppUtil;

import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.ThreadPoolUtils;
import app.voice.event.SceneParamsEvent;
import app.ui.PrivacyPolicyHelper;

import app.push.api.model.PushMessage;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class PushReceiver extends BroadcastReceiver {

    public static final Companion companion = new Companion(null);

    /**
     * Function: 伴生类
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Function: 处理传递过来的数据
     */
    public static final void postPushEvent(PushMessage pushData) {
        // A null message yields null fields, which the next line replaces with "", so the event
        // never carries null strings.
        String extra = pushData == null ? null : pushData.getExtra();
        String content = pushData == null ? null : pushData.getContent();
        SceneParamsEvent sse = new SceneParamsEvent(extra == null ? "" : extra, content == null ? "" : content);
        EventBus.getDefault().post(sse);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushMessage mPushData = null;
        // A null intent, a missing extra or an extra of another type all leave mPushData null.
        Serializable pushData = intent == null ? null : intent.getSerializableExtra("PUSH_DATA");
        if (pushData instanceof PushMessage) {
            mPushData = (PushMessage) pushData;
        }
        // Open activities together with agreed privacy show that the app is already running in the
        // foreground or background.
        if (MyApplication.getActivityList() != null
                && !MyApplication.getActivityList().isEmpty()
                && PrivacyPolicyHelper.getInstance().isAgreed()) {
            //前台 或者 后台
            AppUtil.talkAppToForeGround(MyApplication.getAppContext());

            // The lambda can only capture an effectively final local, so the message is copied
            // here.
            PushMessage finalMPushData = mPushData;
            ThreadPoolUtils.postDelayed(() -> {
                postPushEvent(finalMPushData);
            }, 500L);

        } else {
            LogUtils.i("xx_push", "PushReceiver--onReceive: notification click");
            //首次启动应用点击了通知消息
            Intent newIntent = new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mPushData != null) {
                Bundle bundle = new Bundle();
                // Here content is stored under "sceneId" and extra under "param", with null
                // replaced by "".
                bundle.putString("sceneId", mPushData.getContent()==null?"":mPushData.getContent());
                bundle.putString("param", mPushData.getExtra()==null?"":mPushData.getExtra());
                newIntent.putExtra("push_params", bundle);
            }
            MyApplication.getAppContext().startActivity(newIntent);
        }
    }
}
