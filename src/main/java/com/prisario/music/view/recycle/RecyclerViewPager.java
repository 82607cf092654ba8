package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal list of whole-width pages: a fling moves one page, and when the pager comes to rest
 * on another page than before, the page listeners are told. A scroll asked for in code is no page
 * change.
 */
public class RecyclerViewPager extends RecyclerView {
	private final List<OnPageChangedListener> listeners = new ArrayList<>();
	private int position = NO_POSITION;

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addOnPageChangedListener(OnPageChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * The page under the middle of the pager.
	 */
	public int getCurrentPosition() {
		View child = findChildViewUnder(getWidth() / 2f, getHeight() / 2f);
		return child == null ? NO_POSITION : getChildAdapterPosition(child);
	}

	@Override
	public void scrollToPosition(int position) {
		this.position = position;
		super.scrollToPosition(position);
	}

	@Override
	public boolean fling(int velocityX, int velocityY) {
		if (getChildCount() == 0) {
			return false;
		}
		int first = getChildAdapterPosition(getChildAt(0));
		int target = velocityX > 0 ? first + 1 : first;
		smoothScrollToPosition(Math.min(target, getAdapter().getItemCount() - 1));
		return true;
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		int current = getCurrentPosition();
		if (state == SCROLL_STATE_IDLE && current != NO_POSITION && current != position) {
			int old = position;
			position = current;
			for (OnPageChangedListener listener : listeners) {
				listener.onPageChanged(old, current);
			}
		}
	}

	public interface OnPageChangedListener {
		void onPageChanged(int oldPosition, int newPosition);
	}
}
