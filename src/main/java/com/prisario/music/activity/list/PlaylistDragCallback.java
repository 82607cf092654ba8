package com.prisario.music.activity.list;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Hands a drag on the playlists screen to its adapter, in playlist positions (the header row is
 * row 0).
 */
final class PlaylistDragCallback implements ItemMoveListener {
	private final PlaylistFragment fragment;

	PlaylistDragCallback(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemMove(int from, int to) {
		fragment.adapter.onItemMove(from - 1, to - 1);
	}
}
