/*
 * Shows the songs of one MusicSet with a title bar and an empty view; sets with a positive id also
 * get drag-to-reorder and an add-songs button. onCreateView reads the set from the arguments,
 * builds the views, starts an asynchronous load with refreshData and then applies the skin.
 * loadData fetches the list from MusicSetManager, and onDataLoaded passes it to MusicListAdapter.
 * onMusicChanged and applySkin keep the adapter in step with playback and theme changes. The
 * adapter and its item holders read musicSet, isPlayingSet and skin straight from this fragment.
 */
package com.prisario.music.activity.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MusicSetMenu;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.db.MusicSetManager;
import com.prisario.music.model.skin.SkinStyle;
import com.prisario.music.util.AlbumTitleUtil;
import com.prisario.music.view.recycle.ItemTouchCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.ThemeHelper;
import com.music.player.mp3.player.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicListFragment extends BaseFragment implements View.OnClickListener {

    MusicRecyclerView recyclerView;
    MusicListAdapter adapter;
    LinearLayoutManager layoutManager;
    private View emptyView, titleLayout;

    MusicSet musicSet;
    /**
     * True when this set equals the player's current set. It is recomputed on each data load and
     * read by the adapter to decide whether to highlight a row.
     */
    boolean isPlayingSet;
    /**
     * Read by the adapter and by each MusicItemHolder; applySkin replaces it with the
     * application's current skin.
     */
    SkinStyle skin;

    public MusicListFragment() {
        this.skin = MyApplication.instance.skin;
    }

    public static MusicListFragment newInstance(MusicSet set) {
        MusicListFragment fragment = new MusicListFragment();
        Bundle bundle = new Bundle();
        // The set travels as a Serializable under "set", which onCreateView reads back.
        bundle.putSerializable("set", set);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        MusicSet set = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            set = (MusicSet) bundle.getSerializable("set");
        }
        // Without arguments or a stored set, the fragment falls back to
        // AlbumTitleUtil.getLocalMusicSet.
        this.musicSet = set == null ? AlbumTitleUtil.getLocalMusicSet(this.activity) : set;
        View root = inflater.inflate(R.layout.fragment_music, null);
        emptyView = root.findViewById(R.id.layout_list_empty);
        // The add-songs button and the drag reorder below are both limited to sets with a positive
        // id.
        if (musicSet.getId() > 0) {
            View addSongsButton = emptyView.findViewById(R.id.empty_button);
            addSongsButton.setVisibility(View.VISIBLE);
            addSongsButton.setOnClickListener(this);
        }
        recyclerView = (MusicRecyclerView) root.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new MusicListAdapter(this, inflater);
        recyclerView.setAdapter(this.adapter);
        if (musicSet.getId() > 0) {
            ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchCallback(new ListMoveCallback(this)));
            touchHelper.attachToRecyclerView(recyclerView);
        }
        // Title
        this.titleLayout = root.findViewById(R.id.main_title_layout);
        if (musicSet.getId() == -4) {
            // View.findViewById matches the view itself first, so this hides the whole title
            // layout.
            titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        } else {
            titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_more).setOnClickListener(this);
            TextView titleView = (TextView) titleLayout.findViewById(R.id.music_title);
            if (musicSet.getId() == -6) {
                // For set id -6 the name holds a path, and the title shows only its last segment,
                // so "/a/b/Music" shows "Music".
                String path = musicSet.getName();
                titleView.setText(new File(path).getName());
            } else {
                titleView.setText(musicSet.getName());
            }
        }
        ((BaseActivity) this.activity).setActionBarHeight(titleLayout);
        // applySkin must follow the assignments of emptyView, titleLayout and adapter above, since
        // it uses all three.
        refreshData();
        applySkin();
        return root;
    }

    @Override
    public final void onMusicChanged(Music music) {
        if (this.isPlayingSet) {
            this.adapter.setCurrentMusic(music);
        }
        // For set id -2, the list scrolls to the playing song 500 ms after the change, through
        // ScrollToPlayingTask.
        if (recyclerView != null && musicSet.getId() == -2) {
            recyclerView.postDelayed(new ScrollToPlayingTask(this), 500);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void onDataLoaded(Object data) {
        // Set before setData so the rebind it triggers sees the current flag.
        this.isPlayingSet = this.musicSet.equals(MyApplication.instance.getPlayerManager().getCurrentSet());
        this.adapter.setData((ArrayList<Music>) data);
        if (this.isPlayingSet) {
            // Needed because setData alone leaves playingPosition at its old value, which may
            // point at a different row of the new list.
            this.adapter.setCurrentMusic(MyApplication.instance.getPlayerManager().getCurrentMusic());
        }
    }

    @Override
    public final void refreshData() {
        ThemeHelper.loadAsync(this);
    }

    @Override
    protected final Object loadData() {
        return MusicSetManager.getInstance().getMusicList(this.musicSet);
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        applyEmptyViewSkin(emptyView, this.skin);
        titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_back:
                goBack();
                break;
            case R.id.music_more:
                (new MusicSetMenu(this.activity, this.musicSet)).show(v);
                break;
            case R.id.music_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.empty_button:
                ((MainActivity) this.activity).showFragment(AddSongsFragment.newInstance(musicSet));
                break;
        }
    }
}
