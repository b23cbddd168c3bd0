/*
 * Item decoration that draws a solid divider after each visible child. getItemOffsets reserves
 * size pixels below each item, or to the right of it, and onDraw paints a rectangle of the same
 * size into that gap. Both methods check the same orientation. Any value other than VERTICAL is
 * treated as horizontal.
 */
package com.telsator.shouyi.recycler;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：VERTICAL 列表在条目下方画横线，HORIZONTAL 列表在条目右侧画竖线
 */
public class MyDividerLine extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private int orientation;
    //分割线粗细（像素）
    private int size = 1;
    /**
     * Shared by every draw call; the gray set in the constructor holds until setColor changes it.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyDividerLine(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 分割线粗细（像素）
     */
    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 分割线颜色
     */
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            // Reserves the gap the line is drawn into; without it the line would overlap the next
            // item.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawHorizontalLines(c, parent);
        } else {
            drawVerticalLines(c, parent);
        }
    }

    /**
     * The line spans the list width inside its padding and is drawn under every visible child,
     * including the last one.
     */
    private void drawHorizontalLines(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child with bottom 100, bottomMargin 8 and size 2 gets a line from
            // y=108 to y=110.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    /**
     * The vertical case mirrors this: each line starts after the child's right edge and margin,
     * and spans the height inside the padding.
     */
    private void drawVerticalLines(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + params.rightMargin;
            c.drawRect(left, top, left + size, bottom, paint);
        }
    }
}
