/*
 * Lists all local songs for picking and adds the picked ones to the set passed to newInstance.
 * loadData runs through ThemeHelper.loadAsync, reads the set's current songs into existingMusic
 * and returns every local song, and onDataLoaded hands that list to SelectAdapter. The confirm
 * button saves selectedMusic into the set, tells MusicPlayService that sets changed and goes back.
 */
package com.prisario.music.activity.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.widget.ThemeHelper;
import com.music.player.mp3.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks local songs to add to a set; the songs already in it can't be picked.
 */
public final class AddSongsFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Taken once, when the fragment is constructed, so a later skin change does not replace this
	 * reference.
	 */
	SkinStyle skin = MyApplication.instance.skin;
	/**
	 * Replaced by each loadData with the set's current songs, and empty until the first load
	 * finishes.
	 */
	List existingMusic = new ArrayList();
	/**
	 * Never cleared here. Its size is shown by updateSelection, and its contents go to
	 * addMusicsToSet on confirm.
	 */
	List selectedMusic = new ArrayList();
	private MusicSet set;
	private SelectAdapter adapter;
	private TextView countView;

	public static AddSongsFragment newInstance(MusicSet set) {
		AddSongsFragment fragment = new AddSongsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The set is read from the arguments bundle set by newInstance, so it is still there when
		// the view is created again.
		set = (MusicSet) getArguments().getSerializable("set");
		View view = inflater.inflate(R.layout.fragment_add_songs, null);
		countView = (TextView) view.findViewById(R.id.add_songs_count);
		view.findViewById(R.id.add_songs_confirm).setOnClickListener(this);
		RecyclerView list = (RecyclerView) view.findViewById(R.id.add_songs_list);
		list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter = new SelectAdapter(this, inflater);
		list.setAdapter(adapter);
		// Shows the count of whatever is already chosen before the list loads.
		updateSelection();
		refreshData();
		return view;
	}

	@Override
	public void refreshData() {
		// Also runs when BaseActivity reports a queue, library or favourite change, which reloads
		// both lists.
		ThemeHelper.loadAsync(this);
	}

	@Override
	protected Object loadData() {
		existingMusic = MusicSetManager.getInstance().getMusicList(set);
		return MusicSetManager.getInstance().getMusicList(MusicSet.getAllMusicSet());
	}

	@Override
	protected void onDataLoaded(Object data) {
		adapter.setData((List) data);
	}

	/**
	 * Shows how many songs are chosen.
	 */
	void updateSelection() {
		countView.setText(getString(R.string.dlg_selected_count, selectedMusic.size()));
	}

	@Override
	public void onClick(View view) {
		// With nothing chosen, the empty list is still passed and the screen still closes.
		MusicSetManager.getInstance().addMusicsToSet(selectedMusic, set);
		MusicPlayService.notifySetChanged(activity);
		goBack();
	}
}
