/*
 * Fans out playback broadcasts to the registered PlayerControl listeners. onReceive reads the
 * intent action and its parameter bundle, and dispatchAction maps each known action string to one
 * call on every listener. An action that matches none of the strings calls nothing.
 */
package com.zenvivo.recorder.play.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvivo.recorder.entity.TbRecordInfo;
import com.zenvivo.recorder.util.Log;

import app.play.api.PlayerControl;
import app.play.api.PreparablePlayer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录播放相关广播
 */
public class RecordBroadcastReceiver extends BroadcastReceiver {
    /**
     * Iteration runs over a snapshot, so a listener may add or remove listeners during dispatch
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<PlayerControl> listeners = new CopyOnWriteArrayList<>();

    public void addListener(PlayerControl playerControl) {
        // The contains check keeps duplicates out, so each control gets at most one call per
        // broadcast.
        if (!listeners.contains(playerControl))
            listeners.add(playerControl);
    }

    public final void dispatchAction(String action, Bundle bundle) {
        for (PlayerControl control : listeners) {

            if ("com.zenvivo.recorder.receiver.prepare_play".equals(action)) {
                // Prepare and notice actions reach only listeners that are PreparablePlayer. Other
                // listeners skip those actions.
                if (control instanceof PreparablePlayer)
                    ((PreparablePlayer) control).prepare();
            } else if ("com.zenvivo.recorder.receiver.start_play".equals(action)) {
                // The arguments go in the order duration, then position, read from the two bundle
                // ints.
                control.updateProgress(bundle.getInt("BUNDLE_RECORD_DURATION"), bundle.getInt("BUNDLE_RECORD_POSITION"));
            } else if ("com.zenvivo.recorder.receiver.pause_play".equals(action)) {
                control.pause();
            } else if ("com.zenvivo.recorder.receiver.stop_play".equals(action)) {
                control.stop();
            } else if ("com.zenvivo.recorder.receiver.notice_play".equals(action)) {
                String message = bundle.getString("BUNDLE_RECORD_MESSAGE");
                int tabIndex = bundle.getInt("BUNDLE_RECORD_MESSAGE_TYPE");
                if (control instanceof PreparablePlayer)
                    ((PreparablePlayer) control).prepareSource(message, tabIndex);
            } else if ("com.zenvivo.recorder.receiver.complete_play".equals(action)) {
                control.release();
            } else if ("com.zenvivo.recorder.receiver.audio_update".equals(action)) {
                // Passes the parcelable record together with the play flag, so a listener can tell
                // a playing update from a non-playing one.
                control.play((TbRecordInfo) bundle.getParcelable("BUNDLE_RECORD_AUDIO_INFO"), bundle.getBoolean("BUNDLE_RECORD_IS_PLAY"));
            }
        }
    }

    public void removeListener(PlayerControl playerControl) {
        listeners.remove(playerControl);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.e("receiver = " + action);
        // The bundle is read from the "com.zenvivo.recorder.play_broadcast.param" extra and goes
        // to dispatchAction unchanged.
        dispatchAction(action, intent.getBundleExtra("com.zenvivo.recorder.play_broadcast.param"));
    }
}
