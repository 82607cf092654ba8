/*
 * Wraps PlaylistFragment.refreshData in a Runnable, so the playlists screen can be reloaded by
 * whatever runs the task, on that task's thread.
 */
package com.prisario.music.activity.list;

/**
 * Reloads the playlists screen.
 */
final class PlaylistRefreshTask implements Runnable {
	private final PlaylistFragment fragment;

	PlaylistRefreshTask(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.refreshData();
	}
}
