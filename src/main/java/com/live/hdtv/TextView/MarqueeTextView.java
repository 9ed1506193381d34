package com.live.hdtv.TextView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text moves left by speed pixels each frame from the current position, and
 * starts again at the scroll width once it has left the view.
 */
public class MarqueeTextView extends TextView {

    private int scrollWidth;
    private float currentPosition;
    private int speed;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollWidth(int scrollWidth) {
        this.scrollWidth = scrollWidth;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        getPaint().setColor(getCurrentTextColor());
        float baseline = getPaddingTop() - getPaint().ascent();
        canvas.drawText(text, currentPosition, baseline, getPaint());
        currentPosition -= speed;
        if (currentPosition < -getPaint().measureText(text)) {
            currentPosition = scrollWidth;
        }
        invalidate();
    }
}
