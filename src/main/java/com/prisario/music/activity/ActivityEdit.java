/*
 * Shows the songs of the set passed as the "set" extra in a multiple-choice list and, when the add
 * button is pressed, opens AddToPlaylistDialog with the checked songs. refreshList fills musics
 * and the adapter's titles in the same order, so a checked row position is also an index into
 * musics.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.music.player.mp3.player.R;

import java.util.ArrayList;

/**
 * Batch edit of a set (the extra "set"): choose songs and add them to a playlist.
 */
public final class ActivityEdit extends BaseActivity implements View.OnClickListener {
	private MusicSet set;
	private ArrayList<Music> musics;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		set = (MusicSet) getIntent().getSerializableExtra("set");
		listView = (ListView) findViewById(R.id.edit_list);
		findViewById(R.id.edit_add).setOnClickListener(this);
		refreshList();
	}

	/**
	 * Reloads the songs of the set; nothing stays chosen.
	 */
	public void refreshList() {
		musics = MusicSetManager.getInstance().getMusicList(set);
		ArrayList<String> titles = new ArrayList<>();
		for (Music music : musics) {
			titles.add(music.getTitle());
		}
		// Choices are kept by row position, so if they were not cleared, a row checked in the old
		// list would check whatever song lands at that index in the reloaded one.
		listView.clearChoices();
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
	}

	@Override
	public void onClick(View view) {
		ArrayList<Music> chosen = new ArrayList<>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// Row i shows the title of musics.get(i), so a checked position maps straight to its song.
		// SparseBooleanArray.get returns false for rows that were never checked, and with none
		// checked the dialog gets an empty list.
		for (int i = 0; i < musics.size(); i++) {
			if (checked.get(i)) {
				chosen.add(musics.get(i));
			}
		}
		AddToPlaylistDialog.newInstance(chosen).show(getSupportFragmentManager(), null);
	}
}
