package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small view that displays the segment of the media within the entire duration of the media in
 * form of a boring straight line. Use {@link #setTimes(long, long, long, int)} to set the times.
 * You can also make it disappear again by setting {@code startTimeMs} or {@code endTimeMs} to a value smaller 0.
 */
public class MediaSegmentView extends View {

    private Paint paint;
    /**
     * Fractions of the whole duration, from 0 to 1 for in-range times. A value of -1 means there
     * is nothing to draw.
     */
    private float startFraction = -1;
    private float endFraction = -1;


    public MediaSegmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Lets onDraw run even though the view has no background.
        setWillNotDraw(false);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setTimes has received valid times.
        if (startFraction < 0 || endFraction < 0) {
            return;
        }

        int w = getWidth();
        int h = getHeight();

        float rectPadding = 0;

        // For example, a width of 200 px with fractions 0.25 and 0.5 fills x from 50 to 100.
        float left = startFraction * w + rectPadding;
        float right = endFraction * w - rectPadding;
        float top = rectPadding;
        float bottom = h - rectPadding;

        canvas.drawRect(left, top, right, bottom, paint);

        // Now draw a small line from 0..left
        float middle = bottom / 2f;
        canvas.drawLine(0, middle, left, middle, paint);
    }

    /**
     * Updates the state of the view.
     *
     * @param startTimeMs The start time of the media within the entire duration in millis.
     * @param endTimeMs   The end time of the media within the entire duration in millis.
     * @param durationMs  The entire duration to use for pixel conversion.
     * @param color       The color to use for the media range.
     */
    public void setTimes(long startTimeMs, long endTimeMs, long durationMs, int color) {
        // Any negative input hides the segment. The colour is applied in either case.
        if (startTimeMs >= 0
                && endTimeMs >= 0
                && durationMs >= 0) {
            startFraction = (float) ((double) startTimeMs) / durationMs;
            endFraction = (float) ((double) endTimeMs) / durationMs;
        } else {
            startFraction = -1;
            endFraction = -1;
        }
        paint.setColor(color);
        invalidate();
    }
}
