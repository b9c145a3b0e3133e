// Stand-in for the communication manager of the maker's long-speech SDK, the class
// "session.a" (the source calls it a_2: its name clashes with the package session.a), which no
// package serves. The SDK's server and protocol are not known, so it connects nowhere: it keeps
// each session's state and answers requests with STATE_NO_SERVICE.
package com.zenvivo.recognize.library.longSpeech.session;

import com.zenvivo.recognize.library.longSpeech.session.a.b;
import com.zenvivo.recognize.library.longSpeech.session.b.a;
import com.zenvivo.recognize.library.longSpeech.session.b.c;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    public static final int STATE_IDLE = 0;
    public static final int STATE_NO_SERVICE = -1;

    private final Map<Integer, Integer> states = new HashMap<>();
    private a serviceCallback;
    private b deliverer;
    private int mode;

    public void a(a serviceCallback) {
        this.serviceCallback = serviceCallback;
    }

    public void a(b deliverer) {
        this.deliverer = deliverer;
    }

    /** Connect a session. */
    public synchronized void a(int sessionId) {
        states.put(sessionId, STATE_NO_SERVICE);
    }

    /** Send a command and its data; dropped, there is no server. */
    public synchronized void a(byte[] cmd, byte[] data, int packet) {
        states.put(packet, STATE_NO_SERVICE);
    }

    /** Mode of the following sessions. */
    public synchronized void c(int mode) {
        this.mode = mode;
    }

    /** State of a session, STATE_IDLE when unknown. */
    public synchronized int d(int sessionId) {
        Integer state = states.get(sessionId);
        return state == null ? STATE_IDLE : state;
    }

    /** Start recognizing in a session; the callback gets the resulting state. */
    public void a(int sessionId, c reportCallback) {
        a(sessionId);
        if (reportCallback != null) {
            reportCallback.a(sessionId, d(sessionId));
        }
    }
}
