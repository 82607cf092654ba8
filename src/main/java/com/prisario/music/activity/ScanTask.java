package com.prisario.music.activity;

import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;

/**
 * Scans the library in the background, then runs again on the main thread to tell the screens.
 */
final class ScanTask implements Runnable {
	private final MainActivity activity;
	private boolean scanned;

	ScanTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (scanned) {
			MusicPlayService.notifySetChanged(activity);
		} else {
			MusicSetManager.getInstance().scan(activity);
			scanned = true;
			activity.runOnUiThread(this);
		}
	}
}
