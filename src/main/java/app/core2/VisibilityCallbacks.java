/*
 * Callback contract for visibility changes whose default bodies are static no-op methods in
 * DefaultImpls. VisibilityFragment routes each of its visibility hooks to these.
 */
package app.core2;

/**
 * 可见状态回调
 */
public interface VisibilityCallbacks {

    /**
     * 各回调的默认空实现
     */
    final class DefaultImpls {
        public static void dispatchInvisible(VisibilityCallbacks visibilityCallbacks) {
        }

        public static void dispatchVisibleStart(VisibilityCallbacks visibilityCallbacks) {
        }

        public static void dispatchReVisible(VisibilityCallbacks visibilityCallbacks) {
        }

        public static void dispatchFirstVisible(VisibilityCallbacks visibilityCallbacks) {
        }
    }

}
