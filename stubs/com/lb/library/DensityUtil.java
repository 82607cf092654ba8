/*
 * Stand-in for the DensityUtil class of the com.lb.library utility library, which no registry
 * serves: only the members this app calls.
 */
package com.lb.library;

import android.content.Context;

public final class DensityUtil {

	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
