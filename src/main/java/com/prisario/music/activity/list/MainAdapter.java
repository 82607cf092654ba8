/*
 * Binds MusicSet rows for MainFragment, using the grid item layout when fragment.landscape is set
 * and the list item layout otherwise. Art, text colours, the menu icon and backgrounds all come
 * from fragment.skin for each row. A drag swaps two entries in musicSets and hands a copy of the
 * new order to MainOrderTask through ThemeHelper.execute.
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
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The playlist rows of the home list, favourites first. Skin colours are set at bind time, so
 * notifyDataSetChanged re-colours the rows.
 */
final class MainAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	final MainFragment fragment;
	private LayoutInflater inflater;
	private List musicSets;
	private int imageSize;
	private String suffix;

	public MainAdapter(MainFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
		// Built once, so each row reads the count followed by a space and the string, for example
		// "12" and then the suffix.
		suffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	public void setImageSize(int size) {
		imageSize = size;
	}

	public void setMusicSets(List list) {
		musicSets = list;
		notifyDataSetChanged();
	}

	@Override
	public int getDataCount() {
		// Before setMusicSets is called the list is null and counts as zero rows.
		return musicSets != null ? musicSets.size() : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder() {
		// The layout is chosen when a holder is made, so a change of fragment.landscape only
		// reaches holders created afterwards.
		View view = inflater.inflate(fragment.landscape ? R.layout.fragment_album_grid_item : R.layout.fragment_album_list_item, null);
		return new SongHolder(fragment, view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		SongHolder songHolder = (SongHolder) holder;
		MusicSet set = (MusicSet) musicSets.get(position);
		songHolder.playlist = set;
		// The size comes from setImageSize and is 0 until that is called.
		AlbumArtLoader.loadSetArt(songHolder.albumImage, set, imageSize, imageSize, fragment.skin.getDefaultArt(set.getId(), fragment.landscape));
		songHolder.titleText.setText(set.getName());
		songHolder.titleText.setTextColor(fragment.skin.getTextColor());
		songHolder.artistText.setText(set.getMusicCount() + suffix);
		songHolder.artistText.setTextColor(fragment.skin.getSecondTextColor());
		songHolder.menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		ViewUtil.setBackground(songHolder.itemView, fragment.skin.getItemBackground());
		// The inflated layout may have no splitter view, so it is coloured only when present.
		if (songHolder.splitter != null) {
			songHolder.splitter.setBackgroundColor(fragment.skin.getDividerColor());
		}
	}

	/**
	 * Positions count from the first playlist row; the new order is saved from a copy in the
	 * background.
	 */
	@Override
	public void onItemMove(int from, int to) {
		// Exchanges only the two entries; for example, a move from 2 to 3 swaps the third and
		// fourth sets.
		Collections.swap(musicSets, from, to);
		ThemeHelper.execute(new MainOrderTask(new ArrayList(musicSets)));
	}
}
