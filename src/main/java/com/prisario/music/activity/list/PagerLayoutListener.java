/*
 * Scrolls the play pager to the player's current song, found by its position in the pager's
 * musicList, whenever the pager's width or height changes.
 */
package com.prisario.music.activity.list;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/**
 * After the pager's size changes, the current song's page is shown.
 */
final class PagerLayoutListener implements View.OnLayoutChangeListener {
	private final PlayPagerFragment fragment;

	PagerLayoutListener(PlayPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Only size counts, so a move that keeps the same width and height, such as from
		// (0,0,100,200) to (10,0,110,200), scrolls nothing.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			fragment.pager.scrollToPosition(fragment.musicList.indexOf(MyApplication.instance.getPlayerManager().getCurrentMusic()));
		}
	}
}
