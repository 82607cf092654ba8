/*
 * Sets up ItemTouchHelper: drag starts on long press unless that is turned off, and swiping is
 * off. Header rows can neither be picked up nor dropped on. Each move step reports its from and to
 * positions to the listener, or, when none was given, to the adapter cast to ItemMoveListener, so
 * such an adapter must implement it. The adapter is then told the row moved. Holders that
 * implement ItemHighlightListener are told when their drag starts and when it ends.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * Drag to reorder, no swipe: vertically in a list, every way in a grid; a header row stays where it
 * is. Moves go to the listener, or with none to the adapter itself.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
	private final ItemMoveListener listener;
	/**
	 * With this off, a drag starts only when startDrag is called on the helper.
	 */
	private boolean longPressDrag = true;

	public ItemTouchCallback(ItemMoveListener listener) {
		this.listener = listener;
	}

	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		if (holder.getItemViewType() == BaseRecyclerAdapter.TYPE_HEADER) {
			// No flags, so the header can never be picked up.
			return 0;
		}
		// Lists move only up and down; grids also allow left and right, since neighbouring cells
		// sit side by side.
		int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		// Swipe flags are 0, which matches isItemViewSwipeEnabled returning false.
		return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// Nothing may be dropped onto the header, so no data row can take position 0 above it.
		return target.getItemViewType() != BaseRecyclerAdapter.TYPE_HEADER;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		ItemMoveListener moveListener = listener != null ? listener : (ItemMoveListener) recyclerView.getAdapter();
		// The listener must reorder its data before notifyItemMoved, so that rows bound afterwards
		// see the new order; the positions it gets count the header row.
		moveListener.onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
		recyclerView.getAdapter().notifyItemMoved(holder.getAdapterPosition(), target.getAdapterPosition());
		// Returning true confirms the step, so the drag continues from the new position.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
		super.onSelectedChanged(holder, actionState);
		// When a drag ends, this is called with the idle state and a null holder, which the
		// instanceof test passes over.
		if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder instanceof ItemHighlightListener) {
			((ItemHighlightListener) holder).onItemSelected();
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		super.clearView(recyclerView, holder);
		// clearView runs when the interaction ends, so the mark set in onItemSelected is taken off
		// here.
		if (holder instanceof ItemHighlightListener) {
			((ItemHighlightListener) holder).onItemClear();
		}
	}
}
