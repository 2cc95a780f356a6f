// Small replacement for the SegmentControlView library: a row of tappable segments named by android:text split on '|'; the selected one is filled.
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {
    private static final int COLOR = 0xff2196f3;
    private static final int WHITE = 0xffffffff;
    private OnSegmentChangedListener mListener;
    private int mSelectedIndex;

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        String[] names = a.getText(0).toString().split("\\|");
        a.recycle();
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            TextView segment = new TextView(context);
            segment.setText(names[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setOnClickListener(v -> {
                if (index != mSelectedIndex) {
                    select(index);
                    if (mListener != null) {
                        mListener.onSegmentChanged(index);
                    }
                }
            });
            addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(0);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        mListener = listener;
    }

    private void select(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            segment.setSelected(i == index);
            segment.setBackgroundColor(i == index ? COLOR : WHITE);
            segment.setTextColor(i == index ? WHITE : COLOR);
        }
    }
}
