/*
 * Shows the adapter's views in one row, placing each child at the horizontal position the child
 * reports itself and aligning it to the bottom edge. setAdapter swaps in the adapter's views.
 * onMeasure takes the full offered width and the tallest child's height plus padding. onLayout
 * then places the children using those measured sizes.
 */
package com.mibebex.fr.timewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mibebex.fr.adapters.TabsAdapter;

public class TimeLineView extends ViewGroup {

    /**
     * Supplies the children; setting null keeps the current ones.
     */
    private TabsAdapter mAdapter;


    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
    }


    public void setAdapter(TabsAdapter adapter) {
        mAdapter = adapter;
        if (mAdapter != null)
            initTabs();
    }

    /**
     * Clears first, so calling setAdapter again replaces the children rather than appending; each
     * view i goes in at index i.
     */
    private void initTabs() {
        removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.count(); i++) {
                addView(mAdapter.getView(i), i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxTabHeight = 0;
        // Width is the spec size in every mode; children get AT_MOST limits of the full width and
        // height.
        int maxTabWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxTabHeight = Math.max(maxTabHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(
                maxTabWidth,
                resolveSize((getPaddingTop() + maxTabHeight + getPaddingBottom()), heightMeasureSpec)
        );
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        long start = System.currentTimeMillis();
        int nextPosx;
        int numChildren = getChildCount();
        for (int c = 0; c < numChildren; c++) {
            // Every child must be an ExperienceBetaView, otherwise this cast throws
            // ClassCastException.
            ExperienceBetaView child = (ExperienceBetaView) getChildAt(c);
            int childHeight = child.getMeasuredHeight();
            int childWidth = child.getMeasuredWidth();
            // Bottom-aligns the child: with a measured row height of 120 and a child of 80, yPos
            // is 40.
            int yPos = getMeasuredHeight() - childHeight;

            nextPosx = (int)child.getLeftPos();

            child.layout(nextPosx, yPos, nextPosx + childWidth, yPos + childHeight);
        }
        Log.d("TimeLine", "Row.onLayout %d ms" + (System.currentTimeMillis() - start));
    }
}
