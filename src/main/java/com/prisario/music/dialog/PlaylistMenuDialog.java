/*
 * A bottom dialog listing four actions for one song. newInstance stores the song in the arguments,
 * and onCreateView builds one MenuItem per action and hands them to PlaylistMenuAdapter.
 * onItemClick dismisses first, then opens the follow-up dialog or the share chooser.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.music.player.mp3.player.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The menu of one song row: add to a playlist, share, detail and delete, as the play screen's
 * buttons do them. The set the row belongs to does not change these actions.
 */
public final class PlaylistMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	private Music music;

	public static PlaylistMenuDialog newInstance(Music music, MusicSet set) {
		PlaylistMenuDialog dialog = new PlaylistMenuDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected boolean isBottomDialog() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_playlist_menu, null);
		((TextView) view.findViewById(R.id.music_menu_title)).setText(music.getTitle());
		// The order here is the order of the rows; each text id is also what the click switch
		// compares against.
		ArrayList items = new ArrayList();
		items.add(new MenuItem(R.string.add_to, R.drawable.ic_menu_add));
		items.add(new MenuItem(R.string.slidingmenu_share, R.drawable.ic_menu_share));
		items.add(new MenuItem(R.string.label_detail, R.drawable.ic_menu_detail));
		items.add(new MenuItem(R.string.label_delete, R.drawable.ic_menu_remove));
		ListView list = (ListView) view.findViewById(R.id.music_menu_list);
		list.setAdapter(new PlaylistMenuAdapter(this, inflater, items));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		dismiss();
		// The clicked row view's id is compared against the items' text resource ids.
		switch (view.getId()) {
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(music).show(getHostFragmentManager(), null);
			break;
		case R.string.slidingmenu_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// Shares a file Uri built from the song's path with an audio MIME type, so the chooser
			// offers apps that accept audio.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent, getString(R.string.dlg_share_music)));
			break;
		case R.string.label_detail:
			MusicDetailDialog.newInstance(music).show(getHostFragmentManager(), null);
			break;
		case R.string.label_delete:
			// Delete goes through ClearDialog's confirmation instead of removing the song at once.
			ClearDialog.newInstance(music).show(getHostFragmentManager(), null);
			break;
		}
	}
}
