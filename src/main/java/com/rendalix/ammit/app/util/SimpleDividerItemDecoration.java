/*
 * Draws the yellow line drawable beneath each visible child of a RecyclerView, spanning the list's
 * width inside its padding. Drawing happens in onDrawOver, so the line sits above the item
 * content.
 */
package com.rendalix.ammit.app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendalix.ammit.app.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        // The drawable is loaded once and has its bounds reset for every child.
        mDivider = context.getResources().getDrawable(R.drawable.line_divider_yellow);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a child with bottom 200, bottom margin 8 and a drawable height of 2
            // gets a divider spanning 208 to 210. The class adds no item offsets, so the line
            // covers whatever lies in that band.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
