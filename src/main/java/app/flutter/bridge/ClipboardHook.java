/*
 * Swaps the private handler field of a Flutter engine's platform channel for a dynamic proxy that
 * wraps the handler already there. hook must run on an engine before the clipboard reads it should
 * affect, and the proxy keeps the earlier handler as the target of every forwarded call.
 */
package app.flutter.bridge;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.systemchannels.PlatformChannel;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Replaces the platform channel's message handler with a proxy that answers
 * clipboard reads with an empty string and forwards every other call.
 */
public final class ClipboardHook {


    public static void hook(FlutterEngine flutter) {
        try {
            Class<?> clazz = Class.forName(PlatformChannel.PlatformMessageHandler.class.getName());
            Field field = PlatformChannel.class.getDeclaredField("platformMessageHandler");
            if (field == null) {
                return;
            }
            field.setAccessible(true);
            PlatformChannel platform = flutter.getPlatformChannel();
            // The current handler is read first so the proxy can forward to it; calling hook twice
            // makes the second proxy wrap the first.
            Object o = field.get(platform);
            ClipboardProxyHandler proxyHandler = new ClipboardProxyHandler(o);
            Object skipPlatform = Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, proxyHandler);
            field.set(platform, skipPlatform);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            // For these three failures the channel keeps its earlier handler and only a stack
            // trace is printed.
            e.printStackTrace();
        }
    }


    public static class ClipboardProxyHandler implements InvocationHandler {
        public Object target;

        public ClipboardProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Matching is by method name alone, so any overload with this name also gets the empty
            // string.
            if ("getClipboardData".equals(method.getName())) {
                return "";
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the cause lets the caller see the handler's own exception rather than
                // the reflection wrapper.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }
}
