/*
 * Draws a divider under every RecyclerView row. getItemOffsets reserves DIVIDER_HEIGHT pixels
 * below each item, and onDraw fills exactly that gap for each child currently laid out. Both use
 * one Paint whose color is set in the constructor.
 */
package com.priveno.wecash.andriod.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_HEIGHT = 1;
    private Paint paint = new Paint();

    public MyItemDecoration() {
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserving this bottom offset leaves room for the rectangle drawn in onDraw; without it
        // the line would overlap the row.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // For a child whose bottom is at 200, this fills y from 200 to 201 across the child's
            // width.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + DIVIDER_HEIGHT, paint);
        }
    }
}
