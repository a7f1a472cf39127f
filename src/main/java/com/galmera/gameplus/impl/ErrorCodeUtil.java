package com.galmera.gameplus.impl;

import android.content.Context;

import com.galmera.gameplus.config.Config;
import com.galmera.gameplus.impl.object.ErrorCodeModel;
import com.galmera.gameplus.impl.object.GetErrorCodeResponse;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.log.Log;
import com.velrizo.sdk.common.Constants;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/**
 * Error texts, display types and button texts by code: the server's list from /v1/basic/getcode,
 * kept in files/Config.errorCode_filename between runs, over the SDK's own texts in Constants.
 */
public class ErrorCodeUtil {

    private static final String TAG = "ErrorCodeUtil";
    private static volatile HashMap<String, ErrorCodeModel> codeList = new HashMap<String, ErrorCodeModel>();

    /**
     * The listed text unless the list says the server's own message counts (msg_from 2); then
     * defaultMsg, or the SDK's text for the code when defaultMsg is empty.
     */
    public static String getMessageByErrorCode(String code, String defaultMsg) {
        ErrorCodeModel model = codeList.get(code);
        if (model != null && model.getMsg_from() != ErrorCodeModel.MSG_FROM_RETURN && StringUtils.isNotEmpty(model.getText())) {
            return model.getText();
        }
        if (StringUtils.isNotEmpty(defaultMsg)) {
            return defaultMsg;
        }
        return Constants.getErrorMsg(StringUtils.str2Int(code, Integer.MIN_VALUE));
    }

    /**
     * 1: dialog, 2 or 3: toast, 0: not listed.
     */
    public static int getTypeByErrorCode(String code) {
        ErrorCodeModel model = codeList.get(code);
        return model == null ? 0 : model.getType();
    }

    public static String getBtnTextByErrorCode(String code, String defaultText) {
        ErrorCodeModel model = codeList.get(code);
        return model == null || StringUtils.isEmpty(model.getBtntext()) ? defaultText : model.getBtntext();
    }

    /**
     * Starts from the list kept by the last run (none: empty).
     */
    @SuppressWarnings("unchecked")
    public static void initErrorCodeList(Context context) {
        HashMap<String, ErrorCodeModel> list = new HashMap<String, ErrorCodeModel>();
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(Config.errorCode_filename))) {
            list = (HashMap<String, ErrorCodeModel>) in.readObject();
        } catch (Exception e) {
            Log.debug(TAG, "no stored error code list: " + e.getMessage());
        }
        codeList = list;
    }

    public static void updateErrorCodeList(Context context, GetErrorCodeResponse data) {
        if (data == null || data.getCodeArray() == null) {
            return;
        }
        HashMap<String, ErrorCodeModel> list = new HashMap<String, ErrorCodeModel>();
        try {
            for (GetErrorCodeResponse.CodeItem item : data.getCodeArray()) {
                list.put(item.getCode(), new ErrorCodeModel(item.getCode(), item.getType(), item.getMsg_from(),
                        item.getTitle(), item.getText(), item.getBtntext()));
            }
        } catch (NumberFormatException e) {
            Log.error(TAG, "bad error code list: " + e.getMessage());
            return;
        }
        codeList = list;
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(Config.errorCode_filename, Context.MODE_PRIVATE))) {
            out.writeObject(list);
        } catch (Exception e) {
            Log.error(TAG, "saving error code list failed: " + e.getMessage());
        }
    }
}
