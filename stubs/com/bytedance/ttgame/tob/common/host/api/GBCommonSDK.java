// Stand-in for the Douyin link (GBLink) SDK (not on Maven Central): init checks its settings; the data-link
// service accepts events once init succeeded; Douyin authorisation hands off to the Douyin app, whose answer
// comes back through handleAuthResult (extras "auth_code", "error_code", "error_msg"). Calls no host.
package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.common.host.api.config.InitConfig;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import java.lang.ref.WeakReference;

public class GBCommonSDK {
    private static final String TAG = "GBCommonSDK";
    private static final String DOUYIN = "com.ss.android.ugc.aweme";
    private static Application application;
    private static WeakReference<Activity> gameActivity = new WeakReference<>(null);
    private static boolean inited;
    private static IDouYinAuthInfoDelegate authInfoDelegate;
    private static AwemeAuthCallback pendingAuth;

    public static void onCreate(Application app) {
        application = app;
    }

    public static void setGameActivity(Activity activity) {
        gameActivity = new WeakReference<>(activity);
    }

    public static void init(Activity activity, InitCallback callback, InitConfig config) {
        if (application == null) {
            callback.onFailed(-1, "GBCommonSDK.onCreate(Application) was not called");
        } else if (config == null || config.packageChannel == null || config.packageChannel.isEmpty()) {
            callback.onFailed(-2, "packageChannel is empty");
        } else {
            inited = true;
            if (gameActivity.get() == null) {
                setGameActivity(activity);
            }
            callback.onSuccess();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == IDataLinkService.class) {
            return (T) DATA_LINK;
        }
        return service == IAwemeService.class ? (T) AWEME : null;
    }

    /** The Douyin app's answer to the last authorize. */
    public static void handleAuthResult(int resultCode, Intent data) {
        AwemeAuthCallback callback = pendingAuth;
        pendingAuth = null;
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED || data == null) {
            callback.onResponse(new AuthResponse(AuthResponse.CANCEL, "cancel", null));
        } else {
            callback.onResponse(new AuthResponse(data.getIntExtra("error_code", AuthResponse.OK),
                    data.getStringExtra("error_msg"), data.getStringExtra("auth_code")));
        }
    }

    private static boolean report(String event, String... ids) {
        for (String id : ids) {
            if (id == null || id.isEmpty()) {
                return false;
            }
        }
        Log.d(TAG, event + " " + String.join(",", ids));
        return inited;
    }

    private static final IDataLinkService DATA_LINK = new IDataLinkService() {
        public boolean onAccountLogin(String userId, long lastLoginTime) {
            return report("accountLogin", userId);
        }

        public boolean onAccountRegister(String userId) {
            return report("accountRegister", userId);
        }

        public boolean onPay(String userId, String roleId, String orderId, long amountFen, String goodsId, String goodsName, String goodsType) {
            return amountFen >= 0 && report("pay " + amountFen, userId, orderId);
        }

        public boolean onRoleRegister(String userId, String roleId) {
            return report("roleRegister", userId, roleId);
        }

        public boolean onRoleLogin(String userId, String roleId, long lastLoginTime) {
            return report("roleLogin", userId, roleId);
        }

        public boolean onGameActive() {
            return report("gameActive");
        }
    };

    private static final IAwemeService AWEME = new IAwemeService() {
        public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
            authInfoDelegate = delegate;
        }

        public int authorize(Activity activity, String scope, AwemeAuthCallback callback) {
            if (activity == null || !inited) {
                return 1;
            }
            try {
                activity.getPackageManager().getPackageInfo(DOUYIN, 0);
                pendingAuth = callback;
                activity.startActivity(new Intent().setPackage(DOUYIN).putExtra("scope", scope));
                return 0;
            } catch (PackageManager.NameNotFoundException | ActivityNotFoundException e) {
                pendingAuth = null;
                return 1;
            }
        }
    };
}
