/*
 * Holds the views of one search-result row and acts on taps. The menu button opens
 * PlaylistMenuDialog for the bound song within the all-music set. A tap elsewhere hides the
 * keyboard and plays that set starting from the song. Views are skinned once here, while text
 * colours are set by SearchAdapter on each bind.
 */
package com.prisario.music.activity.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.PlaylistMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

final class SearchViewHolder extends BaseViewHolder implements OnClickListener {
	View stateView, splitView;
	Music music;
	ImageView albumImage, menuButton;
	TextView titleView;
	TextView artistView;
	final SearchFragment owner;

	public SearchViewHolder(SearchFragment searchFragment, View layout) {
		super(layout);
		this.owner = searchFragment;
		albumImage = (ImageView) layout.findViewById(R.id.music_item_album);
		menuButton = (ImageView) layout.findViewById(R.id.music_item_menu);
		titleView = (TextView) layout.findViewById(R.id.music_item_title);
		artistView = (TextView) layout.findViewById(R.id.music_item_artist);
		splitView = layout.findViewById(R.id.music_item_splite);
		stateView = layout.findViewById(R.id.music_item_state);

		menuButton.setImageResource(searchFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		if (splitView != null) {
			splitView.setBackgroundColor(searchFragment.skin.getDividerColor());
		}
		// The state marker is coloured here, but SearchAdapter hides it on every bind.
		stateView.setBackgroundColor(searchFragment.skin.themeColor);
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, searchFragment.skin.getItemBackground());
	}

	@Override
	public void onClick(View view) {
		if (view == menuButton) {
			PlaylistMenuDialog.newInstance(music, owner.allMusicSet).show(owner.getFragmentManager(), null);
		} else {
			// The keyboard is hidden before playback starts, using the search field's window
			// token.
			owner.inputMethodManager.hideSoftInputFromWindow(owner.searchEdit.getWindowToken(), 0);
			// music is the song bound last by SearchAdapter, and playback covers the whole
			// all-music set starting from it.
			MusicPlayService.playSet(owner.activity, owner.allMusicSet, music);
		}
	}
}
