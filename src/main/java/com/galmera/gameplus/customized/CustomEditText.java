/*
 * Gives an EditText a clear button on its right. setCompoundDrawables is overridden to keep the
 * right drawable in dRight while showing no right drawable; onTextChanged and onFocusChanged then
 * bring it back through super only when the field has text and focus. onTouchEvent clears the text
 * when a finger lifts inside the drawable's area on the right.
 */
package com.galmera.gameplus.customized;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {

    private Drawable dRight;
    private Rect rBounds;
    /**
     * Holds the text length after the last change, so the icon is added only when text goes from
     * empty to non-empty.
     */
    private int lastTextLength;

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void finalize() throws Throwable {
        dRight = null;
        rBounds = null;

        super.finalize();
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            if(lastTextLength != 0){
                // The call goes to super so the override below does not store the drawable again
                // and hide it.
                super.setCompoundDrawables(null, null, dRight, null);
            }
        } else {
            super.setCompoundDrawables(null, null, null, null);
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // 没有内容时消失,刚才内容为零,现在有了就出现
        if (text != null && text.toString().length() == 0) {
            super.setCompoundDrawables(null, null, null, null);
        } else if(lastTextLength == 0) {
            super.setCompoundDrawables(null, null, dRight, null);
        }
        lastTextLength = text.toString().length();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dRight != null) {
            // 手指抬起时并且drawable存在时触发
            rBounds = dRight.getBounds();
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // The hit area runs from width minus drawable width to width minus right padding:
            // width 400, drawable 40 and padding 10 give x from 360 to 390, inside the vertical
            // padding.
            if (x >= (this.getWidth() - rBounds.width()) && x <= (this.getWidth() - this.getPaddingRight())
                    && y >= this.getPaddingTop() && y <= (this.getHeight() - this.getPaddingBottom())) {
                this.setText("");
                // Turning the lift into a cancel keeps the base class from treating it as a tap
                // that moves the cursor or makes a click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // 取得控件中的x图片的实例
        dRight = right;
        // The right drawable is kept but shown as null, so the icon starts hidden until text
        // appears.
        super.setCompoundDrawables(left, top, null, bottom);
    }
}
