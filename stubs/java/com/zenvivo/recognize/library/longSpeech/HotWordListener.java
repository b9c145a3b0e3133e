// Stand-in for the hot-word listener of the maker's long-speech SDK, which no package serves.
package com.zenvivo.recognize.library.longSpeech;

import java.util.List;

public interface HotWordListener {

    /**
     * The hot words after a query or an update.
     */
    void onHotWords(List<String> words);

    void onError(int error, String msg);
}
