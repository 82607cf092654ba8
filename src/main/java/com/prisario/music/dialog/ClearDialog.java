/*
 * Confirms one destructive action chosen by the target code stored in the arguments. The factories
 * add the song or set the action needs, onCreateView builds the matching question from them, and
 * the OK button carries out the action and notifies the play service. Both buttons dismiss.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.music.player.mp3.player.R;

import java.io.File;

/**
 * Asks before it clears the play queue (target 3), deletes a song (target 0), deletes a playlist
 * (target 1) or deletes the songs of a set (target 2). Deleted songs lose their file too.
 */
public final class ClearDialog extends BaseDialogFragment implements View.OnClickListener {
	/**
	 * Read back in onCreateView; it decides whether music or set must be present.
	 */
	private int target;
	private Music music;
	private MusicSet set;

	/**
	 * Used alone only for target 3, which needs no song or set; the other factories add their
	 * payload to this bundle.
	 */
	public static ClearDialog newInstance(int target) {
		ClearDialog dialog = new ClearDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("target", target);
		dialog.setArguments(bundle);
		return dialog;
	}

	public static ClearDialog newInstance(Music music) {
		ClearDialog dialog = newInstance(0);
		dialog.getArguments().putSerializable("music", music);
		return dialog;
	}

	public static ClearDialog newDeleteListInstance(MusicSet set) {
		ClearDialog dialog = newInstance(1);
		dialog.getArguments().putSerializable("set", set);
		return dialog;
	}

	public static ClearDialog newDeleteMusicInstance(MusicSet set) {
		ClearDialog dialog = newInstance(2);
		dialog.getArguments().putSerializable("set", set);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		target = getArguments().getInt("target");
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.dialog_clear, null);
		TextView message = (TextView) view.findViewById(R.id.dialog_message);
		// Any target other than 3 and 0 reads set's name, so targets 1 and 2 need a set argument.
		if (target == 3)
			message.setText(R.string.dlg_clear_queue);
		else if (target == 0)
			message.setText(getString(R.string.dlg_delete_music, music.getTitle()));
		else
			message.setText(getString(target == 1 ? R.string.dlg_delete_list : R.string.dlg_delete_set_music, set.getName()));
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.dialog_button_ok) {
			if (target == 3) {
				MyApplication.instance.getPlayerManager().clear();
			} else if (target == 0) {
				delete(music);
			} else if (target == 1) {
				// Only database rows go here; the playlist's song files stay.
				MusicSetManager.getInstance().deleteSet(set);
			} else {
				// The list is read once, then each song's file, library row and queue entry are
				// removed one by one.
				for (Music each : MusicSetManager.getInstance().getMusicList(set)) {
					delete(each);
				}
			}
			// Notified once after the whole action, not once per song.
			MusicPlayService.notifySetChanged(activity);
		}
		dismiss();
	}

	private void delete(Music music) {
		// The file is removed before the rows; File.delete returns false instead of throwing, and
		// the database rows are removed whatever it returns.
		new File(music.getPath()).delete();
		MusicSetManager.getInstance().deleteMusic(music);
		// Also takes the song out of the play queue.
		MusicPlayService.removeMusic(activity, music);
	}
}
