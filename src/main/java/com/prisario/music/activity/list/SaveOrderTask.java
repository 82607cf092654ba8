package com.prisario.music.activity.list;

import com.prisario.music.model.db.MusicSetManager;

import java.util.ArrayList;

/**
 * Saves the order of the songs of the adapter's set after a drag (run in the background).
 */
final class SaveOrderTask implements Runnable {
	private final MusicListAdapter adapter;
	private final ArrayList musics;

	SaveOrderTask(MusicListAdapter adapter, ArrayList musics) {
		this.adapter = adapter;
		this.musics = musics;
	}

	@Override
	public void run() {
		MusicSetManager.getInstance().saveMusicOrder(musics, adapter.fragment.musicSet.getId());
	}
}
