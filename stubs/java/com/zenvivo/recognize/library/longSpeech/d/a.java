// Stand-in for the audio package data of the maker's long-speech SDK session, obfuscated as "d.a",
// which no package serves.
package com.zenvivo.recognize.library.longSpeech.d;

public class a {

    public final int sessionId;
    public final byte[] data;

    public a(int sessionId, byte[] data) {
        this.sessionId = sessionId;
        this.data = data;
    }
}
