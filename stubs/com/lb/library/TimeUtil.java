/*
 * Stand-in for the TimeUtil class of the com.lb.library utility library, which no registry
 * serves: only the members this app calls.
 */
package com.lb.library;

import java.util.Locale;

public final class TimeUtil {

	/**
	 * Milliseconds as "m:ss", e.g. 125000 as "2:05".
	 */
	public static String format(int ms) {
		int seconds = ms / 1000;
		return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
	}
}
