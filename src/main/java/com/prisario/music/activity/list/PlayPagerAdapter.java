package com.prisario.music.activity.list;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;

/**
 * A page per song of the pager's musicList; each page holds a PlayLrcFragment for its song, added
 * through the pager fragment's child FragmentManager.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	private final PlayPagerFragment fragment;
	private final FragmentManager manager;

	PlayPagerAdapter(PlayPagerFragment fragment, FragmentManager manager) {
		this.fragment = fragment;
		this.manager = manager;
	}

	/**
	 * Pages are bound only as they are laid out, so that each page is in the pager when its
	 * fragment transaction runs.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		recyclerView.getLayoutManager().setItemPrefetchEnabled(false);
	}

	@Override
	public int getItemCount() {
		return fragment.musicList.size();
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout page = new FrameLayout(parent.getContext());
		page.setId(ViewCompat.generateViewId());
		page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return new BaseViewHolder(page);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		PlayLrcFragment lrcFragment = new PlayLrcFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", (Music) fragment.musicList.get(position));
		lrcFragment.setArguments(bundle);
		manager.beginTransaction().replace(holder.itemView.getId(), lrcFragment).commitAllowingStateLoss();
	}
}
