/*
 * Holds the views of one album row, skins its parts once at construction, and turns taps into
 * navigation. A tap on the menu button opens SetMenuDialog for the bound set. A tap elsewhere
 * opens an ArtistFragment for sets with id -4, or a MusicListFragment for any other set, both
 * through MainActivity.
 */
package com.prisario.music.activity.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

final class AlbumHolder extends BaseViewHolder implements OnClickListener {
	MusicSet musicSet;
	ImageView albumImage, menuButton;
	TextView titleView, artistView;
	View splitView, bottomView;
	final AlbumFragment owner;

	public AlbumHolder(AlbumFragment albumFragment, View layout) {
		super(layout);
		owner = albumFragment;
		albumImage = (ImageView) layout.findViewById(R.id.music_item_album);
		menuButton = (ImageView) layout.findViewById(R.id.music_item_menu);
		titleView = (TextView) layout.findViewById(R.id.music_item_title);
		artistView = (TextView) layout.findViewById(R.id.music_item_artist);
		splitView = layout.findViewById(R.id.music_item_splite);
		bottomView = layout.findViewById(R.id.bottom);

		menuButton.setImageResource(albumFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The bottom strip and divider may be missing from the inflated layout, so each is skinned
		// only when found.
		if (bottomView != null) {
			bottomView.setBackgroundColor(albumFragment.skin.getItemBottomColor());
		}
		if (splitView != null) {
			splitView.setBackgroundColor(albumFragment.skin.getDividerColor());
		}
		// Only the row itself is registered here; the menu button's listener is attached in
		// AlbumAdapter.onBindViewHolder.
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, albumFragment.skin.getItemBackground());
	}

	@Override
	public void onClick(View view) {
		// Both listeners point to this holder, so the clicked view tells them apart.
		if (view == menuButton) {
			SetMenuDialog.newInstance(musicSet).show(owner.getFragmentManager(), null);
			return;
		}
		// Set id -4 marks an artist
		if (musicSet.getId() == -4) {
			((MainActivity) owner.activity).showFragment(ArtistFragment.newInstance(musicSet));
			return;
		}
		((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(musicSet));
		return;
	}

}
