/*
 * Holds one playlist row in the home list. It opens the playlist's menu dialog when the menu
 * button is tapped and the playlist's song list when the rest of the row is tapped, but only when
 * the owning fragment is the interactive screen (target 0). During drag sorting, it shows a fixed
 * grey highlight, then restores the owner's current skin background.
 */
package com.prisario.music.activity.list;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.SetMenuDialog;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemHighlightListener;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

/**
 * Holder for one playlist row. playlist must be bound before a click arrives, because both click paths
 * pass it on.
 */
final class SongHolder extends BaseViewHolder implements OnClickListener, ItemHighlightListener {
	final MainFragment owner;
	ImageView albumImage;
	ImageView menuButton;
	TextView titleText;
	TextView artistText;
	View splitter;
	MusicSet playlist;

	@SuppressLint("ClickableViewAccessibility")
	public SongHolder(MainFragment mainFragment, View view) {
		super(view);
		owner = mainFragment;
		this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
		this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
		this.titleText = (TextView) view.findViewById(R.id.music_item_title);
		this.artistText = (TextView) view.findViewById(R.id.music_item_artist);
		this.splitter = view.findViewById(R.id.music_item_splite);
		// Preview targets get no listeners, so their rows do not react to taps.
		if (mainFragment.target == 0) {
			itemView.setOnClickListener(this);
			this.menuButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		if (view == this.menuButton) {
			SetMenuDialog.newInstance(playlist).show(owner.getFragmentManager(), null);
		} else {
			((MainActivity) owner.activity).showFragment(MusicListFragment.newInstance(playlist));
		}
	}

	@Override
	public void onItemSelected() {
		// The highlight is a fixed translucent grey that ignores the skin.
		itemView.setBackgroundColor(0xcccccccc);
	}

	@Override
	public void onItemClear() {
		// Reads owner.skin at the moment the highlight is cleared, so a skin applied in the
		// meantime is the one restored.
		ViewUtil.setBackground(itemView, owner.skin.getItemBackground());
	}
}
