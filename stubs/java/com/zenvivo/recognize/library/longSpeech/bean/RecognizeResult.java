// Stand-in for the result bean of the maker's long-speech SDK, which no package serves.
package com.zenvivo.recognize.library.longSpeech.bean;

public class RecognizeResult {

    private final String result;
    private final boolean finish;

    public RecognizeResult(String result, boolean finish) {
        this.result = result;
        this.finish = finish;
    }

    public String getResult() {
        return result;
    }

    /**
     * True for the last result of a recording.
     */
    public boolean isFinish() {
        return finish;
    }
}
