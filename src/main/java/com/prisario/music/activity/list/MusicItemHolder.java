/*
 * Holds the views of one song row and turns taps into playback or a menu. The constructor finds
 * the child views and applies colors from the owning fragment's skin once.
 * MusicListAdapter.onBindViewHolder then fills in the song, the text colors and the state marker,
 * and sets the menu click listener. A tap on the row plays the fragment's set from this song, a
 * tap on the menu icon opens the playlist menu, and the two highlight callbacks switch the row
 * background.
 */
package com.prisario.music.activity.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.PlaylistMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.ItemHighlightListener;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemHighlightListener {
    final MusicListFragment fragment;
    ImageView albumView;
    /**
     * Assigned by MusicListAdapter.onBindViewHolder on each bind; both click paths read it.
     */
    Music music;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    View splitView;
    View stateView;

    public MusicItemHolder(MusicListFragment fragment, View view) {
        super(view);
        this.fragment = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        this.stateView = view.findViewById(R.id.music_item_state);
        this.menuView.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(fragment.skin.getDividerColor());
        }
        this.stateView.setBackgroundColor(fragment.skin.themeColor);
        // Only the row gets its listener here. The menu icon's listener is set on each bind, and
        // onClick tells the two apart by comparing the view.
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(this.itemView, fragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        if (view == this.menuView) {
            PlaylistMenuDialog.newInstance(this.music, this.fragment.musicSet).show(this.fragment.getFragmentManager(), null);
        } else {
            // Any view other than the menu icon, that is the row itself, starts the whole set with
            // this song as the current one.
            MusicPlayService.playSet(this.fragment.activity, this.fragment.musicSet, this.music);
        }
    }

    @Override
    public final void onItemSelected() {
        this.itemView.setBackgroundColor(0xCCCCCCCC);
    }

    @Override
    public final void onItemClear() {
        // Restores the skin's item background that the constructor set, replacing the fixed color
        // from onItemSelected.
        ViewUtil.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }
}
