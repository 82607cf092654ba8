/*
 * Plays the song of the page the play pager moves to, unless it is already the player's current
 * song. The song is started through MusicPlayService at its index in the player's queue.
 */
package com.prisario.music.activity.list;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.RecyclerViewPager;

/**
 * A swipe to another page plays that page's song.
 */
final class PagerItemListener implements RecyclerViewPager.OnPageChangedListener {
	private final PlayPagerFragment fragment;

	PagerItemListener(PlayPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageChanged(int oldPosition, int newPosition) {
		Music music = (Music) fragment.musicList.get(newPosition);
		// Moving to a page that already shows the current song starts nothing.
		if (!music.equals(MyApplication.instance.getPlayerManager().getCurrentMusic())) {
			// The index comes from the player's own list rather than from newPosition, and indexOf
			// gives -1 when the song is not in that list.
			MusicPlayService.playAt(fragment.activity, MyApplication.instance.getPlayerManager().getMusicList().indexOf(music));
		}
	}
}
