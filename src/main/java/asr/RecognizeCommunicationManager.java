/*
 * Owns a single process-wide WebSocket to the speech service and forwards its events to one
 * RecognizeListener. connect builds the URL and opens the socket. send writes to the socket only
 * while connected is true. Open, close and failure events update connected. disconnect cancels the
 * socket. A generation counter lets a failure from a socket that was replaced or disconnected be
 * ignored. The socket, flag and listener are plain fields, read and written from both the caller's
 * thread and OkHttp's callback thread.
 */
package asr;

import com.zenvivo.recorder.util.LogUtils;
import com.zenvivo.recorder.util.ServerManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;

import java.util.concurrent.atomic.AtomicInteger;

public final class RecognizeCommunicationManager {
    /**
     * Holds the socket from the latest connect. It is null before the first connect and after
     * disconnect.
     */
    public WebSocket webSocket;
    /** Counts connects and disconnects, so a socket's failure is reported only while it is current. */
    private final AtomicInteger generation = new AtomicInteger();
    /**
     * Starts true and is set false by a close, a current failure or disconnect. Only onOpen sets
     * it true again.
     */
    public boolean connected = true;
    /**
     * The client is created on the first getClient call and then reused for every socket.
     */
    public final Lazy client$delegate = LazyKt.lazy(HttpClientFactory.INSTANCE);
    public RecognizeListener listener;

    public final OkHttpClient getClient() {
        return (OkHttpClient) client$delegate.getValue();
    }

    public static final RecognizeCommunicationManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * Drops the message silently when not connected or when no socket exists. The caller gets no
     * sign that it was lost.
     */
    public final void send(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (connected) {
            WebSocket webSocket = this.webSocket;
            if (webSocket != null) {
                webSocket.send(msg);
            }
        }
    }

    /**
     * For example, model "zh", pattern 1 and target "en" give the speech address followed by
     * "voice/wapi/asr/translate/zh/1/en/2".
     */
    public final void connect(int changePattern, String changeModel, String targetLang) {
        Intrinsics.checkNotNullParameter(changeModel, "changeModel");
        Intrinsics.checkNotNullParameter(targetLang, "targetLang");
        // The path order is model, pattern, target language, then a fixed "2"; reordering changes
        // the endpoint. The host is the speech address of the current environment.
        Request request = (new Request.Builder())
                .url(String.format(
                        "%svoice/wapi/asr/translate/%s/%d/%s/%s",
                        ServerManager.getInstance().getAddress(ServerManager.ADDRESS_SPEECH),
                        changeModel,
                        changePattern,
                        targetLang,
                        "2"))
                .build();
        // Any earlier socket is not cancelled here, so call disconnect first to close it. Its
        // failures are not reported once a later connect or a disconnect has begun.
        final int socketGeneration = generation.incrementAndGet();
        this.webSocket = this.getClient().newWebSocket(request, new WebSocketListener() {
            // Unlike onFailure, this is not checked against the generation. A close from any
            // socket clears connected and notifies the listener.
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(reason, "reason");
                super.onClosed(webSocket, code, reason);
                LogUtils.d("RecognizeCommunicationManager onClosed code=" + code + ",reason=" + reason);
                connected = false;
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(t, "t");
                super.onFailure(webSocket, t, response);
                LogUtils.d("RecognizeCommunicationManager onFailure t=" + t + ",response=" + response);
                // For example, connect sets generation 1 and disconnect raises it to 2. The
                // failure from cancelling that socket sees 1 != 2 and reports nothing.
                if (socketGeneration != generation.get()) {
                    return;
                }
                connected = false;
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    String message = t.getMessage();
                    listener.onError(message == null ? "websocket 异常" : message);
                }
            }

            // Hands the raw text to the listener unparsed and does not check connected or the
            // generation.
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(text, "text");
                super.onMessage(webSocket, text);
                LogUtils.d(Intrinsics.stringPlus("RecognizeCommunicationManager onMessage text=", text));
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                Intrinsics.checkNotNullParameter(response, "response");
                super.onOpen(webSocket, response);
                LogUtils.d("RecognizeCommunicationManager onOpen");
                // Sending resumes only here after a failure or close. A JSONException from the
                // listener's onOpen is logged here.
                connected = true;
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    try {
                        listener.onOpen();
                    } catch (JSONException e) {
                        LogUtils.e("RecognizeCommunicationManager onOpen " + e.getMessage());
                    }
                }
            }

        });
    }

    /**
     * The flag is cleared and the generation raised before cancel, so sends stop at once and the
     * cancelled socket's failure callback is suppressed.
     */
    public final void disconnect() {
        connected = false;
        generation.incrementAndGet();
        WebSocket webSocket = this.webSocket;
        if (webSocket != null) {
            webSocket.cancel();
        }
        this.webSocket = null;
    }

    /**
     * Keeps only one listener; a new call replaces the old one. Callbacks read this field at event
     * time, so a change applies to later events.
     */
    public final void setListener(RecognizeListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }

    public static final Companion Companion = new Companion();

    /**
     * The manager is created when this holder class is first initialised, which happens on the
     * first getInstance call. JVM class initialisation makes this happen once.
     */
    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static final RecognizeCommunicationManager instance = new RecognizeCommunicationManager();

        public final RecognizeCommunicationManager getInstance() {
            return instance;
        }
    }

    public static final class Companion {
        public final RecognizeCommunicationManager getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }

        public Companion() {
        }
    }
}
