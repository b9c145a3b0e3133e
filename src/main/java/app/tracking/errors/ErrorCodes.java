/*
 * Holds two fixed lists of SDK error codes, reached through the companion accessors. Both upload
 * controllers' shouldRetry methods check ignoredCodes to decide whether an unrecognised reply is
 * retried.
 */
package app.tracking.errors;

import kotlin.collections.CollectionsKt;

import java.util.List;

/*
 * SDK自定义的异常码
 */
public final class ErrorCodes {

    public static final Companion companion = new Companion();

    public static final List<Integer> retryCodes = CollectionsKt.listOf(40006, 40005, 88888, 99999);
    public static final List<Integer> ignoredCodes = CollectionsKt.listOf(70000, 88888, 99999);

    public static final class Companion {

        public Companion() {
        }

        public final List<Integer> getRetryCodes() {
            return ErrorCodes.retryCodes;
        }

        public final List<Integer> getIgnoredCodes() {
            return ErrorCodes.ignoredCodes;
        }
    }

}
