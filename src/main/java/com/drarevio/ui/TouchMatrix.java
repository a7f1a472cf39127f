/*
 * A touch sequence builds the pattern. ACTION_DOWN clears the pattern and the error mark, each
 * event adds the point whose inner circle holds the finger if that point is not already taken, and
 * ACTION_UP passes the digit string to the listener with code 0. A cell is a third of the shorter
 * side, so the grid is square and anchored at the top left. onDraw paints the lines and dots from
 * the same pattern string.
 */
package com.drarevio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The 3x3 pattern panel: the points the finger passes (1-9, row by row) go to the listener in order
 * when it lifts.
 */
public class TouchMatrix extends View {

    public interface TouchMatrixEventListener {
        void onTouchFinished(int errorCode, String data);

        void onTouchMatrixWillShown();

        void onLinkClick(String data);
    }

    private TouchMatrixEventListener listener;
    /**
     * Holds points as the digits 1 to 9 in the order visited; the indexOf check lets each digit
     * appear at most once.
     */
    private final StringBuilder pattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean errorMark = false;

    public TouchMatrix(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMatrixEventListener(TouchMatrixEventListener listener) {
        this.listener = listener;
    }

    /** Shows the last pattern in red until the next touch. */
    public void showPasswordErrorMark() {
        errorMark = true;
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (point % 3 + 0.5f) * cell();
    }

    private float centerY(int point) {
        return (point / 3 + 0.5f) * cell();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY(), cell = cell();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pattern.setLength(0);
            errorMark = false;
        }
        // Gives a point index from 0 to 8 by row and column. For example, a 300 px square has 100
        // px cells, so a touch at (250, 120) is row 1, column 2, index 5, stored as digit 6.
        // Outside the grid the index can go out of range, but the bounds checks below
        // short-circuit before it is used.
        int point = (int) (y / cell) * 3 + (int) (x / cell);
        // Only a touch within a third of a cell from the centre counts; with 100 px cells that is
        // under 33.3 px. Sliding across the corner of a cell therefore skips it.
        if (x >= 0 && y >= 0 && x < 3 * cell && y < 3 * cell
                && Math.hypot(x - centerX(point), y - centerY(point)) < cell / 3
                && pattern.indexOf(String.valueOf(point + 1)) < 0) {
            pattern.append(point + 1);
        }
        // An ACTION_UP with an empty pattern reports nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && pattern.length() > 0 && listener != null) {
            listener.onTouchFinished(0, pattern.toString());
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        paint.setStrokeWidth(cell / 20);
        paint.setColor(errorMark ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5));
        for (int i = 1; i < pattern.length(); i++) {
            // Subtracting '1' turns each stored digit back into its index.
            int from = pattern.charAt(i - 1) - '1', to = pattern.charAt(i) - '1';
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), paint);
        }
        for (int point = 0; point < 9; point++) {
            boolean on = pattern.indexOf(String.valueOf(point + 1)) >= 0;
            paint.setColor(!on ? Color.GRAY : errorMark ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5));
            // Taken points are drawn with radius cell/6 and free points with radius cell/10.
            canvas.drawCircle(centerX(point), centerY(point), on ? cell / 6 : cell / 10, paint);
        }
    }
}
