package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * A row's remove button: takes its song out of the queue.
 */
final class QueueRemoveListener implements View.OnClickListener {
	private final QueueAdapter adapter;
	private final Music music;

	QueueRemoveListener(QueueAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public void onClick(View v) {
		MusicPlayService.removeMusic(adapter.dialog.activity, music);
	}
}
