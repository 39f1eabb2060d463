// Range bar with two thumbs over 0..max, drawn as a line and two circles.
package com.tallevex.hanjy.jytv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VideoSliceSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb values run from 0 to max; max starts at 100, and TrimActivity sets it to the video
     * length in ms.
     */
    private int max = 100;
    private int left;
    private int right;
    /**
     * The smallest gap the thumbs keep while dragged; the default of 0 lets them meet.
     */
    private int minDiff;
    /**
     * Which thumb a drag moves, fixed when the finger goes down.
     */
    private boolean draggingLeft;
    private SeekBarChangeListener listener;

    public interface SeekBarChangeListener {
        void SeekBarValueChanged(int leftThumb, int rightThumb);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Existing thumb values aren't clamped to the new max, and the listener isn't called.
     */
    public void setMaxValue(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * The setters take the value as given, without clamping, and notify the listener.
     */
    public void setLeftProgress(int progress) {
        left = progress;
        changed();
    }

    public void setRightProgress(int progress) {
        right = progress;
        changed();
    }

    public void setProgressMinDiff(int diff) {
        minDiff = diff;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void changed() {
        invalidate();
        if (listener != null) {
            listener.SeekBarValueChanged(left, right);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x is scaled to a value and clamped: with width 1000 and max 60000, x 250 gives
        // 15000.
        int value = (int) Math.max(0, Math.min(max, max * event.getX() / getWidth()));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb follows the finger until it lifts.
            draggingLeft = value < left || Math.abs(value - left) < Math.abs(value - right);
        }
        if (draggingLeft) {
            // The dragged thumb can't come closer to the other than minDiff. With right at 5000
            // and minDiff 1000, dragging left to 4800 stops it at 4000.
            left = Math.max(0, Math.min(value, right - minDiff));
        } else {
            right = Math.min(max, Math.max(value, left + minDiff));
        }
        // Every move, and the final lift, reports both values to the listener.
        changed();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The thumb radius is a quarter of the view height, and the track is inset by r at each
        // end so the circles stay inside the view.
        float r = getHeight() / 4f, y = getHeight() / 2f, w = getWidth() - 2 * r;
        // Each thumb sits at its share of the track: left 15000 of max 60000 on a 400-wide track
        // puts it 100 past r.
        float x1 = r + w * left / max, x2 = r + w * right / max;
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(r, y, r + w, y, paint);
        // The part of the track between the thumbs is drawn over the grey line, in blue like the
        // thumbs.
        paint.setColor(Color.rgb(0x33, 0x99, 0xff));
        canvas.drawLine(x1, y, x2, y, paint);
        canvas.drawCircle(x1, y, r, paint);
        canvas.drawCircle(x2, y, r, paint);
    }
}
