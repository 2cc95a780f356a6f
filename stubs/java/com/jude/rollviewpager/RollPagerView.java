// Small replacement for the rollviewpager banner: a ViewPager with a row of page dots (ColorPointHintView) at its bottom.
package com.jude.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jude.rollviewpager.hintview.ColorPointHintView;

public class RollPagerView extends FrameLayout {
    private final ViewPager mViewPager;
    private ColorPointHintView mHintView;
    private int mAnimationDuration;

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateHint();
            }
        });
    }

    /**
     * Only stored: nothing reads mAnimationDuration, so pages keep the ViewPager's own scroll
     * speed, while the library's RollPagerView applies this duration to its page scroller.
     */
    public void setAnimationDurtion(int duration) {
        mAnimationDuration = duration;
    }

    public void setHintView(ColorPointHintView hintView) {
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = hintView;
        int height = (int) (20 * getResources().getDisplayMetrics().density);
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        updateHint();
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateHint();
            }
        });
        updateHint();
    }

    private void updateHint() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (mHintView != null) {
            mHintView.setCurrent(adapter == null ? 0 : adapter.getCount(), mViewPager.getCurrentItem());
        }
    }
}
