/*
 * A singleton that holds NuWa's state and talks to the zy host that DomainSettings gives. init
 * stores the application context, identifiers and stat type, then posts the stat type's parameters
 * to the init path. On a parsable answer it keeps the RelationshipModel and starts the push socket
 * if the model carries a token. StatNotify builds each report from the same stat-type parameters
 * plus the relationship id and posts it without handling the reply. StatNotify calls therefore
 * rely on init having stored statType and relationshipModel first.
 */
package com.zy.nuwa.ab;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.velrizo.sdk.common.DomainSettings;
import com.zy.nuwa.NuWa;
import com.zy.nuwa.ab.stattype.IStatType;
import com.zy.nuwa.model.ApiResult;
import com.zy.nuwa.model.RelationshipModel;
import com.zy.nuwa.net.ApiCore;
import com.zy.nuwa.net.HttpX;
import com.zy.nuwa.util.JsonUtils;
import com.zy.nuwa.ws.NuWaWebSocket;

import java.util.HashMap;

/**
 * NuWa's state: matches the device to an ad click on the server, then opens the push socket over
 * which the server asks for media reports.
 */
public class NuWaCore {
    private static final String INIT_PATH = "/advert/v3/api-open/init";
    private static final String REPORT_PATH = "/advert/v3/api-open/report";
    /**
     * Created eagerly, so get never returns null and every caller shares one state.
     */
    private static final NuWaCore instance = new NuWaCore();
    /**
     * As an inner class it reads statType and relationshipModel from this core at the moment of
     * each report, not when it is created.
     */
    private final StatNotify statNotify = new StatNotify();
    private Context context;
    private BaseParams params;
    private IStatType statType;
    private RelationshipModel relationshipModel;

    public static NuWaCore get() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public BaseParams getParams() {
        return params;
    }

    /**
     * null until the server has answered init.
     */
    public RelationshipModel getRelationshipModel() {
        return relationshipModel;
    }

    public StatNotify getStatNotify() {
        return statNotify;
    }

    public void init(Context context, BaseParams params, IStatType statType, final NuWa.IInitCallback callback) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.params = params;
        this.statType = statType;
        // The parameters are copied into a new map, so the request does not share the stat type's
        // own map. The host is read at call time, so the ghome.host property redirects it.
        ApiCore.request(DomainSettings.getGHomeZyDomain() + INIT_PATH, new HashMap<String, Object>(statType.params()),
                new HttpX.IPlainTextResult() {
                    @Override
                    public void onError(int code, String result) {
                        // Transport and HTTP errors reach the caller with the raw error text and
                        // no model; relationshipModel stays unset.
                        callback.onResult(false, result, null);
                    }

                    @Override
                    public void onResult(String result) {
                        ApiResult<RelationshipModel> answer = null;
                        try {
                            // A parse failure is printed and leaves answer null, which the next
                            // check treats like a missing data field.
                            answer = JsonUtils.fromJson(result, new TypeReference<ApiResult<RelationshipModel>>() {
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (answer == null || answer.data == null) {
                            // If the answer parsed but has no data, the server's message is passed
                            // on. If parsing failed, the raw response text is passed instead.
                            callback.onResult(false, answer == null ? result : answer.message, null);
                            return;
                        }
                        // Stored before the socket starts and before the callback, so code reached
                        // from either already sees the model through getRelationshipModel.
                        relationshipModel = answer.data;
                        if (!TextUtils.isEmpty(relationshipModel.pushToken)) {
                            NuWaWebSocket.getInstance().start();
                        }
                        callback.onResult(true, answer.message, relationshipModel);
                    }
                });
    }

    /**
     * Carries out the media reports the server pushes: each goes to the report API with the
     * channel's parameters and the server's reportId.
     */
    public final class StatNotify {
        public void init(String reportId) {
            report("init", reportId, new HashMap<String, Object>());
        }

        public void register(String username, String userId, String reportId) {
            report("register", reportId, user(username, userId));
        }

        public void login(String username, String userId, String reportId) {
            report("login", reportId, user(username, userId));
        }

        public void payment(String orderId, double amount, String payType, String reportId) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("order_id", orderId);
            data.put("amount", amount);
            data.put("pay_type", payType);
            report("pay", reportId, data);
        }

        public void onEvent(String name, HashMap<String, String> data, String reportId) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("name", name);
            event.put("data", data);
            report("event", reportId, event);
        }

        private HashMap<String, Object> user(String username, String userId) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("username", username);
            data.put("user_id", userId);
            return data;
        }

        private void report(String type, String reportId, HashMap<String, Object> data) {
            // Each body starts from a fresh copy of the stat type's parameters, then adds type,
            // reportId, relationshipId and data. A parameter that uses one of those keys is
            // overwritten.
            HashMap<String, Object> body = new HashMap<String, Object>(statType.params());
            body.put("type", type);
            body.put("reportId", reportId);
            body.put("relationshipId", relationshipModel.relationshipId);
            // The payload goes as a JSON string inside the body, not as a nested object.
            body.put("data", JsonUtils.toJson(data));
            // A null result handler means the outcome of a report is never observed here.
            ApiCore.request(DomainSettings.getGHomeZyDomain() + REPORT_PATH, body, null);
        }
    }
}
