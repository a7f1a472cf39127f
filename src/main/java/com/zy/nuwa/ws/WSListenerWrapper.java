package com.zy.nuwa.ws;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * Forwards socket callbacks to a base listener until cancelled. After that, every callback closes
 * the socket instead of being forwarded.
 */
public class WSListenerWrapper extends WebSocketListener {
    private volatile boolean isCancel;
    private WebSocketListener base;
    private WebSocket webSocket;

    public WSListenerWrapper(WebSocketListener wsl) {
        base = wsl;
    }

    /**
     * Marks the wrapper cancelled first, so callbacks arriving while the socket closes are not
     * forwarded.
     */
    public void cancel() {
        synchronized (this) {
            isCancel = true;
            this.stop();
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        if (isCancel) {
            this.stop();
            return;
        }

        base.onClosed(webSocket, code, reason);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        if (isCancel) {
            this.stop();
            return;
        }

        base.onClosing(webSocket, code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        if (isCancel) {
            this.stop();
            return;
        }

        base.onFailure(webSocket, t, response);
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        if (isCancel) {
            this.stop();
            return;
        }

        base.onMessage(webSocket, bytes);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (isCancel) {
            this.stop();
            return;
        }

        base.onMessage(webSocket, text);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (isCancel) {
            this.stop();
            return;
        }

        base.onOpen(webSocket, response);
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    /**
     * The socket reference is kept, so repeated calls may close it again. Their errors are
     * swallowed.
     */
    public void stop() {
        synchronized (this) {
            if (webSocket != null) {
                try {
                    webSocket.close(1000, "client closed");
                    webSocket.cancel();
                } catch (Exception e) {
                }
            }
        }
    }
}
