/*
 * Runs a Geetest captcha through the SDK's custom flow, using captcha init data supplied by the
 * caller. On a solved captcha it sends the result to LoginController for a code check tied to a
 * phone number and call type. customVerity builds a fresh GT3GeetestUtils and config, registers
 * the listener, then calls init and startCustomFlow. In onButtonClick the stored captchaData
 * becomes the API1 JSON and getGeetest starts verification. onDialogResult then takes seccode,
 * validate and challenge from the result, wraps them as GTData inside a CaptchaGInfo, turns that
 * into JSON with Gson and passes it on with the caller's ErrorCallback.
 */
package com.galmera.gameplus.geetest;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.impl.object.CaptchaGInfo;
import com.galmera.gameplus.impl.object.GTData;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.model.CheckCodeCallback;
import com.galmera.gameplus.utils.gson.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GeetestCodeBind {

  private static final String GEETEST_SECCODE = "geetest_seccode";
  private static final String GEETEST_VALIDATE = "geetest_validate";
  private static final String GEETEST_CHALLENGE = "geetest_challenge";
  String TAG = "GeetestCodeBind";

  /**
   * Passed through unchanged to doCheckCodeVerify.
   */
  public boolean isOnlySmsPage;
  /**
   * Passed through unchanged to doCheckCodeVerify.
   */
  public boolean voiceMsg;
  GT3GeetestUtils gt3GeetestUtils;
  GT3ConfigBean gt3ConfigBean;
  /**
   * JSON text for the API1 parameters, parsed again on each button click.
   */
  String captchaData;
  /**
   * Not called here; handed to doCheckCodeVerify for it to use.
   */
  ErrorCallback mCallback;
  String phone;
  String callType;
  String guid;

  public GeetestCodeBind(String captchaData, String guid, String phone, String callType,
                         ErrorCallback callback, boolean isOnlySmsPage, boolean voiceMsg) {
    this.guid = guid;
    this.phone = phone;
    this.callType = callType;
    this.captchaData = captchaData;
    this.mCallback = callback;
    this.isOnlySmsPage = isOnlySmsPage;
    this.voiceMsg = voiceMsg;
  }

  public void customVerity(Context context) {
    //自定义流程初始化程序入口
    // Each call creates new GT3GeetestUtils and GT3ConfigBean objects and replaces the earlier
    // ones.
    gt3GeetestUtils = new GT3GeetestUtils(context);

    // 配置bean文件
    gt3ConfigBean = new GT3ConfigBean();
    // 设置验证模式
    gt3ConfigBean.setPattern(1);
    // 设置点击灰色区域是否消失
    gt3ConfigBean.setCanceledOnTouchOutside(false);
    // 设置加载超时时间，单位毫秒
    gt3ConfigBean.setTimeout(10000);
    // 设置webview加载超时，单位毫秒
    gt3ConfigBean.setWebviewTimeout(10000);
    //设置语言,zh为中文
    gt3ConfigBean.setLang("zh");
    // 设置监听
    gt3ConfigBean.setListener(new GT3Listener() {
      /**
       * 验证码结果回调接口
       * @param i
       */
      @Override
      public void onReceiveCaptchaCode(int i) {
        Log.d(TAG, "GT3BaseListener-->onReceiveCaptchaCode-->" + i);
      }

      @SuppressWarnings("checkstyle:MagicNumber")
      @Override
      public void onDialogResult(String result) {
        // 封装结果集
        gt3GeetestUtils.dismissGeetestDialog();
        Log.d(TAG, "GT3BaseListener-->onDialogResult-->" + result);

        JSONObject res_json = null;
        try {
          // getString throws JSONException if any of the three keys is missing; then no verify
          // request is sent and only a stack trace is printed.
          res_json = new JSONObject(result);
          String seccode = res_json.getString(GEETEST_SECCODE);
          String validate = res_json.getString(GEETEST_VALIDATE);
          String challenge = res_json.getString(GEETEST_CHALLENGE);
          CaptchaGInfo captchaGInfo = new CaptchaGInfo();
          GTData gtData= new GTData();
          gtData.setChallenge(challenge);
          gtData.setValidate(validate);
          gtData.setSeccode(seccode);
          captchaGInfo.gtData = gtData;
          String captchaInfoJsonData = GsonUtil.toJson(captchaGInfo);
          Log.d(TAG, "captchaInfoJsonData: " + captchaInfoJsonData);
          // guid, phone, callType and voiceMsg all come from the constructor, and this instance is
          // passed along with them.
          LoginController.getInstance().doCheckCodeVerify(GeetestCodeBind.this, context, 4, guid,
              captchaInfoJsonData, phone, callType, voiceMsg, new CheckCodeCallback() {
                @Override
                public void callback(int code, String message, String data, String url) {
                  com.galmera.gameplus.utils.log.Log.debug(TAG, "doCheckCodeLogin Callback,code = " + code + ",message = "
                      + message + ",url = " + url);
                  // Only code 0 shows the toast and destroys the SDK utils; any other code is only
                  // logged here.
                  if (code == 0) {
                    Toast.makeText(context, "验证成功。", Toast.LENGTH_SHORT).show();

                    //如果验证成功后需要销毁验证
                    if (gt3GeetestUtils != null) {
                      gt3GeetestUtils.destory();
                    }
                  }
                }
              }, mCallback, isOnlySmsPage);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onStatistics(String result) {
        Log.d(TAG, "GT3BaseListener-->onStatistics-->" + result);
      }

      /**
       * 关闭验证码窗口回调
       * @param closeType
       */
      @Override
      public void onClosed(int closeType) {
        Log.d(TAG, "GT3BaseListener-->onClosed-->" + closeType);
      }

      @Override
      public void onSuccess(String result) {
        Log.d(TAG, "GT3BaseListener-->onSuccess-->" + result);
      }

      @Override
      public void onFailed(GT3ErrorBean errorBean) {
        Log.e(TAG, "GT3BaseListener-->onFailed-->" + errorBean.toString());
      }

      @Override
      public void onButtonClick() {
        //验证初始化
        JSONObject res_json = null;

        try {
          // If captchaData is not valid JSON, res_json stays null and setApi1Json receives null.
          res_json = new JSONObject(captchaData);
        } catch (Exception e) {
          e.printStackTrace();
        }

        // 设置api1参数
        gt3ConfigBean.setApi1Json(res_json);
        //请在点击按钮的时候再调用验证的接口
        gt3GeetestUtils.getGeetest();
      }

      @Override
      public void onDialogReady(String result) {
        Log.d(TAG, "GT3BaseListener-->onDialogReady-->" + result);
      }
    });
    // init receives the fully built config, listener included, before the custom flow starts.
    gt3GeetestUtils.init(gt3ConfigBean);
    // 启动验证初始化
    gt3GeetestUtils.startCustomFlow();
  }
}
