package com.prisario.music.activity.list;

import android.support.v7.widget.RecyclerView;

/**
 * When a drag leaves the pager between two pages, it slides on to the nearer one.
 */
final class PagerScrollListener extends RecyclerView.OnScrollListener {
	private final PlayPagerFragment fragment;

	PagerScrollListener(PlayPagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		int position = fragment.pager.getCurrentPosition();
		if (newState == RecyclerView.SCROLL_STATE_IDLE && position != RecyclerView.NO_POSITION
				&& recyclerView.findViewHolderForAdapterPosition(position).itemView.getLeft() != 0) {
			recyclerView.smoothScrollToPosition(position);
		}
	}
}
