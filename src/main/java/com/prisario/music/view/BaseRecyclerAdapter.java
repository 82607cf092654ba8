/*
 * Sits between RecyclerView and its subclasses. When a header view is set, every position is
 * shifted by one, so subclasses count and bind only their own data. getItemCount adds the header.
 * getItemViewType marks position 0 as the header. The final create and bind methods send header
 * and data rows their separate ways. The span lookup installed on attach gives the header a whole
 * grid row.
 */
package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter with an optional header as row 0 (a whole row of a grid); subclasses count and bind
 * their data from position 0.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
	/**
	 * This is negative, so it differs from the 0 that every data row returns here.
	 */
	public static final int TYPE_HEADER = -100;
	private View headerView;

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		// A full refresh is needed, because adding or removing the header shifts every data
		// position by one.
		notifyDataSetChanged();
	}

	public abstract int getDataCount();

	public abstract BaseViewHolder onCreateViewHolder();

	public abstract void onBindViewHolder(BaseViewHolder holder, int dataPosition);

	private int getHeaderCount() {
		return headerView != null ? 1 : 0;
	}

	@Override
	public int getItemCount() {
		return getDataCount() + getHeaderCount();
	}

	@Override
	public int getItemViewType(int position) {
		return position < getHeaderCount() ? TYPE_HEADER : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The header holder wraps the one shared headerView, while each data holder comes fresh
		// from the subclass.
		BaseViewHolder holder = viewType == TYPE_HEADER ? new BaseViewHolder(headerView) : onCreateViewHolder();
		// Rows inflated without a parent fill the width of the list, or of their grid cell.
		if (holder.itemView.getLayoutParams() == null) {
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) != TYPE_HEADER) {
			// For example, with a header, adapter position 3 binds data position 2; the header row
			// itself is never bound.
			onBindViewHolder((BaseViewHolder) holder, position - getHeaderCount());
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// This check runs when the adapter is attached, so the grid layout manager must already be
		// set by then, or no lookup is installed.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
			// The span count is captured now, so a later change to the grid's span count does not
			// reach the lookup.
			manager.setSpanSizeLookup(new HeaderSpanLookup(this, manager.getSpanCount()));
		}
	}

	/**
	 * The header takes a whole row of the grid.
	 */
	static final class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {
		private final BaseRecyclerAdapter adapter;
		private final int spanCount;

		HeaderSpanLookup(BaseRecyclerAdapter adapter, int spanCount) {
			this.adapter = adapter;
			this.spanCount = spanCount;
		}

		@Override
		public int getSpanSize(int position) {
			// With 3 spans, the header takes all 3 and each data cell takes 1.
			return adapter.getItemViewType(position) == TYPE_HEADER ? spanCount : 1;
		}
	}
}
