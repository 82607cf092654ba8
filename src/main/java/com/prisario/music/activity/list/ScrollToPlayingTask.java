package com.prisario.music.activity.list;

/**
 * Scrolls the song list so that the playing row is at the top.
 */
final class ScrollToPlayingTask implements Runnable {
	private final MusicListFragment fragment;

	ScrollToPlayingTask(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.layoutManager.scrollToPositionWithOffset(fragment.adapter.playingPosition, 0);
	}
}
