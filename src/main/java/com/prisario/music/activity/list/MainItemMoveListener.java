package com.prisario.music.activity.list;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands a drag on the home list to its adapter, less the header row.
 */
final class MainItemMoveListener implements ItemMoveListener {
	private final MainFragment fragment;

	MainItemMoveListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		fragment.adapter.onItemMove(from - 1, to - 1);
	}
}
