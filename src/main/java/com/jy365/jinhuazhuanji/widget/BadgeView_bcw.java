/*
 * TextView subclass that adds only the constructor used when inflating from XML.
 */
package com.jy365.jinhuazhuanji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BadgeView_bcw extends TextView {
    public BadgeView_bcw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
