/*
 * Draws a vertical index strip of letters and maps finger positions on it to letters. The static
 * alphabetList, shared by every instance and replaced by initList, decides both what onDraw paints
 * and how dispatchTouchEvent turns a y coordinate into an index. During a touch, the index is
 * stored in currentIndex, reported once per change to the listener, shown in the optional
 * TextView, and then repainted in the select color; lifting the finger resets it to -1 and hides
 * the TextView. A listener must be set before touches have any effect, because the index update
 * sits inside the listener check.
 */
package com.galmera.gameplus.customized;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmera.gameplus.utils.ResourceFinder;

public class AlphabetView extends View {

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;// 触摸监听
    /**
     * Static, so a call to initList changes the letters of every AlphabetView at once; the default
     * empty array makes onDraw skip drawing.
     */
    public static String[] alphabetList = {};// 字母数据
    /**
     * -1 means nothing is selected and matches no row in onDraw.
     */
    private int currentIndex = -1;// 显示Index
    private Paint paint = new Paint();

    private int defaultColor = Color.parseColor("#999999");
    private int selectColor = Color.parseColor("#3399ff");
    private TextView mTextDialog;


    public AlphabetView(Context context) {
        super(context);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static void initList(String[] indexList) {
        alphabetList = indexList;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldIndex = currentIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // The touch is scaled by the row count: height 520, 26 letters, y 130 gives 130/520*26 =
        // 6.5, which becomes 6. A y below the view gives 26 or more, and the range check rejects
        // it.
        final int currentIndex = (int) (y / getHeight() * alphabetList.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The listener fires only when the finger enters a new row, so holding inside one
                // letter gives one callback, not one per event.
                if (oldIndex != currentIndex) {
                    if (listener != null && currentIndex >= 0
                            && currentIndex < alphabetList.length) {
                        listener.onTouchingLetterChanged(alphabetList[currentIndex]);
                        this.currentIndex = currentIndex;
                        if (mTextDialog != null) {
                            mTextDialog.setText(alphabetList[currentIndex]);
                            mTextDialog.setVisibility(VISIBLE);
                        }
                        // Only a press sets the highlighted background; a move keeps whatever the
                        // press set.
                        setBackgroundResource(ResourceFinder.getDrawableId(getContext(), "alphabet_list_bg"));
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != currentIndex) {
                    if (listener != null && currentIndex >= 0
                            && currentIndex < alphabetList.length) {
                        listener.onTouchingLetterChanged(alphabetList[currentIndex]);
                        this.currentIndex = currentIndex;
                        if (mTextDialog != null) {
                            mTextDialog.setText(alphabetList[currentIndex]);
                            mTextDialog.setVisibility(VISIBLE);
                        }
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to -1 lets the next press on the same letter count as a change and
                // fire again.
                this.currentIndex = -1;
                setBackgroundDrawable(null);
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(INVISIBLE);
                }
                break;
        }
        // Every event is consumed, so views under the strip never see these touches.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 没有字母数据时不绘制
        if (alphabetList.length == 0) {
            return;
        }
        final int height = getHeight();
        final int width = getWidth();
        // Integer division: 520/26 gives rows 20 pixels tall, and any remainder stays blank at the
        // bottom.
        final int singleHeight = height / alphabetList.length;
        for (int i = 0; i < alphabetList.length; i++) {
            paint.setColor(defaultColor);
            paint.setAntiAlias(true);
            // The size and colors are set again on each pass because the reset at the end of the
            // loop clears them.
            paint.setTextSize(28);
            // 选中的状态
            if (i == currentIndex) {
                paint.setColor(selectColor);
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(alphabetList[i]) / 2;
            // The text baseline sits at the bottom of each row: row 0 draws at y 20, row 1 at 40.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(alphabetList[i], xPos, yPos, paint);
            // The reset drops the fake bold and select color, so only the selected row is painted
            // with them.
            paint.reset();// 重置画笔
        }
    }

    /**
     * 设置普通文本颜色
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * 设置滑动监听
     */
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    /**
     * 设置滑动时文本颜色
     */
    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

}
