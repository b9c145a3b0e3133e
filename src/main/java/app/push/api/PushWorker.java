/*
 * Push service operations; JPushWorker implements them, and registerPush(true) unregisters.
 */
package app.push.api;

import java.util.Set;

public interface PushWorker {
    void init();

    void resumePush();

    void registerPush(boolean unregister);

    void unRegister();

    void setAlias(String alias);
    void setTags(Set<String> tags);

}
