/*
 * Stand-in for the ViewUtil class of the com.lb.library utility library, which no registry
 * serves: only the members this app calls.
 */
package com.lb.library;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtil {

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
