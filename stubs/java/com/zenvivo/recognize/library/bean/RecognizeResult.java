// Stand-in for the result bean of the maker's speech SDK (short variant), which no package serves.
package com.zenvivo.recognize.library.bean;

public class RecognizeResult {

    private final String result;

    public RecognizeResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
