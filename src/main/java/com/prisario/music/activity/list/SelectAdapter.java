/*
 * Binds songs into SelectHolder rows for AddSongsFragment's picker. Checkbox state is recomputed
 * from the owner's existingMusic and selectedMusic on every bind rather than stored in the row, so
 * recycled rows do not carry a stale check.
 */
package com.prisario.music.activity.list;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.music.player.mp3.player.R;

import java.util.List;

final class SelectAdapter extends BaseRecyclerAdapter {
	List musicList;
	private LayoutInflater inflater;
	final AddSongsFragment owner;

	public SelectAdapter(AddSongsFragment selectFragment, LayoutInflater layoutInflater) {
		this.owner = selectFragment;
		inflater = layoutInflater;
	}

	@Override
	public int getDataCount() {
		return musicList != null ? musicList.size() : 0;
	}

	@Override
	public BaseViewHolder onCreateViewHolder() {
		View view = inflater.inflate(R.layout.fragment_select_list_item, null);
		return new SelectHolder(owner, view);
	}

	@Override
	public void onBindViewHolder(BaseViewHolder viewHolder, int n) {
		SelectHolder selectHolder = (SelectHolder) viewHolder;
		Music music = (Music) musicList.get(n);
		AlbumArtLoader.loadMusicArt(selectHolder.albumImage, music, owner.skin.getDefaultArt(-1, false));
		selectHolder.titleView.setText(music.getTitle());
		selectHolder.artistView.setText(music.getArtist());
		selectHolder.music = music;
		// Songs in existingMusic get a disabled, unchecked checkbox.
		if (owner.existingMusic.contains(music)) {
			// setSelected(false) also clears any check left over from a recycled row.
			selectHolder.checkBox.setEnabled(false);
			selectHolder.checkBox.setSelected(false);
		} else {
			selectHolder.checkBox.setEnabled(true);
			// A recycled row shows a check only if its current song is in selectedMusic.
			selectHolder.checkBox.setSelected(owner.selectedMusic.contains(music));
		}
	}

	public void setData(List list) {
		// Keeps the caller's list itself; a null list means zero rows.
		musicList = list;
		notifyDataSetChanged();
	}
}
