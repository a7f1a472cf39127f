// Stand-in for the SDK maker's services around sign-in: third-party ticket login (WeChat, QQ, Weibo, WeGame), Daoyu
// and TapTap logins (TapTap's phone binding), real name, activation codes, phone binding and the face check.
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.isEmpty;
import static com.velrizo.backend.StandInBackend.map;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AfterLoginEndpoints {
    public static final int BAD_REAL_INFO = 1004;
    public static final int BAD_ACTIVATION_CODE = 1012;
    public static final int BAD_THIRD_TICKET = 1020;
    public static final int FLOW_EXPIRED = 708;
    public static final int NO_FACE_ORDER = 2001;

    /** What an account owes after signing in until it has done it: real name, activation, a bound phone. */
    public volatile boolean needRealName, needActivation, needBindPhone, canSkipBind;
    /** A face check after each sign-in (skippable: the page offers to skip it). */
    public volatile boolean faceCheck, faceSkippable;
    /** Failed face checks answered with "retry" before one is answered with "fail". */
    public volatile int faceRetries = 1;

    private static final class User {
        final String userid;
        String phone;
        boolean realName, activated;

        User(String userid, String phone) {
            this.userid = userid;
            this.phone = phone;
        }
    }

    private final AccountEndpoints accounts;
    private final Map<String, User> users = new HashMap<>();        // "<company>:<openid>", "daoyu:<openid>", "phone:<phone>"
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, String> tapPhones = new HashMap<>();  // TapTap kid -> bound phone
    private final Map<String, String> phoneTaps = new HashMap<>();  // phone -> bound TapTap kid
    private final Map<String, String[]> tapFlows = new HashMap<>(); // taptapBindKey -> {kid, phone asked to move}
    private final Map<String, String> faceOrders = new HashMap<>(); // face orderNo -> userid
    private final Set<String> activationCodes = new HashSet<>();

    /** Phone binding checks the SMS codes the account service sent. */
    public AfterLoginEndpoints(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    /** An activation code as the game's operator hands it out; each one works once. */
    public synchronized String issueActivationCode() {
        String code = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        activationCodes.add(code);
        return code;
    }

    public void install(StandInBackend backend) {
        backend.on("/v1/account/thirdAccountTicketLogin", call -> {
            String company = call.params.get("company_id");
            String ticket = call.params.get("third_ticket");
            if (isEmpty(company) || isEmpty(ticket)) {
                throw new Refusal(BAD_THIRD_TICKET, "授权失败，请重新登录");
            }
            return login(company + ":" + ticket, null);
        });
        backend.on("/v1/account/daoyuAuthLogin", call -> {
            if (isEmpty(call.params.get("authorization")) || isEmpty(call.params.get("daoyu_clientid"))) {
                throw new Refusal(BAD_THIRD_TICKET, "叨鱼授权失败，请重新登录");
            }
            return login("daoyu:" + call.params.get("authorization"), null);
        });
        backend.on("/v1/account/fillRealInfo", call -> {
            checkRealInfo(call);
            signedIn(call).realName = true;
            return map();
        });
        backend.on("/v1/account/activation", this::activate);
        backend.on("/v1/account/thirdAccountBindPhone", call -> bindPhone(call, false, false));
        backend.on("/v1/account/thirdRealInfoBindPhone", call -> bindPhone(call, true, false));
        backend.on("/v1/account/thirdAccountChangePhone", call -> bindPhone(call, false, true));
        backend.on("/v1/cooperation/taptapLogin", call -> tapLogin(call.params.get("kid"), call.params.get("macKey")));
        backend.on("/v1/cooperation/taptapBind", this::tapBind);
        backend.on("/v1/cooperation/taptapChangeBind", this::tapChangeBind);
        backend.on("/api/faceVerify/init", this::faceInit);
        backend.on("/api/faceVerify/verifyResult", this::faceResult);
        backend.on("/api/faceVerify/sendAction", this::faceAction);
    }

    /** The first login of an openid registers it. */
    private synchronized Map<String, Object> login(String key, String phone) {
        User user = users.get(key);
        boolean isNew = user == null;
        if (isNew) {
            user = new User(String.valueOf(300001 + users.size()), phone);
            users.put(key, user);
            byId.put(user.userid, user);
        }
        return map("userid", user.userid, "ticket", "ST-" + UUID.randomUUID(), "autokey", "",
                "phone", user.phone == null ? "" : user.phone, "isNewUser", isNew ? "1" : "0", "noPassword", "0",
                "has_realInfo", needRealName && !user.realName ? "0" : "1",
                "activation", needActivation && !user.activated ? "1" : "0",
                "show_bind", needBindPhone && user.phone == null ? 1 : 0, "can_skip_bind", canSkipBind ? 1 : 0,
                "skip_period", 7, "can_change_phone", 1);
    }

    private synchronized User signedIn(Call call) throws Refusal {
        User user = byId.get(call.backend.userOf(call.header("X-TOKEN")));
        if (user == null) {
            throw new Refusal(AccountEndpoints.NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    private static void checkRealInfo(Call call) throws Refusal {
        String name = call.params.get("name");
        if (name == null || name.trim().isEmpty() || !DeleteAccountEndpoints.idCardValid(call.params.get("idcard"))) {
            throw new Refusal(BAD_REAL_INFO, "实名信息有误，请重新输入");
        }
    }

    /** The SDK sends the code to "<country code>-<phone>"; some pages bind the bare number. */
    private void checkCode(String phone, String code) throws Refusal {
        String issued = accounts.issuedCode(phone) != null ? accounts.issuedCode(phone) : accounts.issuedCode("+86-" + phone);
        if (issued == null || !issued.equals(code)) {
            throw new Refusal(AccountEndpoints.BAD_SMS_CODE, "验证码错误，请重新输入");
        }
    }

    private synchronized Object activate(Call call) throws Refusal {
        User user = signedIn(call);
        if (!activationCodes.remove(call.params.get("activation"))) {
            throw new Refusal(BAD_ACTIVATION_CODE, "激活码无效，请重新输入");
        }
        user.activated = true;
        return map();
    }

    private synchronized Object bindPhone(Call call, boolean realName, boolean change) throws Refusal {
        User user = signedIn(call);
        if (change && user.phone == null) {
            throw new Refusal(FLOW_EXPIRED, "尚未绑定手机，请先绑定");
        }
        if (realName) {
            checkRealInfo(call);
        }
        checkCode(call.params.get("phone"), call.params.get("smscode"));
        user.phone = call.params.get("phone");
        user.realName |= realName;
        return map();
    }

    /** A TapTap account with no phone bound is asked to bind one (nextAction 101) under a bind key. */
    private synchronized Object tapLogin(String kid, String macKey) throws Refusal {
        if (isEmpty(kid) || isEmpty(macKey)) {
            throw new Refusal(BAD_THIRD_TICKET, "TapTap授权失败，请重新登录");
        }
        if (tapPhones.containsKey(kid)) {
            return login("phone:" + tapPhones.get(kid), tapPhones.get(kid));
        }
        String key = UUID.randomUUID().toString();
        tapFlows.put(key, new String[]{kid, null});
        return map("nextAction", "101", "taptapBindKey", key);
    }

    /** A phone bound to another TapTap account asks to move the binding first (nextAction 102). */
    private synchronized Object tapBind(Call call) throws Refusal {
        String key = call.params.get("taptapBindKey");
        String phone = call.params.get("phone");
        String[] flow = tapFlows.get(key);
        if (flow == null) {
            throw new Refusal(FLOW_EXPIRED, "操作超时，请重试！");
        }
        checkCode(phone, call.params.get("smscode"));
        String old = phoneTaps.get(phone);
        if (old != null && !old.equals(flow[0])) {
            flow[1] = phone;
            return map("nextAction", "102", "taptapBindKey", key, "oldTaptapName", "TapTap-" + old, "newTaptapName", "TapTap-" + flow[0]);
        }
        return tapBound(key, flow[0], phone);
    }

    private synchronized Object tapChangeBind(Call call) throws Refusal {
        String key = call.params.get("taptapBindKey");
        String[] flow = tapFlows.get(key);
        if (flow == null || flow[1] == null) {
            throw new Refusal(FLOW_EXPIRED, "操作超时，请重试！");
        }
        return tapBound(key, flow[0], flow[1]);
    }

    private Object tapBound(String key, String kid, String phone) {
        tapFlows.remove(key);
        tapPhones.remove(phoneTaps.put(phone, kid));
        tapPhones.put(kid, phone);
        return login("phone:" + phone, phone);
    }

    private synchronized Object faceInit(Call call) {
        String userid = call.backend.userOf(call.params.get("authenToken"));
        if (!faceCheck || userid == null) {
            return map("openFace", "0");
        }
        String order = UUID.randomUUID().toString();
        faceOrders.put(order, userid);
        return map("openFace", "1", "showSkip", faceSkippable ? "1" : "0", "faceParams", map("faceId", UUID.randomUUID().toString(),
                "orderNo", order, "license", "stand-in", "sign", UUID.randomUUID().toString(), "nonce", UUID.randomUUID().toString(),
                "apiVersion", "1.0.0", "wbAppId", "IDA0001", "userId", userid));
    }

    /** A similarity of 80 or more passes. */
    private synchronized Object faceResult(Call call) throws Refusal {
        String order = call.params.get("orderNo");
        if (!faceOrders.containsKey(order)) {
            throw new Refusal(NO_FACE_ORDER, "人脸核验已失效，请重新登录");
        }
        double similarity;
        try {
            similarity = Double.parseDouble(call.params.get("similarity"));
        } catch (RuntimeException e) {
            similarity = 0;
        }
        if (similarity >= 80) {
            faceOrders.remove(order);
            return map("nextAction", "success", "ticket", "ST-" + UUID.randomUUID());
        }
        if (faceRetries > 0) {
            faceRetries--;
            return map("nextAction", "retry", "promptMsg", "人脸核验未通过，请重试。");
        }
        faceOrders.remove(order);
        return map("nextAction", "fail", "promptMsg", "人脸核验未通过，请稍后再登录。");
    }

    /** A skip ("3"), or a check that gave no result ("0"), passes only where skipping is offered. */
    private synchronized Object faceAction(Call call) throws Refusal {
        if (!faceSkippable || faceOrders.remove(call.params.get("orderNo")) == null) {
            throw new Refusal(NO_FACE_ORDER, "人脸核验不可跳过");
        }
        return map("ticket", "ST-" + UUID.randomUUID());
    }
}
