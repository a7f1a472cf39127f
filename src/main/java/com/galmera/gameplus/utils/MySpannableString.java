/*
 * A SpannableString that styles parts of its own text. Most methods find each given substring at
 * its first occurrence and attach size, colour, style, text-appearance or click spans over it.
 * Every span uses SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge is not styled.
 * The styling methods log failures with printStackTrace instead of throwing; setTextClick has no
 * such guard.
 */
package com.galmera.gameplus.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;

import com.galmera.gameplus.utils.log.Log;

public class MySpannableString extends SpannableString {

    public MySpannableString(CharSequence source) {
        super(source);
    }

    /**
     * Only the first occurrence of each string is styled. For example, with text "ab ab" and
     * argument "ab", only characters 0 to 2 get the TextAppearanceSpan built from style.
     */
    public void setFontStyle(Context context, int style, String... text) {
        try {
            if (text != null && text.length > 0) {
                String textStr = toString();
                for (int i = 0; i < text.length; i++) {
                    // indexOf returns -1 when the substring is absent, which gives a negative
                    // start. setSpan then throws, the catch logs it, and the remaining strings are
                    // not processed.
                    int start = textStr.indexOf(text[i]);
                    int end = start + text[i].length();
                    this.setSpan(new TextAppearanceSpan(context, style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the first occurrence of the given text clickable, without an underline. The TextView
     * showing it needs a movement method such as LinkMovementMethod for clicks to arrive. A
     * missing substring throws to the caller, since there is no catch.
     */
    public void setTextClick(String textView, OnClickListener listener) {
        int start = toString().indexOf(textView);
        this.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                listener.onClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the link colour and underline; turning the underline off
                // afterwards keeps only the colour.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start, start + textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Applies size, colour and style over the explicit range start to end, with end exclusive.
     * AbsoluteSizeSpan(int) reads textSize as pixels.
     */
    public void setTextStyle(int start, int end, int textColor, int textSize, int textStyle) {
        try {
            this.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setSpan(new StyleSpan(textStyle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same three spans as the range version, located at the first occurrence of each string.
     */
    public void setTextStyle(int textColor, int textSize, int textStyle, String... text) {
        try {
            if (text != null && text.length > 0) {
                String textStr = toString();
                for (int i = 0; i < text.length; i++) {
                    int start = textStr.indexOf(text[i]);
                    int end = start + text[i].length();
                    this.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.setSpan(new StyleSpan(textStyle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Size and colour only; the typeface style is left unchanged.
     */
    public void setTextStyle(int textColor, int textSize, String... text) {
        try {
            if (text != null && text.length > 0) {
                String textStr = toString();
                for (int i = 0; i < text.length; i++) {
                    int start = textStr.indexOf(text[i]);
                    int end = start + text[i].length();
                    this.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    this.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Colour only, at the first occurrence of each string.
     */
    public void setTextStyle(int textColor, String... text) {
        try {
            if (text != null && text.length > 0) {
                String textStr = toString();
                for (int i = 0; i < text.length; i++) {
                    int start = textStr.indexOf(text[i]);
                    int end = start + text[i].length();
                    this.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Size only, in pixels, at the first occurrence of each string.
     */
    public void setTextStyleSize(int textSize, String... text) {
        try {
            if (text != null && text.length > 0) {
                String textStr = toString();
                for (int i = 0; i < text.length; i++) {
                    int start = textStr.indexOf(text[i]);
                    int end = start + text[i].length();
                    this.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves a theme attribute to a style resource and reads that style's textSize in pixels,
     * falling back to 0. The TypedArray is recycled before returning.
     */
    private static int getAttributeSize(Context context, int attrid) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrid, typedValue, true);
        TypedArray ta = context.obtainStyledAttributes(typedValue.data,
                new int[]{android.R.attr.textSize});
        int size = ta.getDimensionPixelSize(0, 0);
        ta.recycle();
        Log.error("???", size + "???");
        return size;
    }

    /**
     * Callback for setTextClick; it receives the widget that was clicked.
     */
    public interface OnClickListener {
        void onClick(View view);
    }
}
