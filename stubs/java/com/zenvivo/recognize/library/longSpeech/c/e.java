// Stand-in for the hot-word requests of the maker's long-speech SDK, obfuscated as "c.e", which
// no package serves. Without the SDK's server the hot words are kept in this process only.
package com.zenvivo.recognize.library.longSpeech.c;

import com.zenvivo.recognize.library.longSpeech.HotWordListener;

import java.util.ArrayList;
import java.util.List;

public class e {

    private final List<String> hotWords = new ArrayList<>();
    private HotWordListener listener;

    /** Query. */
    public void a() {
        if (listener != null) {
            listener.onHotWords(new ArrayList<>(hotWords));
        }
    }

    /** Update. */
    public void a(List<String> words) {
        hotWords.clear();
        if (words != null) {
            hotWords.addAll(words);
        }
        a();
    }

    public void a(HotWordListener listener) {
        this.listener = listener;
    }
}
