package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * What the player and the library tell the open screens, always on the main thread.
 */
public interface QueueListener {
	void onQueueChanged();

	void onLibraryChanged();

	void onMusicChanged(Music music);

	void onSkinChanged();

	void onProgressChanged(int progress);

	void onPlayModeChanged();

	void onPlayStateChanged(boolean playing);

	void onFavoriteChanged();
}
