/*
 * Shows the player's queue as a horizontal page list, with the current song's title and artist in
 * a title bar above it. musicList holds the pages in play order: the player's list as is, or
 * reordered by the player's shuffle list when the play mode is random. refreshData rebuilds that
 * list and scrolls to the current song. onMusicChanged updates the title and scrolls to the new
 * song, and onPlayModeChanged rebuilds only when the random flag flips. PlayPagerAdapter and the
 * pager listeners each receive this fragment and can read the package-visible musicList.
 */
package com.prisario.music.activity.list;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.AppSettings;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

import java.util.ArrayList;

public class PlayPagerFragment extends BaseFragment implements View.OnClickListener {
    RecyclerViewPager pager;
    private PlayPagerAdapter adapter;
    private TextView titleView, artistView;
    /**
     * Final and filled in place, so the adapter keeps seeing the same list object after each
     * rebuild.
     */
    final ArrayList musicList;
    /**
     * The random flag used for the last rebuild; onPlayModeChanged compares against it to skip
     * rebuilds when it has not changed.
     */
    private boolean isShuffleMode;

    public PlayPagerFragment() {
        this.musicList = new ArrayList();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_play_content, null);
        this.titleView = (TextView) root.findViewById(R.id.music_play_title);
        this.artistView = (TextView) root.findViewById(R.id.music_play_artist);
        root.findViewById(R.id.music_play_back).setOnClickListener(this);
        root.findViewById(R.id.music_play_extra).setOnClickListener(this);
        View title = root.findViewById(R.id.main_title_layout);
        ViewUtil.setBackground(title,
                new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xCC000000, 0}));
        ((BaseActivity) this.activity).setActionBarHeight(title);
        this.pager = (RecyclerViewPager) root.findViewById(R.id.recycler_viewpager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        this.pager.setHasFixedSize(true);
        this.pager.setLayoutManager(layoutManager);
        this.adapter = new PlayPagerAdapter(this, getChildFragmentManager());
        this.pager.setAdapter(this.adapter);
        this.pager.setLongClickable(true);
        this.pager.addOnScrollListener(new PagerScrollListener(this));
        this.pager.addOnLayoutChangeListener(new PagerLayoutListener(this));
        this.pager.addOnPageChangedListener(new PagerItemListener(this));
        // Read before refreshData so that the first build uses the current mode.
        this.isShuffleMode = MyApplication.instance.getPlayerManager().getPlayMode().isRandom();
        refreshData();
        return root;
    }

    @Override
    public final void onMusicChanged(Music music) {
        this.titleView.setText(music.getTitle());
        this.artistView.setText(music.getArtist());
        if (this.musicList != null) {
            // The index is taken in the displayed order, so in shuffle mode the pager goes to the
            // song's shuffled position.
            this.pager.scrollToPosition(this.musicList.indexOf(music));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void refreshData() {
        this.musicList.clear();
        ArrayList<Music> mList = MyApplication.instance.getPlayerManager().getMusicList();
        if (this.isShuffleMode) {
            // Each entry is an index into mList, and out-of-range ones are skipped. With 3 songs
            // and shuffle list [2, 0, 5, 1], the pages are songs 2, 0 and 1.
            for (Integer index : MyApplication.instance.getPlayerManager().getShuffleList()) {
                if (index < mList.size()) {
                    this.musicList.add(mList.get(index));
                }
            }
        } else {
            this.musicList.addAll(mList);
        }
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.musicList != null) {
            // Scrolls to the current song within the rebuilt order.
            this.pager.scrollToPosition(this.musicList.indexOf(MyApplication.instance.getPlayerManager().getCurrentMusic()));
        }
    }

    /**
     * Flips the stored lyric full-screen setting and asks the activity to refresh. The page list itself is
     * rebuilt only in onPlayModeChanged.
     */
    public final void toggleLrcFullScreen() {
        AppSettings.getInstance().setShowLrcFullScreen(!AppSettings.getInstance().isShowLrcFullScreen());
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        ((MusicPlayActivity) this.activity).refreshContent(false);
    }

    @Override
    public final void onPlayModeChanged() {
        boolean shuffleMode = MyApplication.instance.getPlayerManager().getPlayMode().isRandom();
        // Only a change of the random flag matters here. Switching between two non-random modes
        // leaves the pages as they are.
        if (this.isShuffleMode != shuffleMode) {
            this.isShuffleMode = shuffleMode;
            refreshData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.music_play_back:
                this.activity.onBackPressed();
                return;
            case R.id.music_play_extra:
                ((MusicPlayActivity) this.activity).showExtra();
                return;
            default:
                return;
        }
    }
}
