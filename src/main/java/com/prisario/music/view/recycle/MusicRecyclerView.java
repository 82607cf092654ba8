/*
 * Keeps one observer registered on the current adapter and moves it over on each setAdapter call.
 * Change, insert and remove notices recheck the item count and switch the empty view between
 * VISIBLE and GONE. Moves do not change the count, so they are not watched. The count comes from
 * getItemCount, so a header alone counts as not empty.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that shows its empty view while its adapter has no rows.
 */
public class MusicRecyclerView extends RecyclerView {
	private final EmptyObserver observer = new EmptyObserver(this);
	View emptyView;

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (getAdapter() != null) {
			// The observer is removed from the old adapter first; otherwise that adapter's changes
			// would still toggle the empty view.
			getAdapter().unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		updateEmptyView();
	}

	void updateEmptyView() {
		if (emptyView != null) {
			// Having no adapter at all counts as empty.
			boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
	}

	static final class EmptyObserver extends AdapterDataObserver {
		private final MusicRecyclerView view;

		EmptyObserver(MusicRecyclerView view) {
			this.view = view;
		}

		@Override
		public void onChanged() {
			view.updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			view.updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			view.updateEmptyView();
		}
	}
}
