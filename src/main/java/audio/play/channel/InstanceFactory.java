/*
 * Zero-argument Kotlin function object that builds a new AudioPlayChannelManager each time it is
 * invoked; the Lazy in that class calls it once.
 */
package audio.play.channel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceFactory extends Lambda<AudioPlayChannelManager> implements Function0<AudioPlayChannelManager> {
    public static final InstanceFactory play = new InstanceFactory();

    @Override
    public final AudioPlayChannelManager invoke() {
        return new AudioPlayChannelManager();
    }

    public InstanceFactory() {
        super(0);
    }
}
