// Stand-in for the listener of the maker's long-speech SDK (com.zenvivo.recognize.library.
// longSpeech), which no package serves; the callbacks RecordDetailActivity implements.
package com.zenvivo.recognize.library.longSpeech;

import com.zenvivo.recognize.library.longSpeech.bean.RecognizeResult;

public interface RecognitionListener {

    /**
     * @param payload the file the audio is recorded into
     */
    void onStartOfSpeech(String payload);

    void onCurrentResult(String result);

    void onPauseOfSpeech();

    void onResumeOfSpeech();

    void onEndOfSpeech(int status);

    void onResult(RecognizeResult recognizeResult);

    void onError(int error, String msg);
}
