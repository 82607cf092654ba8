/*
 * Feeds AlbumFragment's recycler view with music-set rows. It inflates the grid or list row layout
 * chosen by the last setLayout call and binds cover art, set name and song count into AlbumHolder
 * views. Colours and default art come from the owning fragment's skin and set id and are read at
 * bind time, so a skin change only needs a rebind.
 */
package com.prisario.music.activity.list;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.music.player.mp3.player.R;

import java.util.List;

final class AlbumAdapter extends BaseRecyclerAdapter {
	private LayoutInflater inflater;
	private List dataList;
	private int itemSize;
	private boolean gridMode;
	private String suffix;
	final AlbumFragment owner;

	public AlbumAdapter(AlbumFragment f, LayoutInflater layoutInflater) {
		this.owner = f;
		inflater = layoutInflater;
		// Built once per adapter. A set with 12 songs shows 12 followed by this space-prefixed
		// label.
		suffix = " " + f.activity.getString(R.string.des_all_music);
	}
	
	@Override
	public int getDataCount() {
		// Zero rows until setData supplies a list.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(gridMode ? R.layout.fragment_album_grid_item : R.layout.fragment_album_list_item, null);
		return new AlbumHolder(owner, view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder setListHolder, int n) {
		AlbumHolder setHolder = (AlbumHolder) setListHolder;
		MusicSet set = (MusicSet) dataList.get(n);
		AlbumArtLoader.loadSetArt(setHolder.albumImage, set, itemSize, itemSize, owner.skin.getDefaultArt(owner.setId, gridMode));
		setHolder.titleView.setText(set.getName());
		setHolder.titleView.setTextColor(owner.skin.getTextColor());
		setHolder.artistView.setText(set.getMusicCount() + suffix);
		setHolder.artistView.setTextColor(owner.skin.getSecondTextColor());
		setHolder.musicSet = set;
		setHolder.menuButton.setOnClickListener(setHolder);
	}

	@Override
	public int getItemViewType(int i) {
		// Grid rows report type 1 and list rows type 2.
		return gridMode ? 1 : 2;
	}

	public void setData(List data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	/**
	 * Only stores the mode and art size. It neither notifies nor rebinds, so the caller switches
	 * the layout manager alongside it.
	 */
	public void setLayout(boolean grid, int size) {
		this.itemSize = size;
		this.gridMode = grid;
	}

}
