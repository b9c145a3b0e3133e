/*
 * Zero-argument Kotlin function that builds a new CommonMethodChannel; instanceLazy runs it once
 * to create the shared instance.
 */
package app.flutter.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<CommonMethodChannel> implements Function0<CommonMethodChannel> {
    public static final InstanceFactory INSTANCE = new InstanceFactory();

    @Override
    public final CommonMethodChannel invoke() {
        return new CommonMethodChannel();
    }

    public InstanceFactory() {
        super(0);
    }
}
