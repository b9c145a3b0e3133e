// Stand-in for the network-state listener of the maker's long-speech SDK, obfuscated as
// "network.a", which no package serves.
package com.zenvivo.recognize.library.longSpeech.network;

public interface a {

    /** Connected. */
    void a();

    /** Disconnected. */
    void b();
}
