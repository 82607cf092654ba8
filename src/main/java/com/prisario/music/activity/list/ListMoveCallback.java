package com.prisario.music.activity.list;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands a drag on a song list to its adapter, which has no header row.
 */
final class ListMoveCallback implements ItemMoveListener {
	private final MusicListFragment fragment;

	ListMoveCallback(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		fragment.adapter.onItemMove(from, to);
	}
}
