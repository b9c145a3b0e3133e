// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodCall (served only by
// download.flutter.io): one call on a method channel, a method name and its arguments.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        return method + "(" + arguments + ")";
    }
}
