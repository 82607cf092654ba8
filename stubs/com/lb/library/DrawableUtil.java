/*
 * Stand-in for the DrawableUtil class of the com.lb.library utility library, which no registry
 * serves: only the members this app calls.
 */
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtil {

	/**
	 * A background of one colour, another while pressed.
	 */
	public static StateListDrawable createSelector(int normalColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
		drawable.addState(new int[0], new ColorDrawable(normalColor));
		return drawable;
	}
}
