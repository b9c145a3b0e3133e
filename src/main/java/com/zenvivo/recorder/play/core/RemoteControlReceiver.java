/*
 * Turns remote-control broadcasts into calls on a RecordPlayService that is held weakly. Play,
 * previous and next become handlePlayAction codes, while pause and stop call their own service
 * methods. Rewind and forward go through seek(), which moves the position by a fixed step within
 * the track.
 */
package com.zenvivo.recorder.play.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvivo.recorder.util.Log;

import java.lang.ref.WeakReference;

public class RemoteControlReceiver extends BroadcastReceiver {
    /**
     * A weak reference, so the receiver does not keep the service alive.
     */
    public final WeakReference<RecordPlayService> service;

    public RemoteControlReceiver(RecordPlayService service) {
        this.service = new WeakReference<>(service);
    }

    // Rewinds 5 s or forwards 10 s, clamped to the track bounds
    public void seek(boolean offset, RecordPlayService service) {
        // For example, rewinding at 3000 ms gives -2000, which is clamped to 0. Forwarding at
        // 55000 ms in a 60000 ms track gives 65000, which is clamped to 60000.
        int tempTime = service.getCurrentPosition();
        if (offset) {
            tempTime -= 5000;
            if (tempTime < 0) tempTime = 0;
        } else {
            tempTime += 10000;
            int duration = service.getDuration();
            if (tempTime > duration) tempTime = duration;
        }
        service.seekTo(tempTime, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        RecordPlayService service = this.service.get();
        Log.i("RemoteControlReceiver", action);
        if ("com.zenvivo.recorder.remote.control.play".equals(action)) {
            service.handlePlayAction(2004);
        } else if ("com.zenvivo.recorder.remote.control.pause".equals(action)) {
            service.pausePlayback(true);
        } else if ("com.zenvivo.recorder.remote.control.previous".equals(action)) {
            service.handlePlayAction(2002);
        } else if ("com.zenvivo.recorder.remote.control.next".equals(action)) {
            service.handlePlayAction(2003);
        } else if ("com.zenvivo.recorder.remote.control.stop".equals(action)) {
            service.stopPlayback();
        } else if ("com.zenvivo.recorder.remote.control.rewind".equals(action) || "com.zenvivo.recorder.remote.control.forward".equals(action)) {
            // Passes true for rewind and false for forward, matching the offset flag in seek().
            seek("com.zenvivo.recorder.remote.control.rewind".equals(action), service);
        }
    }
}
