/*
 * Keeps every song from the last setData call, plus a filtered copy that backs the rows. filter
 * rebuilds that copy by substring match on the lowercased title or artist, and shows or hides the
 * owner's cancel button. setData re-applies the stored query, so new data keeps the current
 * search.
 */
package com.prisario.music.activity.list;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.util.StringUtil;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.music.player.mp3.player.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class SearchAdapter extends BaseRecyclerAdapter {
	private LayoutInflater inflater;
	private String query;
	private final List allMusic = new ArrayList();
	private final List filteredMusic = new ArrayList();
	final SearchFragment owner;

	public SearchAdapter(SearchFragment searchFragment, LayoutInflater layoutInflater) {
		this.owner = searchFragment;
		inflater = layoutInflater;
	}

	@Override
	public int getDataCount() {
		return filteredMusic != null ? filteredMusic.size() : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_music_list_item, null);
		return new SearchViewHolder(owner, view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewHolder, int n) {
		SearchViewHolder searchHolder = (SearchViewHolder) viewHolder;
		Music music = (Music) filteredMusic.get(n);
		AlbumArtLoader.loadMusicArt(searchHolder.albumImage, music, owner.skin.getDefaultArt(-1, false));
		searchHolder.titleView.setText(music.getTitle());
		searchHolder.artistView.setText(music.getArtist());
		searchHolder.titleView.setTextColor(owner.skin.getTextColor());
		searchHolder.artistView.setTextColor(owner.skin.getSecondTextColor());
		// Search rows never show the state marker.
		searchHolder.stateView.setVisibility(View.GONE);
		searchHolder.music = music;
		searchHolder.menuButton.setOnClickListener(searchHolder);
	}

	public void filter(String str) {
		// Stored so setData can re-run the same search after a reload.
		query = str;
		filteredMusic.clear();
		// A null or empty query shows every song. Before any typing the query is null, so the
		// first setData lists everything.
		if (StringUtil.isEmpty(query)) {
			// Touches owner.cancelButton, so filter only works once SearchFragment has built its
			// views.
			owner.cancelButton.setVisibility(View.GONE);
			this.filteredMusic.addAll(allMusic);
		} else {
			owner.cancelButton.setVisibility(View.VISIBLE);

			Iterator iterator = allMusic.iterator();
			while (iterator.hasNext()) {
				Music music = (Music) iterator.next();
				// Only the song fields are lowercased, so the caller must pass a lowercase query.
				// For example, "bea" matches the title "Beat It" because "beat it" contains it.
				if (!music.getTitle().toLowerCase().contains(query) && !music.getArtist().toLowerCase().contains(query)) {
					continue;
				}
				filteredMusic.add(music);
			}
		}

		notifyDataSetChanged();
	}

	public void setData(List list) {
		allMusic.clear();
		allMusic.addAll(list);
		filter(query);
	}
}
