/*
 * Restyles an EditText's hint with the text size, colour and alpha read from a style resource, and
 * dims the field to that alpha while it is empty. The Dialog overload only supplies the dialog's
 * context to the Context one.
 */
package com.galmera.gameplus.uikit;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;

import com.galmera.gameplus.utils.MySpannableString;
import com.galmera.gameplus.utils.StringUtils;
import com.galmera.gameplus.utils.StyleUtil;
import com.galmera.gameplus.utils.log.Log;

public class UIKit {

    private static final String TAG = "UIKit";

    public static void initHint(Dialog dialog, EditText editText, int hintResId) {
        initHint(dialog.getContext(), editText, hintResId);
    }

    /**
     * Returns without change when the field is null or has no hint, and no watcher is attached in
     * that case.
     */
    public static void initHint(Context context, EditText editText, int hintResId) {
        if (editText == null) {
            return;
        }
        CharSequence hint = editText.getHint();
        if (hint == null) {
            return;
        }
        String hintStr = hint.toString();
        MySpannableString spannableString = new MySpannableString(hintStr);
        TypedValue typedValue = StyleUtil.getTypeValue(context, hintResId);
        int textSize = StyleUtil.getTextSize(context, typedValue);
        int textColor = StyleUtil.getTextColor(context, typedValue);
        float textAlpha = StyleUtil.getTextAlpha(context, typedValue);
        // The alpha fraction becomes a byte that replaces the colour's own alpha: 0.5 gives (int)
        // 127.5 = 127 = 0x7F, so 0xFF336699 becomes 0x7F336699.
        int textAlphaHex = (int) (255 * textAlpha);
        int colorWithAlpha = (textAlphaHex << 24) & 0xff000000 | (textColor & 0x00ffffff);
        Log.debug(TAG, "color = " + Integer.toHexString(colorWithAlpha));
        spannableString.setTextStyle(colorWithAlpha, textSize, hintStr);
        editText.setHint(spannableString);
        // The field's alpha is saved so the watcher can restore it once StringUtils.isNull no
        // longer holds for the text.
        final float alpha = editText.getAlpha();
        editText.setAlpha(textAlpha);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editText.setAlpha(
                        StringUtils.isNull(editText.getText().toString()) ? textAlpha : alpha);
            }
        });
    }
}
