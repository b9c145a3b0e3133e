/*
 * Presenter contract to load and to update four string values. A static helper nulls out the
 * update arguments the caller marks as omitted, then forwards the call.
 */
package app.earn.view;

import app.core.callback.BasePresenter;

public interface CollectPresenter extends BasePresenter {

    void loadCollectInfo();

    void updateCollectInfo(String word, String coords, String url, String collect);

    final class DefaultArgs {
        /**
         * Mask bits map to arguments: 1 word, 2 coords, 4 url, 8 collect; mask 5 (1+4) sends null
         * word and url but keeps coords and collect.
         */
        public static void updateCollectInfo(CollectPresenter receiver, String word, String coords, String url, String collect, int mask, Object handler) {
            if ((mask & 1) != 0) {
                word = null;
            }
            if ((mask & 2) != 0) {
                coords = null;
            }
            if ((mask & 4) != 0) {
                url = null;
            }
            if ((mask & 8) != 0) {
                collect = null;
            }
            // Any non-null handler throws; only a null handler lets the call reach the receiver.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateCollectInfo");
            } else {
                receiver.updateCollectInfo(word, coords, url, collect);
            }
        }
    }
}
