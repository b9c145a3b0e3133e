// Stand-in for the listener of the maker's speech SDK (short variant), which no package serves;
// the callbacks StickyCreateLayout implements.
package com.zenvivo.recognize.library;

import com.zenvivo.recognize.library.bean.RecognizeResult;

public interface RecognitionListener {

    void onStartOfSpeech();

    void onEndOfSpeech(int endType);

    void onCurrentResult(String currentResult);

    void onResult(RecognizeResult result);

    void onError(int errorCode, String message);
}
