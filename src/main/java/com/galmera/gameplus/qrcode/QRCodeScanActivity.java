/*
 * Runs the camera preview for zxing QR scanning and turns a decoded code into a login or pay
 * action. onResume opens the camera once the preview surface exists and prepares the beep, and
 * onPause stops decoding and closes the driver. handleDecode reads the scan type and code key from
 * the decoded text. A pay code is confirmed with a signed POST, and its order fields go to
 * exitEvent.onScanPay. A login code is looked up, and its prompt and key go to
 * exitEvent.onShowConfirmDialog. Every other outcome, including close and back, ends in
 * finishScan, which gives code, message and map to exitEvent once and clears it.
 */
package com.galmera.gameplus.qrcode;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.velrizo.sdk.common.BaseActivity;
import com.velrizo.sdk.common.Constants;
import com.galmera.gameplus.GamePlus;
import com.galmera.gameplus.callback.HttpCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.ServerApi;
import com.galmera.gameplus.utils.EncoderUtil;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.SignUtil;
import com.galmera.gameplus.utils.StringUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback {
    private final static String TAG = "QRCodeScanActivity";
    /**
     * Lets the anonymous listeners and runnables reach this activity. It is assigned in the
     * constructor.
     */
    private final QRCodeScanActivity activity;

    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;

    /**
     * True between surfaceCreated and surfaceDestroyed. This lets onResume open the camera at once
     * when the surface survived, instead of waiting for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private static final float BEEP_VOLUME = 0.10f;
    private boolean vibrate;
    /**
     * Set from the first query parameter and kept between decodes. It starts empty, and only
     * "login" or "pay" let a decode go on.
     */
    private String mScanType = "";
    /**
     * Stays empty until a decode yields a key. The close and back paths report a cancel to the
     * server only when it is non-empty.
     */
    private String mCodeKey = "";
    private String mPrompt = "";

    /**
     * Must be set by the caller before the activity starts. Each ending path uses it once and then
     * sets it to null.
     */
    public static ExitScanQRCodeActivityEvent exitEvent;

    public interface ExitScanQRCodeActivityEvent {
        void onExitEvent(int code, String msg, Map<String, String> map);
        void onScanPay(String extra_info_game_order,String extra_info_area_product_id,String extra_info_productid, String extra_info_player_defined);
        void onShowConfirmDialog(String scanTip,String qrCodeStr);
    }

    public QRCodeScanActivity() {
        activity = this;
    }

    /**
     * Reports the result at most once and finishes the activity even when no listener is set.
     */
    private void finishScan(int code, String msg, Map<String, String> map) {
        if (exitEvent != null) {
            exitEvent.onExitEvent(code, msg, map);
            exitEvent = null;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_qrcodescan_activity);
        // Read before the post below, so the notch padding follows the orientation at creation
        // time.
        final int orientation = getResources().getConfiguration().orientation;
        if (getWindow() != null) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
            // Posted to the decor view so the cutout is read after the window is attached, when
            // root window insets exist. For example, a 90 px left safe inset in landscape becomes
            // 90 px of left padding, while in portrait the top safe inset becomes top padding.
            getWindow().getDecorView().post(() -> {
                DisplayCutout displayCutout = getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout == null) {
                    Log.d("BaseActivity", "没有流海屏");
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    int notchLeft = displayCutout.getSafeInsetLeft();
                    Log.e("BaseActivity", "notchLeft : " + notchLeft);
                    getWindow().getDecorView().setPadding(notchLeft, 0, 0, 0);
                } else {
                    int notchHeight = displayCutout.getSafeInsetTop();
                    Log.e("BaseActivity", "notchHeight : " + notchHeight);
                    getWindow().getDecorView().setPadding(0, notchHeight, 0, 0);
                }
            });
        }

        // Must run before the CameraManager.get() calls made by initCamera and onPause.
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_content);

        TextView btnClose = (TextView) findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reports a cancel only when a code key is known, then finishes with code
                        // -10869640, its Constants message and an empty qrdata.
                        if (!StringUtils.isEmpty(mCodeKey)) {
                            reportCancelLogin();
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("qrdata", "");
                        finishScan(-10869640, Constants.getErrorMsg(-10869640), map);
                    }
                });
            }
        });
        hasSurface = false;
        // Shut down in onDestroy. handleDecode reports activity to it on each decode.
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back runs the same cancel path as the close button, with an empty respcode added.
            // The key event is still passed to super.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtils.isEmpty(mCodeKey)) {
                        reportCancelLogin();
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("respcode", "");
                    map.put("qrdata", "");
                    finishScan(-10869640, Constants.getErrorMsg(-10869640), map);
                }
            });
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the decode handler before the driver closes. The field is nulled so that
        // initCamera builds a fresh handler on resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onResume() {
        super.onResume();
        scanInit();
    }

    /**
     * Called on every resume. It opens the camera now if the surface still exists, otherwise it
     * registers this activity so surfaceCreated does it.
     */
    private void scanInit() {
        SurfaceView surfaceView = (SurfaceView) findViewById(ResourceFinder.getId(activity, "scanner_view"));
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
        }

        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The beep plays only in normal ringer mode, since silent and vibrate modes leave playBeep
        // false. Vibration is switched on every time.
        if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated create callback from opening the driver twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Null until initCamera succeeds, and null again after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public void scanExit() {
        // Ends the scan with code -10869639, using its Constants message as both msg and qrdata.
        // The work is posted to the UI thread.
        activity.runOnUiThread(() -> {
            Map<String, String> map = new HashMap<String, String>(3);
            map.put("respcode", "");
            map.put("qrdata", Constants.getErrorMsg(-10869639));
            finishScan(-10869639, Constants.getErrorMsg(-10869639), map);
        });
    }

    /**
     * 处理二维码信息
     */
    public void handleDecode(Result obj) {
        // Each decode resets the inactivity timer and beeps or vibrates before the text is parsed.
        inactivityTimer.onActivity(this);
        playBeepSoundAndVibrate();

        //截取参数
        String[] split = obj.getText().split("[?]");
        if (split.length < 2) {
            scanExit();
            return;
        }
        String params = split[1];
        String[] loginParam = params.split("&");
        String codeKeyParam = null;
        // With fewer than two parameters, the scan type keeps its earlier value (empty at first)
        // and codeKeyParam stays null. A first parameter with no "=" value sets the type to
        // "unknown".
        if (loginParam.length >= 2) {
            if (loginParam[0] != null && !loginParam[0].isEmpty()) {
                mScanType = loginParam[0].split("=").length >= 2 ? loginParam[0].split("=")[1] : "unknown";
            }
            codeKeyParam = loginParam[1];
        }

        // Any type other than "login" or "pay" ends the scan through scanExit.
        if (!mScanType.equals("login") && !mScanType.equals("pay")) {
            scanExit();
            return;
        }

        String[] codeKeyInfo = new String[0];
        if (codeKeyParam != null) {
            codeKeyInfo = codeKeyParam.split("=");
        }
        // The second parameter must split into exactly the name "codeKey" and one value. For
        // example, "codeKey=a=b" splits into three parts and is rejected, as is a null parameter,
        // which leaves the array empty.
        if (codeKeyInfo.length != 2 || !codeKeyInfo[0].equals("codeKey")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("respcode", "");
                    map.put("qrdata", Constants.getErrorMsg(-10869639));
                    finishScan(-10869639, Constants.getErrorMsg(-10869639), map);
                }
            });
            return;
        }
        // 二维码码的Key
        mCodeKey = codeKeyInfo[1];
        if (mScanType.equals("pay")) {
            //如果是支付二维码, 填充游戏透传参数 qrcodeExtend 调用确认接口
            String pay = "codeKey=" + mCodeKey + "&qrcodeExtend=" + QRCodeStaticField.qrcodeExtend;
            // The signature covers qrcodeExtend unencoded, while the body sends it URL-encoded
            // through EncoderUtil.
            String sign = SignUtil.sign(Config.RANDOM_KEY, pay);
            String data = "codeKey=" + mCodeKey + "&qrcodeExtend=" + EncoderUtil.encode(QRCodeStaticField.qrcodeExtend);

            GamePlus.my_doPostRequest(this, this, QRCodeStaticField.getConfirmPayQRCodeUrl(),
                    data, sign,
                    new HttpCallback() {
                        @Override
                        public void callback(final int statusCode, final String msg, final Map<?, ?> map) {
                            // On status 0, the "data" field is parsed as JSON. Missing keys give
                            // empty strings through optString, while a missing field or bad JSON
                            // falls into the catch and finishes with -10869639.
                            if (statusCode == 0) {
                                try {
                                    String orderInfo = (String) map.get("data");
                                    JSONObject orderJson = new JSONObject(orderInfo);
                                    // 订单号、区服号、商品号、透传参数
                                    final String orderid = orderJson.optString("gameOrder");
                                    final String areaid = orderJson.optString("areaId");
                                    final String productid = orderJson.optString("productId");
                                    final String extend = orderJson.optString("ext");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The code key and the server's ext are wrapped into
                                            // one JSON string, which is passed as the
                                            // player-defined argument of onScanPay. The listener
                                            // is then cleared and the activity finishes without
                                            // onExitEvent.
                                            JSONObject ghomeExtend = new JSONObject();
                                            try {
                                                ghomeExtend.put("GHOME_CODE_KEY", mCodeKey);
                                                ghomeExtend.put("GHOME_EXTEND", extend);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            exitEvent.onScanPay(orderid, areaid, productid, ghomeExtend.toString());
                                            exitEvent = null;
                                            finish();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Map<String, String> map = new HashMap<String, String>();
                                            map.put("respcode", "" + statusCode);
                                            map.put("qrdata", Constants.getErrorMsg(-10869639));
                                            finishScan(-10869639, Constants.getErrorMsg(-10869639), map);
                                        }
                                    });
                                }
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("respcode", "" + statusCode);
                                        // On a non-zero status, an empty message is replaced:
                                        // qrdata falls back to the status code's own message,
                                        // while the msg argument falls back to the message for
                                        // -10869639.
                                        map.put("qrdata", StringUtils.isEmpty(msg) ? Constants.getErrorMsg(statusCode) : msg);
                                        finishScan(statusCode, StringUtils.isEmpty(msg) ? Constants.getErrorMsg(-10869639) : msg, map);
                                    }
                                });
                            }
                        }
                    });
            //支付二维码
            return;
        }

        //查询扫描结果, 进行确认弹窗操作
        final QRCodeScanActivity activity = this;
        // The login lookup sends the code key and the encoded qrcodeExtend with an empty sign
        // argument.
        GamePlus.my_doPostRequest(this, this, QRCodeStaticField.getQrCodeScanResultUrl(),
                "codeKey=" + mCodeKey + "&extend=" + EncoderUtil.encode(QRCodeStaticField.qrcodeExtend), "",
                new HttpCallback() {
                    @Override
                    public void callback(int statusCode, String msg, Map<?, ?> map) {
                        if (statusCode == 0) {
                            // A null map counts as failure even when the status is 0.
                            if (map == null) {
                                Map<String, String> mapK = new HashMap<String, String>(3);
                                mapK.put("respcode", "" + statusCode);
                                mapK.put("qrdata", StringUtils.isEmpty(msg) ? Constants.getErrorMsg(-10869639) : msg);
                                activity.finishScan(-10869639, StringUtils.isEmpty(msg) ? Constants.getErrorMsg(-10869639) : msg, mapK);
                                return;
                            }
                            try {
                                String responseBody = (String) map.get("data");
                                JSONObject jsonObject = new JSONObject(responseBody);
                                // The prompt comes from the "data" JSON and is empty when absent.
                                // After the hand-off, the activity finishes with no transition
                                // animation.
                                mPrompt = jsonObject.optString("prompt");
                                exitEvent.onShowConfirmDialog(mPrompt,mCodeKey);
                                exitEvent = null;
                                activity.finish();
                                activity.overridePendingTransition(0,0);
                            } catch (Exception e) {
                                com.galmera.gameplus.utils.log.Log.error(TAG, e.getMessage());
                                Map<String, String> mapE = new HashMap<String, String>(3);
                                mapE.put("respcode", "" + statusCode);
                                mapE.put("qrdata", Constants.getErrorMsg(-10869639));
                                activity.finishScan(-10869639, Constants.getErrorMsg(-10869639), mapE);
                            }
                        } else {
                            // On failure, the raw message is sent as qrdata. Only the msg argument
                            // gets the fallback text.
                            Map<String,String> map1 = new HashMap<String,String>(3);
                            map1.put("respcode", "" + statusCode);
                            map1.put("qrdata", msg);
                            activity.finishScan(statusCode, StringUtils.isEmpty(msg) ? Constants.getErrorMsg(-10869639) : msg, map1);
                        }
                    }
                });
    }

    /**
     * Open failures are swallowed before any handler is created, so no decoding runs until a later
     * resume or surface creation opens the camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(activity, decodeFormats, characterSet);
        }
    }

    private void initBeepSound() {
        // The player is built at most once per instance. An IOException leaves it null, and
        // playBeepSoundAndVibrate checks for that before starting it.
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(ResourceFinder.getRawId(activity, "zxbeep"));
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player holds its data source.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds to the start so the next start() replays the whole beep.
            mediaPlayer.seekTo(0);
        }
    };

    private void playBeepSoundAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 200 ms.
                vibrator.vibrate(200L);
            }
        }
    }

    /**
     * The request is not awaited: its callback body is empty, so the server's answer to the cancel
     * is ignored.
     */
    private void reportCancelLogin() {
        Log.d(TAG, "call reportCancelLogin");
        ServerApi.cancelScanLogin(activity, activity, mCodeKey, new HttpCallback() {

            @Override
            public void callback(final int statusCode, final String msg, final Map<?, ?> map) {

            }
        });
    }

}
