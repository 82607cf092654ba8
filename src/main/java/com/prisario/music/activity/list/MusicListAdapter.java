/*
 * Feeds a song list into the fragment's RecyclerView and tracks which row is playing. The fragment
 * passes the loaded list through setData and the current song through setCurrentMusic, which turns
 * it into playingPosition. onBindViewHolder highlights that row only while the fragment's
 * isPlayingSet flag is true. Drag moves arrive through onItemMove, which swaps two entries and
 * hands a copy of the new order to SaveOrderTask.
 */
package com.prisario.music.activity.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.AlbumArtLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.ThemeHelper;
import com.music.player.mp3.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MusicListAdapter extends RecyclerView.Adapter implements ItemMoveListener {
    final MusicListFragment fragment;
    private List songs;
    /**
     * Index of the playing song in songs, or -1 for none. It is stored even when the fragment's
     * set is not playing, so onBindViewHolder checks both this and isPlayingSet.
     */
    int playingPosition;
    private LayoutInflater inflater;

    public MusicListAdapter(MusicListFragment fragment, LayoutInflater inflater) {
        this.playingPosition = -1;
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /**
     * Rebinds only the rows that change. Moving from 3 to 5 refreshes rows 3 and 5. Moving to -1
     * (song not found) refreshes only the old row, and an old index past the end of a shorter list
     * is skipped.
     */
    private void setPlayingPosition(int position) {
        if (this.playingPosition != position) {
            int old = this.playingPosition;
            this.playingPosition = position;
            if (old >= 0 && old < getItemCount()) {
                notifyItemChanged(old);
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null list, before setData runs, counts as empty.
        return this.songs != null ? this.songs.size() : 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MusicItemHolder(this.fragment, this.inflater.inflate(R.layout.fragment_music_list_item, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        MusicItemHolder holder = (MusicItemHolder) viewholder;
        Music music = (Music) this.songs.get(i);
        AlbumArtLoader.loadMusicArt(holder.albumView, music, this.fragment.skin.getDefaultArt(-1, false));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        if (this.fragment.isPlayingSet && i == this.playingPosition) {
            holder.titleView.setTextColor(this.fragment.skin.themeColor);
            holder.artistView.setTextColor(this.fragment.skin.themeColor);
            holder.stateView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setTextColor(this.fragment.skin.getTextColor());
            holder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
            holder.stateView.setVisibility(View.GONE);
        }
        holder.music = music;
        holder.menuView.setOnClickListener(holder);
    }

    public final void setCurrentMusic(Music music) {
        if (this.songs == null) {
            setPlayingPosition(-1);
        } else {
            // indexOf gives -1 when the song is not in this list, which clears the highlight.
            setPlayingPosition(this.songs.indexOf(music));
        }
    }

    public final void setData(List songs) {
        // The list is kept by reference, not copied, so onItemMove swaps entries in the caller's
        // list.
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int start, int end) {
        if (this.songs != null && start < getItemCount() && end < getItemCount()) {
            Collections.swap(this.songs, start, end);
            // The task receives its own list, so swaps from later moves in the same drag do not
            // change the order it was given.
            ArrayList newList = new ArrayList<>(this.songs);
            ThemeHelper.execute(new SaveOrderTask(this, newList));
        }
    }
}
