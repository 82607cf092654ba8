/*
 * Searches for lyrics files beside a song and copies the chosen one onto the song's own lyrics
 * file. onCreateView resolves that target through LrcUtil, wires the list and the query box, then
 * sets the title as the query, which fires afterTextChanged to build the first results. files and
 * the adapter are refilled together so a list position indexes both. onItemClick copies the picked
 * file over the target and asks MusicPlayActivity to refresh.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcUtil;
import com.music.player.mp3.player.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the .lrc files in the song's folder whose names contain the query (at first the title); a
 * pick is copied beside the song as its own .lrc, and the pages reload their lyrics.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements TextWatcher, AdapterView.OnItemClickListener {
	private Music music;
	private File target;
	/**
	 * Parallel to the adapter's names: list position i is files.get(i).
	 */
	private final ArrayList<File> files = new ArrayList<>();
	private ArrayAdapter<String> adapter;

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		target = LrcUtil.getLrcFile(music.getPath());
		View view = inflater.inflate(R.layout.dialog_lrc_search, null);
		adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
		ListView listView = (ListView) view.findViewById(R.id.lrc_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		EditText queryView = (EditText) view.findViewById(R.id.lrc_search_query);
		// The listener is added before setText, so the initial title triggers the first search.
		queryView.addTextChangedListener(this);
		queryView.setText(music.getTitle());
		return view;
	}

	@Override
	public void afterTextChanged(Editable query) {
		files.clear();
		adapter.clear();
		// listFiles returns null when the folder can't be read, which leaves the list empty.
		File[] all = target.getParentFile().listFiles();
		for (int i = 0; all != null && i < all.length; i++) {
			String name = all[i].getName().toLowerCase(Locale.US);
			// Matching ignores case on both sides, e.g. query "Love" matches "my love song.LRC";
			// an empty query matches every .lrc file. The target itself is left out so it is never
			// copied onto itself.
			if (name.endsWith(".lrc") && name.contains(query.toString().toLowerCase(Locale.US)) && !all[i].equals(target)) {
				files.add(all[i]);
				adapter.add(all[i].getName());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// try-with-resources closes both streams even when copying fails; the input opens first,
		// and opening the output empties the target.
		try (InputStream in = new FileInputStream(files.get(position)); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
		} catch (IOException e) {
			// The song keeps the lyrics it had.
		}
		((MusicPlayActivity) activity).refreshContent(false);
		dismiss();
	}
}
