package app.tracking.core;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes messages of a report type to the processor that registered for it; a type nobody
 * registered for drops them.
 */
public final class MessageCenter {
    public static final MessageCenter instance = new MessageCenter();

    private static final Channel NONE = new Channel() {
        @Override
        public void post(ReportParam message) {
        }
    };

    private final ConcurrentHashMap<Integer, Channel> channels = new ConcurrentHashMap<>();

    private MessageCenter() {
    }

    public void register(int reportType, Channel channel) {
        channels.put(reportType, channel);
    }

    public Channel getChannel(int reportType) {
        Channel channel = channels.get(reportType);
        return channel != null ? channel : NONE;
    }

    public interface Channel {
        void post(ReportParam message);
    }
}
