// Stand-in for the SDK maker's account service: SMS codes, registration by SMS login, password, SMS and
// automatic login, the "other account" (accountUnification) variants with the safe-phone confirm step,
// captcha checks (image code, quick validate, GeeTest), reset/set password and the per-device login limit.
package com.velrizo.backend;

import static com.velrizo.backend.StandInBackend.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public final class AccountEndpoints {
    public static final int BAD_PASSWORD = 1001;
    public static final int BAD_SMS_CODE = 1005;
    public static final int BAD_CAPTCHA = 1006;
    public static final int NOT_SIGNED_IN = 1008;
    public static final int LOGIN_EXPIRED = 23;

    /** The captcha risk control asks for: "1" image code, "2" quick validate, "4" GeeTest. */
    public volatile String captchaType = "1";
    /** Accounts one device may log in; one more is refused by the login-limit count. */
    public volatile int accountsPerDevice = 5;

    private static final class Account {
        String name;
        String userid;
        String password;
        String safePhone;
        String autokey;
        boolean risky;    // a wrong password: the next password login needs a captcha or the safe phone
    }

    private final Map<String, Account> accounts = new HashMap<>();   // phone or account name -> account
    private final Map<String, String> codes = new HashMap<>();        // phone or account name -> unused SMS code
    private final Map<String, Integer> sends = new HashMap<>();       // phone or account name -> codes sent, none used
    private final Map<String, String> guids = new HashMap<>();        // smsSendGuid -> account name
    private final Map<String, String[]> captchas = new HashMap<>();   // checkCodeGuid -> {answer, account, password}
    private final Map<String, Set<String>> devices = new HashMap<>(); // deviceid -> userids logged in there
    private final Random random = new Random();
    private String[] lastCaptcha;

    /** An account as registration leaves it (SMS login, then a password set); safePhone may be null. */
    public synchronized void register(String name, String password, String safePhone) {
        Account account = create(name);
        account.password = password;
        account.safePhone = safePhone;
    }

    /** The SMS code last sent for a phone or account (what its owner reads on the phone). */
    public synchronized String issuedCode(String name) {
        return codes.get(name);
    }

    /** What a person reads on the last captcha shown (image code, quick-validate token, GeeTest challenge). */
    public synchronized String captchaAnswer() {
        return lastCaptcha == null ? null : lastCaptcha[0];
    }

    /**
     * Entries for /v1/basic/getcode: every code the stand-in refuses with (16 aside, listed beside it), shown as a toast;
     * msg_from 2 shows the server's own text, 1 the listed one (where the stand-in's text is not for players).
     */
    public static List<Map<String, Object>> errorCodes() {
        Object[] refusals = {
            18, 1, "登录状态已过期，请稍后再试。",
            LOGIN_EXPIRED, 2, "登录已失效，请重新登录",
            27, 1, "请求无法解析，请稍后再试。",
            400, 1, "请求有误，请稍后再试。",
            401, 1, "请先登录",
            404, 1, "服务暂不可用，请稍后再试。",
            AfterLoginEndpoints.FLOW_EXPIRED, 2, "操作超时，请重试！",
            BAD_PASSWORD, 2, "账号或密码错误",
            1002, 2, "二维码已失效，请刷新后重试。",
            1003, 2, "签名错误",
            AfterLoginEndpoints.BAD_REAL_INFO, 2, "实名信息有误，请重新输入",
            BAD_SMS_CODE, 2, "验证码错误，请重新输入",
            BAD_CAPTCHA, 2, "验证码错误，请重新验证",
            NOT_SIGNED_IN, 2, "请先登录",
            1010, 1, "网络连接异常，请稍后再试。",
            AfterLoginEndpoints.BAD_ACTIVATION_CODE, 2, "激活码无效，请重新输入",
            AfterLoginEndpoints.BAD_THIRD_TICKET, 2, "授权失败，请重新登录",
            AfterLoginEndpoints.NO_FACE_ORDER, 2, "人脸核验已失效，请重新登录",
        };
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < refusals.length; i += 3) {
            list.add(map("code", String.valueOf(refusals[i]), "type", "2", "msg_from", String.valueOf(refusals[i + 1]),
                    "title", "", "text", refusals[i + 2], "btntext", ""));
        }
        return list;
    }

    public void install(StandInBackend backend) {
        backend.on("/v1/basic/smssend", call -> sendCode(call, call.params.get("phone"), false));
        backend.on("/v1/accountUnification/smsSend", call -> sendCode(call, call.params.get("account"), true));
        backend.on("/v1/accountUnification/confirmSmsSend", call -> confirmSend(call.params.get("smsSendGuid")));
        backend.on("/v1/account/smsLogin", call -> smsLogin(call, call.params.get("phone"), false));
        backend.on("/v1/accountUnification/smsLogin", call -> smsLogin(call, call.params.get("account"), true));
        backend.on("/v1/account/login", call -> pwdLogin(call, call.params.get("phone"), false));
        backend.on("/v1/accountUnification/login", call -> pwdLogin(call, call.params.get("account"), true));
        backend.on("/v1/basic/picCheckSmsSend2", call -> captchaSend(call, call.params.get("checkCodeGuid")));
        backend.on("/v1/accountUnification/picCheckSmsSend", call -> captchaSend(call, call.params.get("smsSendGuid")));
        backend.on("/v1/account/checkCodeLogin", call -> captchaLogin(call, false));
        backend.on("/v1/accountUnification/picCheckLogin", call -> captchaLogin(call, true));
        backend.on("/v1/account/loginauto", this::autoLogin);
        backend.on("/v1/account/resetpasswdlogin", this::resetPassword);
        backend.on("/v1/account/setAccPassword", this::setPassword);
        backend.on("/v1/account/innerUserCount", this::loginLimit);
        backend.on("/captcha/quick", call -> new RawAnswer("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                + "<button onclick=\"window.VALIDATE.callback('" + captchaAnswer(call.params.get("guid"))
                + "')\">点击完成验证</button></body></html>"));
        backend.on("/captcha/image", call -> picture(captchaAnswer(call.params.get("guid"))));
    }

    private synchronized String captchaAnswer(String guid) {
        return captchas.containsKey(guid) ? captchas.get(guid)[0] : "";
    }

    /** The image code as a player reads it: dark digits on white, a PNG the size of the dialog's view (96x40). */
    private static byte[] picture(String code) {
        BufferedImage image = new BufferedImage(96, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 96, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        g.drawString(code, 16, 30);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    private Account create(String name) {
        Account account = new Account();
        account.name = name;
        account.userid = String.valueOf(100001 + accounts.size());
        account.autokey = UUID.randomUUID().toString().replace("-", "");
        accounts.put(name, account);
        return account;
    }

    /** A fourth code for a phone that used none of the last three needs a captcha first. */
    private synchronized Object sendCode(Call call, String name, boolean pt) {
        if (sends.merge(name, 1, Integer::sum) > 3) {
            return captcha(call, name, null);
        }
        Account account = accounts.get(name);
        if (pt && account != null && account.safePhone != null && !account.safePhone.equals(name)) {
            return safePhoneConfirm(name, account);
        }
        codes.put(name, String.format("%06d", random.nextInt(1000000)));
        return pt ? map("smsSendGuid", guid(name)) : map();
    }

    private Map<String, Object> safePhoneConfirm(String name, Account account) {
        return map("smsSendGuid", guid(name), "lastSafePhone", account.safePhone.replaceAll("\\d{4}(\\d{4})$", "****$1"));
    }

    private String guid(String name) {
        String guid = UUID.randomUUID().toString();
        guids.put(guid, name);
        return guid;
    }

    private synchronized Object confirmSend(String guid) throws Refusal {
        String name = guids.get(guid);
        if (name == null) {
            throw new Refusal(BAD_SMS_CODE, "验证码已失效，请重新获取");
        }
        codes.put(name, String.format("%06d", random.nextInt(1000000)));
        return map();
    }

    private Map<String, Object> captcha(Call call, String name, String password) {
        String guid = UUID.randomUUID().toString();
        String answer = "4".equals(captchaType) ? UUID.randomUUID().toString().replace("-", "")
                : String.format("%04d", random.nextInt(10000));
        captchas.put(guid, lastCaptcha = new String[]{answer, name, password});
        Map<String, Object> data = map("nextAction", "8", "imagecodeType", captchaType, "checkCodeGuid", guid,
                "checkCodeUrl", call.backend.baseUrl() + ("2".equals(captchaType) ? "/captcha/quick?guid=" : "/captcha/image?guid=") + guid);
        if ("4".equals(captchaType)) {
            data.put("captchaParams", map("gtData", map("gt", "stand-in", "challenge", answer, "success", 1)));
        }
        return data;
    }

    /** The answer arrives as is (image code, quick-validate token) or inside JSON (pt image code, GeeTest). */
    private String[] passCaptcha(String guid, Call call) throws Refusal {
        String info = call.params.containsKey("outInfo") ? call.params.get("outInfo")
                : call.params.containsKey("checkCode") ? call.params.get("checkCode") : call.params.get("password");
        String[] captcha = guid == null ? null : captchas.get(guid);
        if (captcha == null || info == null || !(info.equals(captcha[0]) || info.contains("\"" + captcha[0] + "\""))) {
            throw new Refusal(BAD_CAPTCHA, "验证码错误，请重新验证");
        }
        captchas.remove(guid);
        return captcha;
    }

    private synchronized Object captchaSend(Call call, String guid) throws Refusal {
        String name = passCaptcha(guid, call)[1];
        sends.remove(name);
        codes.put(name, String.format("%06d", random.nextInt(1000000)));
        return map("smsSendGuid", guid(name));
    }

    private synchronized Object captchaLogin(Call call, boolean pt) throws Refusal {
        String[] captcha = passCaptcha(call.params.get("checkCodeGuid"), call);
        Account account = accounts.get(captcha[1]);
        if (account == null || account.password == null || !account.password.equals(captcha[2])) {
            throw new Refusal(BAD_PASSWORD, "账号或密码错误");
        }
        return session(call, account, false, pt);
    }

    private synchronized Object pwdLogin(Call call, String name, boolean pt) throws Refusal {
        Account account = accounts.get(name);
        if (account != null && account.risky) {
            return pt && account.safePhone != null ? safePhoneConfirm(name, account) : captcha(call, name, call.params.get("password"));
        }
        if (account == null || account.password == null || !account.password.equals(call.params.get("password"))) {
            if (account != null) {
                account.risky = true;
            }
            throw new Refusal(BAD_PASSWORD, "账号或密码错误");
        }
        return session(call, account, false, pt);
    }

    private void checkCode(String name, String code) throws Refusal {
        if (code == null || !code.equals(codes.get(name))) {
            throw new Refusal(BAD_SMS_CODE, "验证码错误，请重新输入");
        }
        codes.remove(name);
        sends.remove(name);
    }

    /** An unknown phone registers here, without a password (the SDK then asks for one). */
    private synchronized Object smsLogin(Call call, String name, boolean pt) throws Refusal {
        if (pt && !name.equals(guids.get(call.params.get("smsSendGuid")))) {
            throw new Refusal(BAD_SMS_CODE, "验证码已失效，请重新获取");
        }
        checkCode(name, call.params.get("smscode"));
        Account account = accounts.get(name);
        return session(call, account == null ? create(name) : account, account == null, pt);
    }

    private synchronized Object resetPassword(Call call) throws Refusal {
        String phone = call.params.get("phone");
        checkCode(phone, call.params.get("code"));
        Account account = accounts.containsKey(phone) ? accounts.get(phone) : create(phone);
        account.password = call.params.get("password");
        return session(call, account, false, false);
    }

    private synchronized Object setPassword(Call call) throws Refusal {
        String userid = call.backend.userOf(call.header("X-TOKEN"));
        for (Account account : accounts.values()) {
            if (account.userid.equals(userid)) {
                account.password = call.params.get("password");
                return map();
            }
        }
        throw new Refusal(NOT_SIGNED_IN, "请先登录");
    }

    private synchronized Object autoLogin(Call call) throws Refusal {
        for (Account account : accounts.values()) {
            if (account.autokey.equals(call.params.get("autokey"))) {
                return session(call, account, false, false);
            }
        }
        throw new Refusal(LOGIN_EXPIRED, "登录已失效，请重新登录");
    }

    private synchronized Object loginLimit(Call call) {
        Set<String> users = devices.get(String.valueOf(call.params.get("deviceid")));
        boolean limited = users != null && users.size() > accountsPerDevice;
        return map("isLimit", limited ? 1 : 0, "limitMsg", limited ? "本设备登录的账号数已达上限，请使用常用账号登录。" : "");
    }

    private Map<String, Object> session(Call call, Account account, boolean isNew, boolean pt) {
        account.risky = false;
        devices.computeIfAbsent(String.valueOf(call.params.get("deviceid")), d -> new HashSet<>()).add(account.userid);
        return map("userid", account.userid, "ticket", "ST-" + UUID.randomUUID(), "autokey", account.autokey,
                "phone", account.name, "isNewUser", isNew ? "1" : "0", "noPassword", account.password == null ? "1" : "0",
                "has_realInfo", "1", "activation", "0", "isPt", pt ? 1 : 0);
    }
}
