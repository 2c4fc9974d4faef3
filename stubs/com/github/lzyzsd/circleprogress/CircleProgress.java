// Stand-in for CircleProgress (com.github.lzyzsd.circleprogress): only the members the app calls.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A circle filled from the bottom up to the progress, with the percent written in it. */
public class CircleProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        // The attrs go only to View; no progress, colour or text-size attributes are read, unlike
        // the real widget, which styles itself from them.
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        mPaint.setColor(0x80FFFFFF);
        canvas.drawCircle(cx, cy, r, mPaint);
        canvas.save();
        canvas.clipRect(0, cy + r - 2 * r * mProgress / 100, getWidth(), getHeight());
        mPaint.setColor(0xFF3F51B5);
        canvas.drawCircle(cx, cy, r, mPaint);
        canvas.restore();
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(r / 2);
        canvas.drawText(mProgress + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
