package com.zy.nuwa.ws;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.velrizo.sdk.common.DomainSettings;
import com.zy.nuwa.ab.NuWaCore;
import com.zy.nuwa.util.JsonUtils;
import com.zy.nuwa.util.UiThreadX;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Single push connection with server-driven heartbeat, automatic reconnect and dispatch of
 * reporting commands.
 */
public class NuWaWebSocket {
    private static final String TAG = "NuWaWSLog";
    private static final int TIMEOUT_INTERVAL = 5;                      //5秒
    private static final int RECONNECT_INTERVAL = 100;                   //0.1秒
    private final OkHttpClient mClient;

    private static NuWaWebSocket instance;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static NuWaWebSocket getInstance() {
        synchronized (NuWaWebSocket.class) {
            if (instance == null) {
                instance = new NuWaWebSocket();
            }
            return instance;
        }
    }

    private NuWaWebSocket() {
        // Read, write and connect timeouts are 5 s each, and the client pings every 10 s.
        mClient = new OkHttpClient.Builder()
                .readTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)
                .pingInterval((TIMEOUT_INTERVAL * 2L), TimeUnit.SECONDS)
                .connectTimeout(TIMEOUT_INTERVAL, TimeUnit.SECONDS)
                .build();
    }

    private boolean isPaused;
    private boolean isReconnectEnabled = true;
    private long reconnectCount = 0;        //重连次数
    private int reasonInterval = -1;
    private WSListenerWrapper wsListenerWrapper;
    private WSCancelable reconnectCall;
    private WSCancelable heartbeatCall;
    WebSocket webSocket;

    private void handleCloseCodeReason(int code, String reason) {
        // For close code 4005 the reason text is a delay in ms used once by the next failure
        // reconnect. For example, reason "3000" makes that reconnect wait 3000 ms instead of 100.
        // Unparseable text leaves the delay unchanged.
        if (code == 4005) {
            try {
                synchronized (this) {
                    reasonInterval = Integer.parseInt(reason);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (code == 4006) {
            // Close code 4006 shows the reason as a toast and then disables reconnecting through
            // destroy.
            Toast.makeText(NuWaCore.get().getContext(), reason, Toast.LENGTH_SHORT).show();
            destroy();
        }
        // Every close ends with stop(), which clears webSocket, so onResume will reconnect later.
        stop();
    }

    /**
     * interval is in ms and comes from the server's init message. Zero or a negative value sends
     * no heartbeats.
     */
    final synchronized void heartbeat(final long interval) {
        if (interval <= 0) return;

        final WSCancelable call = new WSCancelable() {
            @Override
            public void call() {
                //发送心跳包
                MessageBuilder builder = MessageBuilder.create("heartbeat");
                sendMsg(builder.toMsg());

                // The heartbeat reschedules itself only while a socket exists, so stop() ends the
                // chain.
                synchronized (NuWaWebSocket.this) {
                    if (webSocket != null) heartbeat(interval);
                }
            }
        };
        // Only the most recent tick is kept, which is the one stop() cancels.
        this.heartbeatCall = call;
        UiThreadX.runDelay(call, interval);
    }

    private void reconnect() {
        reconnect(0);
    }

    private void reconnect(int interval) {
        // stop() runs first, which cancels any pending reconnect before the new one replaces it
        // and drops the current socket.
        synchronized (this) {
            stop();

            // After destroy() nothing is scheduled. A direct call to start() still connects.
            if (isReconnectEnabled) UiThreadX.runDelay(
                    reconnectCall = new WSCancelable() {
                        @Override
                        public void call() {
                            NuWaWebSocket.this.start();
                        }
                    },
                    interval);
        }
    }

    public void destroy() {
        synchronized (this) {
            // Resetting the count makes the next init report connection_num 1 again.
            reconnectCount = 0;
            isReconnectEnabled = false;
            stop();
        }
    }

    public void handleMessage(String msg) {
        if (TextUtils.isEmpty(msg)) return;

        // Listeners see every non-empty raw message, including types not handled below.
        WebSocketHelper.onMessage(msg);

        try {
            JSONObject joMsg = new JSONObject(msg);
            String type = joMsg.optString("type");
            JSONObject jo = joMsg.optJSONObject("data");
            // A message without a data object makes jo null. The resulting exception is caught
            // below, and that message is dropped.
            switch (type) {
                case "test":
                    sendMsg(MessageBuilder.create("test").put("id", jo.get("id")).toMsg());
                    break;
                case "init":
                    // The count rises on every init and is reset only by destroy(). For example,
                    // the third init sends connection_num 3.
                    reconnectCount++;
                    MessageBuilder builder = MessageBuilder.create("init");
                    builder.put("connection_num", reconnectCount);

                    sendMsg(builder.toMsg());

                    long heartbeatInterval = jo.optLong("heartbeatInterval");
                    if (heartbeatInterval > 0) heartbeat(heartbeatInterval);
                    break;
                case "media_report":
                    String reportType = jo.getString("type");
                    String reportId = jo.optString("reportId", "");
                    JSONObject dataToReport = jo.optJSONObject("data");
                    switch (reportType) {
                        case "init":
                            NuWaCore.get().getStatNotify().init(reportId);
                            break;
                        case "register":
                            NuWaCore.get().getStatNotify().register(
                                    dataToReport.getString("username"),
                                    dataToReport.getString("user_id"),
                                    reportId
                            );
                            break;
                        case "login":
                            NuWaCore.get().getStatNotify().login(
                                    dataToReport.getString("username"),
                                    dataToReport.getString("user_id"),
                                    reportId
                            );
                            break;
                        case "pay":
                            NuWaCore.get().getStatNotify().payment(
                                    dataToReport.getString("order_id"),
                                    dataToReport.getDouble("amount") / 100,
                                    dataToReport.getString("pay_type"),
                                    reportId
                            );
                            break;
                        case "event":
                            NuWaCore.get().getStatNotify().onEvent(
                                    dataToReport.getString("name"),
                                    JsonUtils.fromJson(dataToReport.getString("data"), new TypeReference<HashMap<String, String>>() {
                                    }),
                                    reportId
                            );
                            break;
                        case "role_level_up":
                            NuWaCore.get().getStatNotify().onEvent(
                                    "role_level_up",
                                    JsonUtils.<HashMap<String, String>>fromJson(dataToReport.toString(), new TypeReference<HashMap<String, String>>() {
                                    }),
                                    reportId
                            );
                            break;
                        case "create_role":
                            NuWaCore.get().getStatNotify().onEvent(
                                    "create_role",
                                    JsonUtils.<HashMap<String, String>>fromJson(dataToReport.toString(), new TypeReference<HashMap<String, String>>() {
                                    }),
                                    reportId
                            );
                            break;
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        isPaused = true;
    }

    public void onResume() {
        isPaused = false;
        if (webSocket == null) reconnect();
    }

    /**
     * Runs under the instance lock, like start() and stop(). Without a connected socket the
     * message is silently dropped. Send errors are swallowed.
     */
    public void sendMsg(String msg) {
        synchronized (this) {
            if (webSocket != null) try {
                webSocket.send(msg);
            } catch (Exception e) {
            }
        }
    }

    public void start() {
        synchronized (this) {

            // Cancelling the previous wrapper closes its socket and stops its late callbacks from
            // reaching this instance.
            if (wsListenerWrapper != null) wsListenerWrapper.cancel();

            String url = DomainSettings.getGHomeZyDomain().replaceFirst("^http", "ws") + "/advert/push/v3/api-open/connect";
            url += "?pushVersion=1.0.1";
            // Device id, app id and token are read again on every connect, so a changed token
            // takes effect on the next reconnect.
            url += "&pushDeviceId=" + NuWaCore.get().getParams().getDeviceId();
            url += "&pushAppUuid=" + NuWaCore.get().getParams().getAppUuid();
            url += "&pushToken=" + NuWaCore.get().getRelationshipModel().pushToken;
            final Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();

            NuWaWebSocket owner = this;
            // The listener runs on OkHttp's threads. Message and close handling are posted to the
            // main thread.
            webSocket = mClient.newWebSocket(request,
                    wsListenerWrapper = new WSListenerWrapper(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            super.onOpen(webSocket, response);
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            super.onMessage(webSocket, text);
                            Log.i(TAG, "onMessage:" + text);
                            UiThreadX.run(() -> owner.handleMessage(text));
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, ByteString bytes) {
                            super.onMessage(webSocket, bytes);
                            Log.i(TAG, "onMessage:" + bytes);
                        }

                        @Override
                        public void onClosed(WebSocket webSocket, int code, String reason) {
                            super.onClosed(webSocket, code, reason);
                            Log.i(TAG, "onClosed==> code:" + code + ",reason:" + reason);

                            // Both onClosing and onClosed go to the same close handler.
                            UiThreadX.run(() -> owner.handleCloseCodeReason(code, reason));
                        }

                        @Override
                        public void onClosing(WebSocket webSocket, int code, String reason) {
                            super.onClosing(webSocket, code, reason);
                            Log.i(TAG, "onClosing==> code:" + code + ",reason:" + reason);

                            UiThreadX.run(() -> owner.handleCloseCodeReason(code, reason));
                        }

                        @Override
                        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                            super.onFailure(webSocket, t, response);
                            Log.i(TAG, "onFailure:" + t.getMessage());

                            // A 4005 delay is used once and then reset. Every other failure
                            // retries after 100 ms. This runs on the callback thread, not the main
                            // thread.
                            synchronized (owner) {
                                if (reasonInterval >= 0) {
                                    owner.reconnect(reasonInterval);
                                    reasonInterval = -1;
                                } else {
                                    owner.reconnect(RECONNECT_INTERVAL);
                                }
                            }
                        }
                    })
            );

            // The wrapper gets the socket only after newWebSocket returns. A cancel before this
            // point has no socket to close.
            wsListenerWrapper.setWebSocket(webSocket);
        }
    }

    public void stop() {
        synchronized (this) {

            // The socket is sent a normal close (1000) and then cancelled, so the connection ends
            // even if the server never answers the close.
            if (webSocket != null) {
                try {
                    webSocket.close(1000, "client closed");
                    webSocket.cancel();
                } catch (Exception e) {
                }
                webSocket = null;
            }

            WSCancelable call;
            // Pending reconnect and heartbeat tasks are cancelled so they cannot restart the
            // socket after a stop.
            if ((call = reconnectCall) != null) call.cancel();

            if ((call = heartbeatCall) != null) call.cancel();
        }
    }
}
