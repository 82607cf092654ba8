/*
 * Binds the user's playlists into rows below the header that PlaylistFragment sets, and stores a
 * new order when a row is dragged. Each row shows the set's art, its name, and its track count
 * followed by the fragment's label. The first row hides its divider. A move swaps the two entries
 * locally and passes a copy of the whole reordered list to PlaylistSwapTask, run through
 * ThemeHelper.execute.
 */
package com.prisario.music.activity.list;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ThemeHelper;
import com.music.player.mp3.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PlaylistAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	
	final PlaylistFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Playlists set by setItems; null until the first load finishes, which getDataCount reports as
	 * 0.
	 */
	private List items;

	public PlaylistAdapter(PlaylistFragment playlistFragment, LayoutInflater layoutInflater) {
		this.fragment = playlistFragment;
		this.inflater = layoutInflater;
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int i) {
		PlaylistHolder playlistHolder = (PlaylistHolder) holder;
		MusicSet musicSet = (MusicSet) this.items.get(i);
		playlistHolder.playlist = musicSet;
		AlbumArtLoader.loadSetArt(playlistHolder.albumView, musicSet, AlbumArtLoader.DEFAULT_SIZE, AlbumArtLoader.DEFAULT_SIZE, this.fragment.skin.getDefaultArt(2, false));
		playlistHolder.titleView.setText(musicSet.getName());
		// The label begins with a space, so a count of 12 shows as "12" followed by the label
		// text.
		playlistHolder.artistView.setText(musicSet.getMusicCount() + this.fragment.allMusicLabel);
		playlistHolder.menuView.setOnClickListener(playlistHolder);
		// INVISIBLE keeps the divider's space, so the first row is the same height as the others.
		playlistHolder.splitter.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	public final void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public final void onItemMove(int from, int to) {
		// A position at or past the item count is ignored, and then no task is started.
		if (this.items != null && from < getDataCount() && to < getDataCount()) {
			Collections.swap(this.items, from, to);
			// A copy is passed, so later drags on this list do not change what the task works on.
			ThemeHelper.execute(new PlaylistSwapTask(this, new ArrayList(this.items)));
		}
	}

	@Override
	public final int getDataCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = this.inflater.inflate(R.layout.fragment_album_list_item, null);
		return new PlaylistHolder(this.fragment, view);
	}
}
