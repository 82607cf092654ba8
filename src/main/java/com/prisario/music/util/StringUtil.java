/*
 * True for null or a zero-length string; whitespace still counts as text.
 */
package com.prisario.music.util;

public final class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
