/*
 * Shows the given view in a focusable popup at full parent width and content height, anchored to
 * the bottom of the parent view; each changePopupWindowState call flips it between shown and
 * dismissed.
 */
package com.jy365.jinhuazhuanji.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BottomDialog {
	PopupWindow pop;
	private View parent;
	private View view;
	public BottomDialog(int animationStyle,View view, View parent){
		this.parent=parent;
		this.view=view;
		pop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(animationStyle);
        // Setting a non-null background lets a touch outside the popup or the back key dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
	}
	public void changePopupWindowState(){
		if(pop.isShowing()){
			pop.dismiss();
		}else{
			pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
}
