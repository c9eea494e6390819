/*
 * A horizontal ProgressBar fixed to a maximum of 100 that draws a text label centred over the bar.
 * setTextProgress only sets the label to the number plus a percent sign and redraws. It does not
 * change the bar's progress value, which is set separately.
 */
package com.priveno.wecash.andriod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * 水平进度条(0-100)，同时在中间显示百分比文字
 */
public class MyProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private String text = "";

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        setMax(100);
        // The text size is capped at 12sp converted to pixels. onDraw lowers it to 80% of the view
        // height when the bar is shorter than that.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 设置显示的百分比文字
     */
    public synchronized void setTextProgress(int progress) {
        text = progress + "%";
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.length() == 0) {
            return;
        }
        textPaint.setTextSize(Math.min(maxTextSize, getHeight() * 0.8f));
        // ascent is negative and descent is positive, so subtracting their mean from the centre
        // line puts the middle of the glyphs at half the height. Example: ascent -11 and descent 3
        // give y = h/2 + 4.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
