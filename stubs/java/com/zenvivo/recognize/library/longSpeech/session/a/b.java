// Stand-in for the package deliverer of the maker's long-speech SDK session, obfuscated as
// "session.a.b", which no package serves. It keeps what arrived until take() is called.
package com.zenvivo.recognize.library.longSpeech.session.a;

import java.util.ArrayList;
import java.util.List;

public class b {

    private final List<Object> received = new ArrayList<>();

    public synchronized void a(com.zenvivo.recognize.library.longSpeech.d.a packageData) {
        received.add(packageData);
    }

    public synchronized void a(com.zenvivo.recognize.library.longSpeech.d.c messageData) {
        received.add(messageData);
    }

    /**
     * What arrived since the last call, oldest first.
     */
    public synchronized List<Object> take() {
        List<Object> result = new ArrayList<>(received);
        received.clear();
        return result;
    }
}
