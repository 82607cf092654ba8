/*
 * Builds a popup menu for one set and dispatches its clicks: edit opens ActivityEdit with the set
 * as an extra, and add songs shows AddSongsFragment inside MainActivity.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.list.AddSongsFragment;
import com.prisario.music.entity.MusicSet;
import com.music.player.mp3.player.R;

/**
 * The "more" menu of a song list: edit the songs, and for a playlist add songs to it.
 */
public final class MusicSetMenu implements PopupMenu.OnMenuItemClickListener {
	private final Activity activity;
	private final MusicSet set;

	public MusicSetMenu(Activity activity, MusicSet set) {
		this.activity = activity;
		this.set = set;
	}

	public void show(View anchor) {
		PopupMenu menu = new PopupMenu(activity, anchor);
		// The string resource id doubles as the item id, so the click handler compares against the
		// same constant.
		menu.getMenu().add(0, R.string.dlg_edit, 0, R.string.dlg_edit);
		// Only positive ids get add songs; built-in sets such as local songs (-1) or artists (-4)
		// do not.
		if (set.getId() > 0)
			menu.getMenu().add(0, R.string.label_add_songs, 0, R.string.label_add_songs);
		menu.setOnMenuItemClickListener(this);
		menu.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Any other item is add songs, which needs the activity to be a MainActivity.
		if (item.getItemId() == R.string.dlg_edit)
			activity.startActivity(new Intent(activity, ActivityEdit.class).putExtra("set", set));
		else
			((MainActivity) activity).showFragment(AddSongsFragment.newInstance(set));
		return true;
	}
}
