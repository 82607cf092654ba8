/*
 * Stand-in for the ToastUtil class of the com.lb.library utility library, which no registry
 * serves: only the members this app calls.
 */
package com.lb.library;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
