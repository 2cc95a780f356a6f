/*
 * Lets a RecyclerView grow to show all of its items.
 */
package com.jy365.jinhuazhuanji.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// 不滚动的RecyclerView，在ScrollView中显示全部内容
public class NoScrollRecyclerView extends RecyclerView {

    public NoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a MeasureSpec.
        // With AT_MOST the list takes the height of every item, so an enclosing ScrollView does
        // the scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
