/*
 * Shows the player's queue in a bottom dialog, taking the list, current song and play mode from
 * the application's PlayerManager when its view is built. While the view exists the dialog is
 * registered in MyApplication.listeners, and the queue, music and play mode callbacks update the
 * fields QueueAdapter reads, then refresh the list or the title. Taps play the tapped position
 * through MusicPlayService, the mode button asks the service to change mode, and the delete button
 * opens a ClearDialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.base.QueueListener;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayerManager;
import com.prisario.music.service.MusicPlayService;

import java.util.ArrayList;

/**
 * Bottom dialog showing the play queue. It is added to MyApplication listeners when its view is
 * built and removed in onDestroyView().
 */
public final class QueueDialog extends BaseDialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, QueueListener {
	public static QueueDialog newInstance() {
		return new QueueDialog();
	}

	@Override
	protected boolean isBottomDialog() {
		return true;
	}

	private PlayerManager queueManager;
	/**
	 * musics and currentMusic are package-private because QueueAdapter reads them directly on each
	 * bind.
	 */
	ArrayList musics;
	private QueueAdapter queueAdapter;
	private String title;
	Music currentMusic;
	private ListView listView;
	private TextView titleView;
	private ImageView modeView;

	private void scrollToCurrent() {
		if (currentMusic != null && musics != null) {
			// indexOf relies on Music.equals; index 0 is already the top row and -1 means the song
			// is not queued, so both leave the scroll position as is.
			int index = musics.indexOf(currentMusic);
			if (index > 0)
				listView.setSelection(index);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup vg,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				com.music.player.mp3.player.R.layout.dialog_queue_list, null);
		listView = (ListView) rootView
				.findViewById(com.music.player.mp3.player.R.id.current_list_listview);
		titleView = (TextView) rootView
				.findViewById(com.music.player.mp3.player.R.id.current_list_title);
		modeView = (ImageView) rootView
				.findViewById(com.music.player.mp3.player.R.id.current_list_mode);
		queueManager = MyApplication.instance.getPlayerManager();
		musics = queueManager.getMusicList();
		currentMusic = queueManager.getCurrentMusic();
		// The adapter must exist before onPlayModeChanged runs below, since updateTitle reads its
		// count.
		queueAdapter = new QueueAdapter(this);
		listView.setAdapter(queueAdapter);
		onPlayModeChanged();
		rootView.findViewById(com.music.player.mp3.player.R.id.current_list_close).setOnClickListener(this);
		rootView.findViewById(com.music.player.mp3.player.R.id.current_list_delete).setOnClickListener(this);
		modeView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		scrollToCurrent();
		// Registration comes after every view field is set, because the callbacks touch listView,
		// modeView and titleView.
		MyApplication.instance.listeners.add(this);
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		
		 // Unregistering before the view is destroyed stops callbacks from reaching released
		 // views.
		 MyApplication.instance.listeners.remove(this);
		super.onDestroyView();

	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case com.music.player.mp3.player.R.id.current_list_close:
			dismiss();
			break;
		case com.music.player.mp3.player.R.id.current_list_mode:
			// Icon and title are not changed here; they update when the mode change comes back
			// through onPlayModeChanged.
			MusicPlayService.sendAction(activity, "opraton_action_change_mode");
			break;
		case com.music.player.mp3.player.R.id.current_list_delete:
			// Shown on the child fragment manager so the clear dialog belongs to this dialog.
			ClearDialog.newInstance(3).show(getChildFragmentManager(), null);
			break;
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The list position is passed as the queue index, which holds because the adapter maps
		// positions one to one onto musics.
		MusicPlayService.playAt(activity, position);

	}

	@Override
	public final void onQueueChanged() {
		// The list reference is fetched again so the adapter, which reads this field, sees the
		// current queue.
		musics = queueManager.getMusicList();
		queueAdapter.notifyDataSetChanged();
		scrollToCurrent();
		updateTitle();
	}

	@Override
	public final void onLibraryChanged() {
	}

	@Override
	public final void onMusicChanged(Music music) {
		currentMusic = music;
		queueAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onSkinChanged() {
	}

	@Override
	public final void onProgressChanged(int progress) {
		
	}

	@Override
	public final void onPlayModeChanged() {
		modeView.setImageResource(queueManager.getPlayMode().getIconRes());
		title = activity.getString(queueManager.getPlayMode().getNameRes());
		updateTitle();
	}

	private void updateTitle() {
		// Mode type 0 shows only the mode name; any other type appends the music_queue string
		// formatted with the row count, so a 12-song queue gets that string filled with 12 after
		// the mode name.
		if (queueManager.getPlayMode().getType()==0)
			titleView.setText(title);
		else
			titleView.setText(title + " "
					+ getString(com.music.player.mp3.player.R.string.music_queue, queueAdapter.getCount()));
	}

	@Override
	public final void onPlayStateChanged(boolean state) {
		
	}

	@Override
	public final void onFavoriteChanged() {
		
	}
}
