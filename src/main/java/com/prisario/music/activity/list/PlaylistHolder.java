/*
 * Row holder for one playlist: when created it colors its views from the owning fragment's skin,
 * and it routes taps. The menu icon opens SetMenuDialog for the bound playlist. Any other tap on
 * the row opens a MusicListFragment for that playlist in MainActivity. During a drag the row turns
 * translucent grey, and onItemClear restores the skin's item background.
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
import com.prisario.music.view.recycle.ItemHighlightListener;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

final class PlaylistHolder extends BaseViewHolder implements OnClickListener, ItemHighlightListener {
	
	final PlaylistFragment owner;
	/**
	 * Set by PlaylistAdapter.onBindViewHolder; both click paths act on it.
	 */
	MusicSet playlist;
	ImageView albumView;
	ImageView menuView;
	TextView titleView;
	TextView artistView;
	View splitter;

	public PlaylistHolder(PlaylistFragment fragment, View view) {
		super(view);
		this.owner = fragment;
		this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
		this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
		this.titleView = (TextView) view.findViewById(R.id.music_item_title);
		this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
		this.splitter = view.findViewById(R.id.music_item_splite);
		this.itemView.setOnClickListener(this);
		// Colors are taken from the fragment's skin at creation time, so they follow the skin that
		// was current when the holder was made.
		ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
		this.menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		// The divider is colored only when the row layout has one.
		if (this.splitter != null) {
			this.splitter.setBackgroundColor(fragment.skin.getDividerColor());
		}
		this.titleView.setTextColor(fragment.skin.getTextColor());
		this.artistView.setTextColor(fragment.skin.getSecondTextColor());
	}

	@Override
	public final void onClick(View v) {
		// PlaylistAdapter sets the menu icon's listener on every bind; all other clicks come from
		// itemView.
		if (v == this.menuView) {
			SetMenuDialog.newInstance(this.playlist).show(this.owner.getFragmentManager(), null);
		} else {
			((MainActivity) this.owner.activity).showFragment(MusicListFragment.newInstance(this.playlist));
		}
	}

	@Override
	public final void onItemSelected() {
		// Light grey at 80% alpha while the row is dragged, replaced again by onItemClear.
		this.itemView.setBackgroundColor(0xCCCCCCCC);
	}

	@Override
	public final void onItemClear() {
		ViewUtil.setBackground(this.itemView, this.owner.skin.getItemBackground());
	}
}
