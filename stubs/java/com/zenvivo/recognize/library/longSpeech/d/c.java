// Stand-in for the message data of the maker's long-speech SDK session, obfuscated as "d.c",
// which no package serves.
package com.zenvivo.recognize.library.longSpeech.d;

public class c {

    public final int sessionId;
    public final String message;

    public c(int sessionId, String message) {
        this.sessionId = sessionId;
        this.message = message;
    }
}
