// Stand-in for the report callback of the maker's long-speech SDK session, obfuscated as
// "session.b.c", which no package serves.
package com.zenvivo.recognize.library.longSpeech.session.b;

public interface c {

    /**
     * The session's state after a request; see a_2 for the values.
     */
    void a(int sessionId, int state);
}
