/*
 * Holds one row of the song picker and turns taps into selection changes. Each tap flips the row's
 * check, adds or removes the bound song in the owner's selectedMusic, then calls the owner's
 * updateSelection.
 */
package com.prisario.music.activity.list;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

/**
 * Row of the add-songs picker. A tap anywhere on the row toggles its selection, unless its
 * checkbox is disabled because the song is already in the set.
 */
final class SelectHolder extends BaseViewHolder implements OnClickListener {
	Music music;
	ImageView albumImage, checkBox;
	TextView titleView;
	TextView artistView;
	View splitView;
	final AddSongsFragment owner;

	public SelectHolder(AddSongsFragment selectFragment, View view) {
		super(view);
		owner = selectFragment;
		albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		// The image view with the menu id serves as the checkbox, and its enabled and selected
		// flags carry the row's state.
		checkBox = (ImageView) view.findViewById(R.id.music_item_menu);
		titleView = (TextView) view.findViewById(R.id.music_item_title);
		artistView = (TextView) view.findViewById(R.id.music_item_artist);
		splitView = view.findViewById(R.id.music_item_splite);
		if (splitView != null) {
			splitView.setBackgroundColor(selectFragment.skin.getDividerColor());
		}
		itemView.setOnClickListener(this);
		ViewUtil.setBackground(itemView, selectFragment.skin.getItemBackground());
		titleView.setTextColor(selectFragment.skin.getTextColor());
		artistView.setTextColor(selectFragment.skin.getSecondTextColor());
		checkBox.setImageDrawable(selectFragment.skin.getCheckDrawable(selectFragment.activity));
	}

	@Override
	public void onClick(View view) {
		// Rows for songs already in the set are disabled by SelectAdapter, so taps on them change
		// nothing.
		if (!this.checkBox.isEnabled()) {
			return;
		}
		// The flag is flipped first, and the list update below follows the new value.
		this.checkBox.setSelected(!this.checkBox.isSelected());

		if (this.checkBox.isSelected()) {
			this.owner.selectedMusic.add(this.music);
		} else {
			this.owner.selectedMusic.remove(this.music);
		}

		// Called once per effective tap, after selectedMusic already reflects it.
		this.owner.updateSelection();
	}

}
