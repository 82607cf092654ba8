/*
 * Shows a list whose first row is a new-playlist entry and whose other rows are the playlists from
 * MusicSetManager, favourites included. Each public factory stores one of music, set or musics in
 * the arguments under its own key. onCreateView reads all three back, and onItemClick uses the
 * first that is not null to choose the add call. The new-playlist row hands the same payload to
 * PlaylistEditDialog instead.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.music.player.mp3.player.R;

import java.util.ArrayList;

/**
 * Adds one song, a whole set or chosen songs to a playlist: the first row makes a new playlist
 * for them, then come favourites and the user's playlists.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	private Music music;
	private MusicSet set;
	private ArrayList musics;
	/**
	 * Indexes match the list rows shifted by one, because row 0 is the new-playlist entry.
	 */
	private ArrayList<MusicSet> playlists;

	public static AddToPlaylistDialog newInstance(Music music) {
		return newInstance("music", music);
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		return newInstance("set", set);
	}

	public static AddToPlaylistDialog newInstance(ArrayList<Music> musics) {
		return newInstance("musics", musics);
	}

	private static AddToPlaylistDialog newInstance(String key, java.io.Serializable value) {
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		// Only one of the three keys is ever set by the factories, so the other two fields stay
		// null.
		musics = (ArrayList) getArguments().getSerializable("musics");
		playlists = MusicSetManager.getInstance().getPlaylists(true);
		ArrayList<String> names = new ArrayList<>();
		names.add(getString(R.string.label_new_playlist));
		for (MusicSet playlist : playlists) {
			names.add(playlist.getName());
		}
		View view = inflater.inflate(R.layout.dialog_add_to_playlist, null);
		ListView list = (ListView) view.findViewById(R.id.add_to_list);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Dismissed before any action; follow-up dialogs are shown through getHostFragmentManager.
		dismiss();
		if (position == 0) {
			// The single song or set goes in as factory arguments, and the song list is then added
			// under the "musics" key, so the edit dialog gets whichever payload this dialog had; 3
			// is passed through unchanged.
			PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(set, music, 3);
			dialog.getArguments().putSerializable("musics", musics);
			dialog.show(getHostFragmentManager(), null);
			return;
		}
		// Row 2, for example, maps to playlists index 1.
		MusicSet target = playlists.get(position - 1);
		boolean add;
		// The add calls return false when nothing new went in, such as a song already in the
		// target, and that chooses the "already contains" toast.
		if (music != null)
			add = MusicSetManager.getInstance().addMusicToSet(music.getId(), target.getId());
		else if (set != null)
			add = MusicSetManager.getInstance().addSetToSet(set, target);
		else
			add = MusicSetManager.getInstance().addMusicsToSet(musics, target);
		ToastUtil.show(activity, add ? R.string.set_fav_tips : R.string.list_contains_music);
		// An open edit screen reloads so its list shows the change.
		if (activity instanceof ActivityEdit)
			((ActivityEdit) activity).refreshList();
		MusicPlayService.notifySetChanged(activity);
	}
}
