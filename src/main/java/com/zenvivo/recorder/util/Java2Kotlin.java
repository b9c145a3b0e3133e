/*
 * Requests a help document by id through the shared RequestUtils instance, then logs either the
 * returned result or the error message.
 */
package com.zenvivo.recorder.util;

public class Java2Kotlin {

    private void getHelpDocument(int docId) {
        // The docId is passed on as given, and the anonymous listener below handles the response.
        RequestUtils.getInstance().getHelpDocument(docId, new RequestUtils.ResponseListener() {

            @Override
            public void getResult(String result) {
                LogUtils.d("result-->" + result);
                "null".equals(result);
            }

            @Override
            public void getError(int errorCode, String msg) {
                LogUtils.d("result-->getError-->" + msg);
            }
        });
    }

}
