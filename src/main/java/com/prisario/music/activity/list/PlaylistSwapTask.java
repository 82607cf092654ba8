package com.prisario.music.activity.list;

import com.prisario.music.model.db.MusicSetManager;

import java.util.ArrayList;

/**
 * Saves the order of the playlists after a drag (run in the background).
 */
final class PlaylistSwapTask implements Runnable {
	private final ArrayList playlists;

	PlaylistSwapTask(PlaylistAdapter adapter, ArrayList playlists) {
		this.playlists = playlists;
	}

	@Override
	public void run() {
		MusicSetManager.getInstance().savePlaylistOrder(playlists);
	}
}
