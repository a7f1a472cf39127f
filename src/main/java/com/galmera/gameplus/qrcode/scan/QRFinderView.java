/*
 * Draws the scan overlay: a border and corner marks around the frame given to setFrame, a prompt
 * above it, and a gradient oval "laser" that moves down the frame. onDraw draws nothing until
 * setFrame has been called. Each pass then schedules another pass of the frame area, so the laser
 * moves step by step. Candidate points come in through addPossibleResultPoint, possibly on another
 * thread, and onDraw takes them from a shared set under a lock.
 */
package com.galmera.gameplus.qrcode.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.velrizo.sdk.R;
import com.galmera.gameplus.utils.DensityUtil;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

public final class QRFinderView extends View {

    /**
     * Full alpha, applied when the current pass has fresh candidate points.
     */
    private static final int OPAQUE = 0xFF;
    private static final int SCANNER_LINE_HEIGHT = 7;
    private static final int SCANNER_LINE_MOVE_DISTANCE = 5;
    private Rect frame;
    private final int laserColor = Color.parseColor("#E76372");
    private final Paint paint = new Paint();


    private final int maskColor = Color.TRANSPARENT;
    /**
     * Points reported since the last draw. Every access synchronizes on this set.
     */
    private final Collection<ResultPoint> possibleResultPoints = new HashSet<>(5);
    private Collection<ResultPoint> lastPossibleResultPoints;

    /**
     * These are static, so every instance shares one laser position and it outlives any single
     * view. A value of 0 makes onDraw reset both to the frame's top and bottom.
     */
    public static int scannerStart = 0;
    public static int scannerEnd = 0;

    private final int resultPointColor;
    private final int CORNER_TALL;
    private final int CORNER_FAT;
    private final int CORNER_MARGIN;
    private final int tForDraw;
    private final int tForDrawText;
    private final int tForDrawText2;
    private int slideTop;

    public QRFinderView(Context context) {
        super(context);
        resultPointColor = getResources().getColor(R.color.scan_rect_corner_color);
        // Every size is converted from dp to pixels once per constructor, so all later drawing
        // works in pixels.
        CORNER_TALL = DensityUtil.dip2px(context, 26);
        CORNER_FAT = DensityUtil.dip2px(context, 1);
        // A margin of 0 puts the corner marks flush against the frame edges.
        CORNER_MARGIN = DensityUtil.dip2px(context, 0);
        tForDraw = DensityUtil.dip2px(context, 1);
        tForDrawText = DensityUtil.dip2px(context, 15);
        tForDrawText2 = DensityUtil.dip2px(context, 20);
    }

