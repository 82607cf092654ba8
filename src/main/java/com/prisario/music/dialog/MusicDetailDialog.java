/*
 * Shows one song's details in a single text view, filled from the song that newInstance stored in
 * the arguments bundle.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.lb.library.TimeUtil;
import com.music.player.mp3.player.R;

/**
 * Title, artist, album, duration and path of a song.
 */
public final class MusicDetailDialog extends BaseDialogFragment {

	public static MusicDetailDialog newInstance(Music music) {
		MusicDetailDialog dialog = new MusicDetailDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_music_detail, null);
		((TextView) view.findViewById(R.id.detail_text)).setText(getString(R.string.dlg_music_detail_text,
				music.getTitle(), music.getArtist(), music.getAlbum(), TimeUtil.format(music.getDuration()), music.getPath()));
		return view;
	}
}
