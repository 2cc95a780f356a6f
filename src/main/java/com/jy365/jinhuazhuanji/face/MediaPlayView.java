/*
 * Bare View with only the two-argument constructor that layout inflation uses, so it draws nothing
 * of its own.
 */
package com.jy365.jinhuazhuanji.face;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaPlayView extends View {
    public MediaPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
