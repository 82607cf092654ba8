package com.prisario.music.activity.list;

import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.R;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

/**
 * Picker list. setData stores the caller's list itself, so it must not change while shown.
 */
final class SelectAdapter extends BaseRecyclerAdapter {
	List musicList;
	private LayoutInflater inflater;
	final AddSongsFragment owner;

	public SelectAdapter(AddSongsFragment selectFragment, LayoutInflater layoutInflater) {
		this.owner = selectFragment;
		inflater = layoutInflater;
	}

	@Override
	public int getItemCount() {
		return musicList != null ? musicList.size() : 0;
	}

	@Override
	public BaseViewHolder onCreateHolder() {
		View view = inflater.inflate(R.string.common_google_play_services_install_text, null);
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
		// Songs in existingMusic get a disabled checkbox.
		if (owner.existingMusic.contains(music)) {
			selectHolder.checkBox.setEnabled(false);
		} else {
			selectHolder.checkBox.setEnabled(true);
			// Holders are recycled, so the selected state is restored from selectedMusic on every
			// bind.
			selectHolder.checkBox.setSelected(owner.selectedMusic.contains(music));
		}
	}

	public void setData(List list) {
		musicList = list;
		notifyDataSetChanged();
	}
}
