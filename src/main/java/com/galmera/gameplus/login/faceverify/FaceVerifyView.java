/*
 * Runs the camera-permission check, an optional confirmation dialog and then the
 * WbCloudFaceVerifySdk face check during login, and hands the outcomes to LoginController. show()
 * either requests the camera permission or goes straight to showFaceDia; the permission answer has
 * to reach onPermissionResult, which resumes the same path. showFaceDia either starts verification
 * at once or builds a DialCallback and opens showConfirmDial, and both routes reach
 * preShowFacePage, which initialises the SDK; on success, showFacePage launches the check and
 * handles its result. All state lives in static fields set by the constructor, so the most
 * recently constructed view drives every static method.
 */
package com.galmera.gameplus.login.faceverify;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.dialog.CommonDialog;
import com.galmera.gameplus.impl.object.FaceVerifyInitInfo;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.LoginDialog;
import com.galmera.gameplus.login.ui.LoginView;
import com.galmera.gameplus.utils.GalmeRaLogUtil;
import com.galmera.gameplus.utils.PermissionMgrHelper;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyView extends LoginView {
    private static String TAG = "FaceVerifyView";
    /**
     * Shared by every static step below. It is set only when the constructor receives a non-null
     * argument, so a null argument keeps the previous value.
     */
    private static FaceVerifyInitInfo faceVerifyInitInfo;
    /**
     * True only when showSkip equals exactly "1": "1" gives true, while "0", "true" or null give
     * false. It chooses between the skippable and forced flows and decides which dialog buttons
     * appear.
     */
    private static boolean isShowSkip = false;

    public FaceVerifyView(FaceVerifyInitInfo faceVerifyInfo) {
        super();
        if (faceVerifyInfo != null) {
            isShowSkip = faceVerifyInfo.showSkip != null && faceVerifyInfo.showSkip.equals("1");
            faceVerifyInitInfo = faceVerifyInfo;
        }
    }

    @Override
    public void init(Activity activity, LoginDialog dialog) {
        super.init(activity, dialog);
    }

    @Override
    public String getPageName() {
        return "腾讯人脸识别页面";
    }

    /**
     * Left empty so the Android back key does nothing while this page is showing.
     */
    @Override
    public void onClickAndroidBack() {

    }

    @Override
    public void show() {
        com.galmera.gameplus.utils.log.Log.debug(TAG, "needFaceVerify showFaceVerify");
        // Without the camera permission nothing is shown yet. The request code 161 must match the
        // check in onPermissionResult, which resumes the flow once the user answers.
        if (ActivityCompat.checkSelfPermission(ctx.get(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ctx.get(), new String[]{Manifest.permission.CAMERA}, 161);
        } else {
            // When the permission is already held, the base view is shown first, and then the
            // dialog or SDK flow starts with the activity held in ctx.
            super.show();
            showFaceDia(ctx.get());
        }
    }

    /**
     * Static so the host activity can pass its permission callback here without holding this view,
     * and other request codes are ignored. A grant (first result equal to 0, PERMISSION_GRANTED)
     * calls showFaceDia directly without super.show(). A denial or an empty result opens the
     * app-settings prompt, and any action reported from that prompt cancels login through
     * doCancel(true).
     */
    public static void onPermissionResult(Activity context, int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 161) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                showFaceDia(context);
            } else {
                PermissionMgrHelper.goAppPermissionSetting(context, "请前往手机设置->应用管理中打开相机权限。", new PermissionMgrHelper.PermissionActionCallback() {
                    @Override
                    public void onCallback(int action) {
                        LoginController.getInstance().doCancel(true);
                    }
                });
            }
        }
    }

    /**
     * Sends one analytics event under the "showFacePage" key, recording which button or path the
     * user took together with the app id and login user id. Only btnValue varies between calls.
     */
    private static void postGLogData(Context context, String btnValue) {
        Map<String, String> contentMap = new HashMap<>();
        contentMap.put("appId", Config.APP_ID);
        contentMap.put("userId", LoginController.getInstance().getLoginUserId());
        contentMap.put("scene", "faceVerify");
        contentMap.put("actionButton", btnValue);
        GalmeRaLogUtil.gLogPost(TAG, "showFacePage", GalmeRaLogUtil.getJsonParams(contentMap, "{}"));
    }

    /**
     * Logs an error and stops if no init info was ever supplied. When goVerifyImmediately is set,
     * verification starts at once with no dialog and dialCallback stays null. Otherwise a callback
     * is built and the dialog is shown, so showConfirmDial only ever receives a non-null callback.
     */
    private static void showFaceDia(Context context) {
        if (faceVerifyInitInfo == null) {
            com.galmera.gameplus.utils.log.Log.error(TAG, "faceVerifyInfo is null");
            return;
        }
        boolean isGoVerify = faceVerifyInitInfo.goVerifyImmediately;
        DialCallback dialCallback = null;

        if (isShowSkip) {//可跳过
            if (isGoVerify) {
                preShowFacePage(context);
                postGLogData(context, "重试人脸");
            } else {
                // Skippable mode: action 1 (the verify button) starts verification, while 2 (the
                // skip button) and 0 both skip. A skip with no faceParams enters the game
                // directly; with faceParams it passes the order number and the value "3" to
                // doClickSkipFaceVerify.
                dialCallback = new DialCallback() {
                    @Override
                    public void onActionCallback(int action) {
                        String btnValue;
                        switch (action) {
                            case 0:
                            case 2:
                                if (faceVerifyInitInfo.faceParams == null) {
                                    LoginController.getInstance().doFaceVerifyEnterGame();
                                } else {
                                    LoginController.getInstance().doClickSkipFaceVerify(faceVerifyInitInfo.faceParams.orderNo, "3");
                                }
                                btnValue = "跳过";
                                break;
                            default:
                                preShowFacePage(context);
                                btnValue = "可跳过-去验证";
                                break;
                        }
                        postGLogData(context, btnValue);
                    }
                };
            }
        } else {//强制
            if (isGoVerify) {
                preShowFacePage(context);
                postGLogData(context, "重试人脸");
            } else {
                // Forced mode has no skip path. Actions 0 and 2 close login through doClose, and
                // any other action, such as 1 from the verify button, starts verification.
                dialCallback = new DialCallback() {
                    @Override
                    public void onActionCallback(int action) {
                        String btnValue;
                        switch (action) {
                            case 0:
                            case 2:
                                LoginController.getInstance().doClose();
                                btnValue = "关闭强制人脸";
                                break;
                            default:
                                preShowFacePage(context);
                                btnValue = "强制-去验证";
                                break;
                        }
                        postGLogData(context, btnValue);
                    }
                };
            }
        }

        // The immediate branches above have already started verification, so the dialog is needed
        // only when the user must choose first.
        if (!isGoVerify) showConfirmDial(context, dialCallback);
    }

    /**
     * 显示弹框
     */
    private static void showConfirmDial(Context context, DialCallback dialCallback) {
        // The dialog cannot be dismissed by the back key or by touching outside, so the user has
        // to press one of its buttons.
        Dialog confirmDialog = new Dialog(context, ResourceFinder.getStyleId(context, "gl_app_theme_light"));
        confirmDialog.setContentView(ResourceFinder.getLayoutId(context, "gl_faceverify_confirm_dialog"));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        ImageView ivClose = confirmDialog.findViewById(ResourceFinder.getId(context, "iv_close"));
        // The close icon appears only in forced mode. Pressing it opens a second confirm dialog:
        // its confirm button cancels login and closes this dialog, while its cancel button runs no
        // action here.
        ivClose.setVisibility(isShowSkip ? View.GONE : View.VISIBLE);
        ivClose.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                new CommonDialog.Builder(context)
                        .isNewAlertDialog(true)
                        .setDescribe0("确认退出登录吗")
                        .setCancelStr("取消")
                        .setCancelOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                            }
                        })
                        .setConfirmStr("确认退出")
                        .setConfirmOnClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, View view) {
                                LoginController.getInstance().doCancel(true);
                                confirmDialog.cancel();
                            }
                        })
                        .create()
                        .show();
            }
        });
        View tvConfirmVerify = confirmDialog.findViewById(ResourceFinder.getId(context, "tv_confirm_verify"));
        tvConfirmVerify.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                // Passes 1, which both callbacks treat as going to verification. The dialog is
                // cancelled after the callback returns.
                dialCallback.onActionCallback(1);
                confirmDialog.cancel();
            }
        });
        TextView tvCancelVerify = confirmDialog.findViewById(ResourceFinder.getId(context, "tv_cancel_verify"));
        // The skip button is visible only in skippable mode, and it reports action 2.
        tvCancelVerify.setVisibility(isShowSkip ? View.VISIBLE : View.GONE);
        tvCancelVerify.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                dialCallback.onActionCallback(2);
                confirmDialog.cancel();
            }
        });
        com.galmera.gameplus.utils.log.Log.error(TAG, "needFaceVerifyInfo111showFaceVerify showConfirmDial");
        confirmDialog.show();
    }

    /**
     * Carries the user's choice from showConfirmDial to the flow chosen in showFaceDia: 1 for
     * verify and 2 for skip.
     */
    public interface DialCallback {
        void onActionCallback(int code);
    }

    /**
     * 进入人脸识别
     */
    private static void preShowFacePage(Context context) {
        // Without face parameters the SDK cannot be started, so the user enters the game directly.
        // The logged event sets faceVerifyInitInfo to "null" even when only faceParams is missing.
        if (faceVerifyInitInfo == null ||
                faceVerifyInitInfo.faceParams == null) {
            LoginController.getInstance().doFaceVerifyEnterGame();
            Map<String, String> params = new HashMap<>();
            params.put("appId", Config.APP_ID);
            params.put("userId", LoginController.getInstance().getLoginUserId());
            params.put("scene", "faceVerify");
            params.put("faceVerifyInitInfo", "null");
            GalmeRaLogUtil.gLogPost(TAG, "showFacePage", GalmeRaLogUtil.getJsonParams(params, "{}"));
            return;
        }

        Log.d(TAG, "openCloudFaceService");
        // 唤起刷脸服务
        Bundle bundle = new Bundle();
        FaceVerifyInitInfo.FaceParams faceParams = faceVerifyInitInfo.faceParams;
        // Builds the SDK input from the face parameters in the order the InputData constructor
        // takes them, using GRADE mode and the license from the same faceParams.
        WbCloudFaceVerifySdk.InputData inputData = new WbCloudFaceVerifySdk.InputData(
                faceParams.faceId,
                faceParams.orderNo, // faceOrderNo 即验证订单号
                faceParams.wbAppId,
                faceParams.apiVersion,
                faceParams.nonce,
                faceParams.userId,
                faceParams.sign,
                FaceVerifyStatus.Mode.GRADE,
                faceVerifyInitInfo.faceParams.license
        );

        bundle.putSerializable("inputData", inputData);
        // SDK logging is turned off for this session.
        bundle.putBoolean("isEnableLog", false);

        Log.i(TAG, "WbCloudFaceVerifySdk initSdk");
        // 传入参数拉起刷脸页面
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                // The launch is posted to the main looper so the verification screen opens on the
                // UI thread, whichever thread delivers this callback. The log event below is sent
                // immediately, before the posted launch runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showFacePage(context);
                    }
                });

                Map<String, String> params = new HashMap<>();
                params.put("appId", Config.APP_ID);
                params.put("userId", LoginController.getInstance().getLoginUserId());
                params.put("scene", "faceVerify");
                params.put("faceApiVersion", faceVerifyInitInfo.faceParams.apiVersion);
                params.put("onLoginSuccess", "onLoginSuccess");
                GalmeRaLogUtil.gLogPost(TAG, "initSdk", GalmeRaLogUtil.getJsonParams(params, "{}"));
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                Log.e(TAG, error != null ? error.toString() : "");
                // A failed SDK init does not block login: the user enters the game, and the error
                // text (or an empty string) is logged along with the API version.
                LoginController.getInstance().doFaceVerifyEnterGame();

                Map<String, String> params = new HashMap<>();
                params.put("appId", Config.APP_ID);
                params.put("userId", LoginController.getInstance().getLoginUserId());
                params.put("scene", "faceVerify");
                params.put("faceApiVersion", faceVerifyInitInfo.faceParams.apiVersion);
                params.put("tencentErrorInfo", error != null ? error.toString() : "");
                GalmeRaLogUtil.gLogPost(TAG, "initSdk", GalmeRaLogUtil.getJsonParams(params, "{}"));
            }
        });
    }

    /**
     * 显示人脸验证界面
     */
    private static void showFacePage(Context context) {
        Log.d(TAG, "showFacePage 111111");
        // Everything after verification happens inside this finish callback.
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context, new WbCloudFaceVerifyResultListener() {
            @Override
            public void onFinish(WbFaceVerifyResult result) {
                // The SDK is released first, before any of the result branches below run.
                WbCloudFaceVerifySdk.getInstance().release();
                // 刷脸结束
                Log.d(TAG, "刷脸WbFaceVerifyResult 1111111");
                if (result != null) {
                    if (result.isSuccess()) {
                        Log.d(TAG, "刷脸成功! " +
                                "liveRate=" + result.getLiveRate() +
                                "; similarity=" + result.getSimilarity()
                        );
                    } else {
                        WbFaceError error = result.getError();
                        if (error != null) {
                            Log.e(TAG, "刷脸失败！" +
                                    "domain=" + error.getDomain() +
                                    " ;code= " + error.getCode() +
                                    " ;desc=" + error.getDesc() +
                                    ";reason=" + error.getReason());
                            // Errors from the compare-server domain get an extra log line with the
                            // live rate and similarity.
                            if (error.getDomain().equals("WBFaceErrorDomainCompareServer")) {
                                Log.e(TAG, "对比失败，liveRate=" + result.getLiveRate() +
                                        "; similarity=" + result.getSimilarity());
                            }
                        } else {
                            Log.e(TAG, "sdk返回error为空！");
                        }
                    }
                    // Success and failure are both passed to doVerifyFaceInfo with the order
                    // number from the result. A missing similarity is sent as "0", so a failed
                    // check with no score reports "0".
                    LoginController.getInstance().doVerifyFaceInfo(context, result.getOrderNo(), result.getSimilarity() != null ? result.getSimilarity() : "0");
                    Map<String, String> params = new HashMap<>();
                    params.put("appId", Config.APP_ID);
                    params.put("userId", LoginController.getInstance().getLoginUserId());
                    params.put("scene", "faceVerify");
                    params.put("faceApiVersion", faceVerifyInitInfo.faceParams.apiVersion);
                    params.put("wbFaceVerifyResult", GsonUtil.toJson(result));
                    GalmeRaLogUtil.gLogPost(TAG, "wbFaceVerifyResult-onFinish", GalmeRaLogUtil.getJsonParams(params, "{}"));
                } else {
                    Log.i(TAG, "sdk返回结果为空！");
                    // A null result carries no order number or score. Skippable mode records a
                    // skip with the configured order number and the value "0" and then enters the
                    // game, while forced mode cancels login.
                    if (isShowSkip) {
                        LoginController.getInstance().doClickSkipFaceVerify(faceVerifyInitInfo.faceParams.orderNo, "0");
                        LoginController.getInstance().doFaceVerifyEnterGame();
                    } else {
                        LoginController.getInstance().doCancel(true);
                    }
                }
            }
        });
    }
}
