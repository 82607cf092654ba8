package com.prisario.music.view.recycle;

/**
 * Told of each step of a drag, in adapter positions.
 */
public interface ItemMoveListener {
	void onItemMove(int from, int to);
}
