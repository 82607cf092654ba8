package com.prisario.music.dialog;

/**
 * One entry of a menu grid or list: its text and its icon. The text id also tells the entries
 * apart when one is clicked.
 */
final class MenuItem {
	final int textRes;
	final int imageRes;

	MenuItem(int textRes, int imageRes) {
		this.textRes = textRes;
		this.imageRes = imageRes;
	}
}