    public QRFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resultPointColor = getResources().getColor(R.color.scan_rect_corner_color);
        CORNER_TALL = DensityUtil.dip2px(context, 26);
        CORNER_FAT = DensityUtil.dip2px(context, 1);
        CORNER_MARGIN = DensityUtil.dip2px(context, 0);
        tForDraw = DensityUtil.dip2px(context, 1);
        tForDrawText = DensityUtil.dip2px(context, 15);
        tForDrawText2 = DensityUtil.dip2px(context, 20);
    }

    public QRFinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resultPointColor = getResources().getColor(R.color.scan_rect_corner_color);
        CORNER_TALL = DensityUtil.dip2px(context, 26);
        CORNER_FAT = DensityUtil.dip2px(context, 1);
        CORNER_MARGIN = DensityUtil.dip2px(context, 0);
        tForDraw = DensityUtil.dip2px(context, 1);
        tForDrawText = DensityUtil.dip2px(context, 15);
        tForDrawText2 = DensityUtil.dip2px(context, 20);
    }

    public QRFinderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        resultPointColor = getResources().getColor(R.color.scan_rect_corner_color);
        CORNER_TALL = DensityUtil.dip2px(context, 26);
        CORNER_FAT = DensityUtil.dip2px(context, 1);
        CORNER_MARGIN = DensityUtil.dip2px(context, 0);
        tForDraw = DensityUtil.dip2px(context, 1);
        tForDrawText = DensityUtil.dip2px(context, 15);
        tForDrawText2 = DensityUtil.dip2px(context, 20);
    }

    /**
     * Four rectangles cover everything outside the frame. The +1 on right and bottom keeps the
     * frame's last column and row uncovered.
     */
    private void drawExterior(Canvas canvas, Rect frame, int width, int height) {
        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    /**
     * Draws a 7px-tall oval, inset 14px from each side, at scannerStart and then moves it down
     * 5px. With a frame from 100 to 400 it is drawn at 100, 105, … 395. At 400 the check fails,
     * and that pass only resets the oval to the top.
     */
    private void drawLaserScanner(Canvas canvas, Rect frame) {
        paint.setColor(laserColor);


        int w = frame.width();
        float centerX = frame.left + w / 2;
        // The centre y of scannerStart+3 sits in the middle of the 7px line. The gradient fades
        // from the laser colour to its faint version over a 360px radius.
        RadialGradient mRadialGradient = new RadialGradient(centerX, scannerStart + 3, 360, laserColor, shadeColor(laserColor), Shader.TileMode.MIRROR);
        paint.setShader(mRadialGradient);
        if (scannerStart < scannerEnd) {
            RectF rectF = new RectF(frame.left + 14, scannerStart, frame.right - 14, scannerStart + SCANNER_LINE_HEIGHT);
            canvas.drawOval(rectF, paint);
            scannerStart += SCANNER_LINE_MOVE_DISTANCE;
        } else {
            scannerStart = frame.top;
        }
        // The shader is cleared so the next pass's fills and text use plain colours.
        paint.setShader(null);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Returning here also skips the postInvalidateDelayed call below, so no redraw loop starts
        // until a pass runs with a frame set.
        if (frame == null) {
            return;
        }
        if (scannerStart == 0 || scannerEnd == 0) {
            scannerStart = frame.top;
            scannerEnd = frame.bottom;
        }
        final int width = getWidth();
        final int height = getHeight();
        drawExterior(canvas, frame, width, height);
        // slideTop starts at the frame top only on the first pass with a frame.
        if (!isFirst) {
            isFirst = true;
            slideTop = frame.top;
        }

        paint.setColor(maskColor);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(Color.WHITE);
        // The white border lies inside the frame, tForDraw pixels thick.
        canvas.drawRect(frame.left, frame.top, frame.left + tForDraw, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + tForDraw, paint);
        canvas.drawRect(frame.right - tForDraw, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - tForDraw, frame.right, frame.bottom, paint);



        // Each corner is an L made of a CORNER_TALL-long vertical bar and a horizontal bar. Both
        // sit just outside the frame, CORNER_FAT thick.
        paint.setColor(0xFF65E102);
        canvas.drawRect(frame.left - CORNER_MARGIN - CORNER_FAT, frame.top - CORNER_MARGIN, frame.left - CORNER_MARGIN, frame.top - CORNER_MARGIN + CORNER_TALL, paint);
        canvas.drawRect(frame.left - CORNER_MARGIN - CORNER_FAT, frame.top - CORNER_MARGIN - CORNER_FAT, frame.left - CORNER_MARGIN - CORNER_FAT + CORNER_TALL, frame.top - CORNER_MARGIN, paint);

        canvas.drawRect(frame.right + CORNER_MARGIN, frame.top - CORNER_MARGIN, frame.right + CORNER_MARGIN + CORNER_FAT, frame.top - CORNER_MARGIN + CORNER_TALL, paint);
        canvas.drawRect(frame.right + CORNER_MARGIN + CORNER_FAT - CORNER_TALL, frame.top - CORNER_MARGIN - CORNER_FAT, frame.right + CORNER_MARGIN + CORNER_FAT, frame.top - CORNER_MARGIN, paint);

        canvas.drawRect(frame.left - CORNER_MARGIN - CORNER_FAT, frame.bottom + CORNER_MARGIN - CORNER_TALL, frame.left - CORNER_MARGIN, frame.bottom + CORNER_MARGIN, paint);
        canvas.drawRect(frame.left - CORNER_MARGIN - CORNER_FAT, frame.bottom + CORNER_MARGIN, frame.left - CORNER_MARGIN - CORNER_FAT + CORNER_TALL, frame.bottom + CORNER_MARGIN + CORNER_FAT, paint);

        canvas.drawRect(frame.right + CORNER_MARGIN, frame.bottom + CORNER_MARGIN - CORNER_TALL, frame.right + CORNER_MARGIN + CORNER_FAT, frame.bottom + CORNER_MARGIN, paint);
        canvas.drawRect(frame.right + CORNER_MARGIN + CORNER_FAT - CORNER_TALL, frame.bottom + CORNER_MARGIN, frame.right + CORNER_MARGIN + CORNER_FAT, frame.bottom + CORNER_MARGIN + CORNER_FAT, paint);

        // slideTop moves 3px per pass and wraps to the top 20px before the bottom.
        slideTop += 3;
        if (slideTop >= frame.bottom - 20) {
            slideTop = frame.top;
        }

        paint.setColor(Color.WHITE);
        paint.setTextSize(tForDrawText);
        String str = getResources().getString(R.string.zx_layout_focus_qrcode);
        float textWidth = paint.measureText(str);
        // The prompt is centred horizontally, with its baseline tForDrawText2 pixels above the
        // frame.
        canvas.drawText(str, (width - textWidth) / 2, frame.top - tForDrawText2, paint);
        Collection<ResultPoint> currentPossible;
        // The set is copied and cleared under the lock, so points that arrive during the rest of
        // this pass go to the next one.
        synchronized (possibleResultPoints) {
            currentPossible = new HashSet<>(possibleResultPoints);
            possibleResultPoints.clear();
        }
        Collection<ResultPoint> currentLast = lastPossibleResultPoints;
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // This pass's points are kept as the previous set for the next pass. The field becomes
            // null when none arrived.
            lastPossibleResultPoints = currentPossible;
            paint.setAlpha(OPAQUE);
            paint.setColor(resultPointColor);
        }
        if (currentLast != null) {
            paint.setAlpha(0x7F);
            paint.setColor(resultPointColor);
        }
        drawLaserScanner(canvas, frame);
        // Only the frame area is redrawn, after 10ms. This repeat is what moves the laser 5px per
        // pass.
        postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
    }

    /**
     * The reference is stored without a redraw request, so the new frame shows on the next pass.
     */
    public void setFrame(Rect frame) {
        this.frame = frame;
    }

    /**
     * For an opaque colour, toHexString gives eight digits. substring(2) keeps the RGB digits and
     * puts the alpha at 0x20, and the result is below 0x80000000, so it fits in an int.
     */
    public int shadeColor(int color) {
        String hax = Integer.toHexString(color);
        String result = "20" + hax.substring(2);
        return Integer.valueOf(result, 16);
    }

    /**
     * Stays false until the first pass with a frame places slideTop at the frame top.
     */
    public boolean isFirst;
}
