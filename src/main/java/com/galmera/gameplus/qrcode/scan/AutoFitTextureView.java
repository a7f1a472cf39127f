/*
 * Fits the view inside the space its parent offers while keeping the ratio given to
 * setAspectRatio. Until that method sets both sides to non-zero values, the view takes the full
 * offered size.
 */
package com.galmera.gameplus.qrcode.scan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 可变比例的TextureView
 */
public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (0 == ratioWidth || 0 == ratioHeight) {
            setMeasuredDimension(width, height);
        } else {
            // Whichever side would overflow decides the size: with a 4:3 ratio and 1080x1920
            // offered, 1920*4/3=2560 is more than 1080, so the result is 1080x810.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }

    /**
     * Negative values are ignored, and a zero side turns the ratio off. requestLayout makes
     * onMeasure run again with the new ratio.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            return;
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

}
