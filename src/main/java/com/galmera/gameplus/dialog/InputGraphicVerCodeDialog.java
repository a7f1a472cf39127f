/*
 * Shows an image captcha loaded from a URL and sends the typed answer to LoginController for
 * verification in mode 1, together with the phone, type and voice flag given to the constructor.
 * On success the dialog closes. On failure the new guid and image URL replace the old ones, the
 * new image is shown, the message is toasted and the input is cleared, so each retry uses the
 * latest captcha. A failure that carries no image URL just closes the dialog. The ErrorCallback
 * and isOnlySmsPage are only passed on to the controller.
 */
package com.galmera.gameplus.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrizo.sdk.R;
import com.galmera.gameplus.callback.ErrorCallback;
import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.listener.NoFastClickListener;
import com.galmera.gameplus.login.LoginController;
import com.galmera.gameplus.login.model.CheckCodeCallback;
import com.galmera.gameplus.uikit.BtnBgHelper;
import com.galmera.gameplus.uikit.UIKit;
import com.galmera.gameplus.utils.ImageLoader;
import com.galmera.gameplus.utils.ResourceFinder;
import com.galmera.gameplus.utils.ToastUtil;
import com.galmera.gameplus.utils.gson.GsonUtil;
import com.galmera.gameplus.utils.log.Log;

import java.util.HashMap;
import java.util.Map;

public class InputGraphicVerCodeDialog extends BaseDialog {
    private final String TAG = "InputGraphicVerCodeDialog";
    /**
     * Replaced after each failed verification, so the next confirm sends the updated value.
     */
    String checkCodeGuid;
    String checkCodeUrl;
    EditText inputCodeEt;
    ImageView codePic;
    String phone;
    String type;
    boolean voiceMsg;
    ErrorCallback callback;
    boolean isOnlySmsPage;

    public InputGraphicVerCodeDialog(Context context, int theme, String phone, String checkCodeGuid, String checkCodeUrl, String type, boolean voiceMsg, ErrorCallback callback, boolean isOnlySmsPage) {
        super(context, theme);
        this.checkCodeGuid = checkCodeGuid;
        this.checkCodeUrl = checkCodeUrl;
        this.phone = phone;
        this.type = type;
        this.voiceMsg = voiceMsg;
        this.callback = callback;
        this.isOnlySmsPage = isOnlySmsPage;
    }

    @Override
    public String getPageName() {
        return "图形验证码";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gl_dialog_input_graphic_ver_code);
        // The back key does not dismiss; only the close icon or a verification outcome does.
        setCancelable(false);
        final InputGraphicVerCodeDialog graphicDialog = this;
        findViewById(R.id.iv_close).setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                graphicDialog.cancel();
            }
        });
        inputCodeEt = (EditText) findViewById(R.id.et_input_graphic_ver_code);
        UIKit.initHint(getContext(), inputCodeEt, ResourceFinder.getAttrId(getContext(), "gl_input_cue"));
        TextView confirmTv = (TextView) findViewById(R.id.tv_graphic_ver_code_confirm);
        codePic = (ImageView) findViewById(R.id.iv_graphic_ver_code);
        codePic.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                // Tapping the picture loads it again from the current checkCodeUrl, which may
                // already have been replaced by a failed attempt.
                ImageLoader.showImage(graphicDialog.getContext(), codePic, checkCodeUrl);
            }
        });
        ImageLoader.showImage(getContext(), codePic, checkCodeUrl);
        confirmTv.setOnClickListener(new NoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                final String code = inputCodeEt.getText().toString().trim();
                Map<String, String> map = new HashMap<>(2);
                map.put("picCode", code);
                String requestParams = code;
                // With ptLogin the answer goes out as JSON {"picCode": answer}; otherwise the bare
                // trimmed text is sent. Example: typing " ab12 " sends either "ab12" or
                // {"picCode":"ab12"}.
                if (Config.ptLogin) {
                    requestParams = GsonUtil.toJson(map);
                }

                android.util.Log.d(TAG, "picCode: " + code);

                LoginController.getInstance().doCheckCodeVerify(graphicDialog, graphicDialog.getContext(), 1, checkCodeGuid, requestParams, phone, type, voiceMsg, new CheckCodeCallback() {
                    @Override
                    public void callback(int code, String message, String mCheckCodeGuid, String mCheckCodeUrl) {
                        Log.debug(TAG, "doCheckCodeLogin Callback,code = " + code + ",message = " + message + ",url = " + mCheckCodeUrl);
                        if (code == 0) {
                            graphicDialog.cancel();
                        } else {
                            checkCodeGuid = mCheckCodeGuid;
                            checkCodeUrl = mCheckCodeUrl;
                            // Without a replacement captcha URL there is nothing to retry against,
                            // so the dialog closes.
                            if (TextUtils.isEmpty(checkCodeUrl)) {
                                graphicDialog.cancel();
                                return;
                            }

                            ImageLoader.showImage(graphicDialog.getContext(), codePic, checkCodeUrl);

                            ToastUtil.showMessage(getContext(), message);

                            inputCodeEt.setText("");
                        }
                    }
                }, callback, isOnlySmsPage);
            }
        });

        // Called once both the input field and the confirm button exist, since it receives both.
        BtnBgHelper.setBtnBg(inputCodeEt, confirmTv);
    }
}
