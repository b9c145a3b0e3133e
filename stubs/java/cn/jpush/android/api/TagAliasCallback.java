// Stand-in for JPush (cn.jiguang.sdk:jpush, not served by Maven Central): the answer to a tag or
// alias setting; responseCode 0 is success.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
