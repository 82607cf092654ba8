/*
 * Pops up a two-item menu whose item ids 0 and 1 are the layout modes themselves. A click saves
 * the mode under setId in AppSettings and pushes it to every AlbumFragment currently in the
 * activity's support fragment manager.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.prisario.music.activity.list.AlbumFragment;
import com.prisario.music.util.AppSettings;
import com.music.player.mp3.player.R;

/**
 * The more menu of a group list: shows the groups as a list (mode 0) or a grid (mode 1), kept
 * per set id.
 */
public class AlbumMoreMenu implements PopupMenu.OnMenuItemClickListener {
	private Activity activity;
	private int setId;

	public AlbumMoreMenu(Activity activity, int setId) {
		this.activity = activity;
		this.setId = setId;
	}

	public void show(View anchor) {
		PopupMenu popupMenu = new PopupMenu(activity, anchor);
		// The item id is the mode value, so onMenuItemClick can store getItemId() directly.
		popupMenu.getMenu().add(0, 0, 0, R.string.album_more_list);
		popupMenu.getMenu().add(0, 1, 1, R.string.album_more_grid);
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		AppSettings.getInstance().setLayoutMode(setId, item.getItemId());
		// activity must be a FragmentActivity or this cast fails; fragments that are not
		// AlbumFragment are skipped.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof AlbumFragment) {
				((AlbumFragment) fragment).updateLayoutManager(item.getItemId());
			}
		}
		// Returning true marks the click as handled.
		return true;
	}
}
