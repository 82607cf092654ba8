/*
 * Stand-in for the ScreenUtil class of the com.lb.library utility library, which no registry
 * serves: only the members this app calls.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenUtil {

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * A screen at least 600 dp wide.
	 */
	public static boolean isWideScreen(Context context) {
		return context.getResources().getConfiguration().screenWidthDp >= 600;
	}
}
