// Stand-in for the maker's account-deletion service: init, real-name check, SMS check, confirm, in that order per flow.
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.map;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class DeleteAccountEndpoints {
    public static final int PERIOD = 15;
    private final AccountEndpoints accounts;
    /** deleteFlowId -> the last step passed: init, realinfo, sms. */
    private final Map<String, String> flows = new HashMap<>();

    /** The SMS step checks the codes the account service sent. */
    public DeleteAccountEndpoints(AccountEndpoints accounts) {
        this.accounts = accounts;
    }

    private synchronized void step(Call call, String from, String to) throws Refusal {
        String id = call.params.get("deleteFlowId");
        if (id == null || !from.equals(flows.get(id))) {
            throw new Refusal(708, "操作超时，请重试！");
        }
        flows.put(id, to);
    }

    /** 18-character resident ID: 17 digits and an ISO 7064 check character. */
    static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{17}[0-9xX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    public void install(StandInBackend backend) {
        backend.on("/v1/account/acctDeletionInitialize", call -> {
            if (backend.userOf(call.header("X-TOKEN")) == null) {
                throw new Refusal(AccountEndpoints.NOT_SIGNED_IN, "请先登录");
            }
            String id = UUID.randomUUID().toString();
            synchronized (this) {
                flows.put(id, "init");
            }
            return map("deleteFlowId", id, "accountDeletionPeriod", PERIOD);
        });
        backend.on("/v1/account/checkRealInfo4AcctDeletion", call -> {
            String name = call.params.get("name");
            if (name == null || name.trim().isEmpty() || !idCardValid(call.params.get("idcard"))) {
                throw new Refusal(1004, "实名信息有误，请重新输入");
            }
            step(call, "init", "realinfo");
            return map();
        });
        backend.on("/v1/account/checkSmsCode4AcctDeletion", call -> {
            // The SDK sends the code to "<country code>-<phone>" and checks it with the bare number.
            String phone = call.params.get("phone");
            String issued = accounts.issuedCode(phone) != null ? accounts.issuedCode(phone) : accounts.issuedCode("+86-" + phone);
            if (issued == null || !issued.equals(call.params.get("smscode"))) {
                throw new Refusal(AccountEndpoints.BAD_SMS_CODE, "验证码错误，请重新输入");
            }
            step(call, "realinfo", "sms");
            return map();
        });
        backend.on("/v1/account/comfirmAcctDeletion", call -> {
            step(call, "sms", "done");
            backend.signOut(call.header("X-TOKEN"));
            return map("deletionRegisterTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        });
    }
}
