package asr;

import com.zenvivo.recorder.util.LogUtils;

import f.a0.d.m;
import f.e_2;
import f.g_2;

import i.d0;
import i.g0;
import i.i0;
import i.m0;
import i.n0;

import org.json.JSONException;

/**
 * There is one instance per process. It holds at most one socket reference and forwards that
 * socket's events to a single listener.
 */
public final class RecognizeCommunicationManager {
    public m0 webSocket;
    /**
     * This is true before any connect, so send only needs a socket to exist. Failure, close and
     * disconnect clear it, and the next open callback sets it again.
     */
    public boolean connected = true;
    public final e_2 client$delegate = g_2.b(HttpClientFactory.INSTANCE);
    public RecognizeListener listener;

    public final d0 getClient() {
        return (d0) client$delegate.getValue();
    }

    public static final RecognizeCommunicationManager getInstance() {
        return Companion.getInstance();
    }

    /**
     * The message is dropped without notice when the flag is false or there is no socket.
     */
    public final void send(String msg) {
        m.e(msg, "msg");
        if (connected) {
            m0 webSocket = this.webSocket;
            if (webSocket != null) {
                webSocket.a(msg);
            }
        }
    }

    public final void connect(int changePattern, String changeModel, String targetLang) {
        m.e(changeModel, "changeModel");
        m.e(targetLang, "targetLang");
        // The path order is model, pattern, target language, then a fixed "2"; reordering changes
        // the endpoint.
        g0 request = (new g0.a())
                .j(String.format(
                        "wss://speech.example/voice/wapi/asr/translate/%s/%d/%s/%s",
                        changeModel,
                        changePattern,
                        targetLang,
                        "2"))
                .b();
        // Any earlier socket is not cancelled here, so call disconnect first to close it.
        this.webSocket = this.getClient().u(request, new n0() {
            @Override
            public void a(m0 webSocket, int code, String reason) {
                m.e(webSocket, "webSocket");
                m.e(reason, "reason");
                super.a(webSocket, code, reason);
                LogUtils.d("RecognizeCommunicationManager onClosed code=" + code + ",reason=" + reason);
                connected = false;
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void c(m0 webSocket, Throwable t, i0 response) {
                m.e(webSocket, "webSocket");
                m.e(t, "t");
                super.c(webSocket, t, response);
                LogUtils.d("RecognizeCommunicationManager onFailure t=" + t + ",response=" + response);
                connected = false;
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    String message = t.getMessage();
                    // This fallback text is used when the throwable has no message, so onError
                    // never receives null.
                    listener.onError(message == null ? "websocket 异常" : message);
                }
            }

            @Override
            public void d(m0 webSocket, String text) {
                m.e(webSocket, "webSocket");
                m.e(text, "text");
                super.d(webSocket, text);
                LogUtils.d(m.l("RecognizeCommunicationManager onMessage text=", text));
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void f(m0 webSocket, i0 response) throws JSONException {
                m.e(webSocket, "webSocket");
                m.e(response, "response");
                super.f(webSocket, response);
                LogUtils.d("RecognizeCommunicationManager onOpen");
                // Sending resumes only here after a failure or close. A JSONException from onOpen
                // escapes this callback.
                connected = true;
                RecognizeListener listener = RecognizeCommunicationManager.this.listener;
                if (listener != null) {
                    listener.onOpen();
                }
            }

        });
    }

    public final void disconnect() {
        // The flag is cleared first so that sends stop before the socket is cancelled and
        // released.
        connected = false;
        m0 webSocket = this.webSocket;
        if (webSocket != null) {
            webSocket.cancel();
        }
        this.webSocket = null;
    }

    /**
     * Only one listener is kept, and a new one replaces the old. Callbacks read the field each
     * time, so the replacement applies to later events.
     */
    public final void setListener(RecognizeListener listener) {
        m.e(listener, "listener");
        this.listener = listener;
    }

    public static final Companion Companion = new Companion();

    /**
     * Holding the instance in a nested class makes the JVM create it on first use, once and
     * thread-safely.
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
