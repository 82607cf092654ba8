package com.prisario.music.activity.list;

import com.prisario.music.model.db.MusicSetManager;

import java.util.ArrayList;

/**
 * Saves the order of the home playlist rows.
 */
final class MainOrderTask implements Runnable {
	private final ArrayList sets;

	MainOrderTask(ArrayList sets) {
		this.sets = sets;
	}

	@Override
	public void run() {
		MusicSetManager.getInstance().savePlaylistOrder(sets);
	}
}
