/*
 * Binds the play queue, the track list held by the player manager, into rows and reorders it when
 * a row is dragged. Each row shows title and artist. The row at the player's current index is
 * drawn in the theme color with a playing indicator. A move swaps the two entries in the stored
 * list, sends the same positions to the playback service, and rewrites the owning fragment's "now
 * playing (n/total)" text.
 */
package com.prisario.music.activity.list;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.music.player.mp3.player.R;

import java.util.Collections;
import java.util.List;

final class PlayQueueAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
	
	/**
	 * Owning fragment, which supplies skin colors, the activity for service calls, and the counter
	 * text and label.
	 */
	final PlayQueueFragment fragment;
    /**
     * The queue as given to setItems; it stays null until then, and getDataCount reports that as
     * 0.
     */
    private List items;
    private LayoutInflater inflater;

    public PlayQueueAdapter(PlayQueueFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

	@Override
	public final void onBindViewHolder(BaseViewHolder viewHolder, int i) {
		PlayQueueHolder playQueueHolder = (PlayQueueHolder) viewHolder;
        Music music = (Music) this.items.get(i);
        playQueueHolder.music = music;
        playQueueHolder.titleView.setText(music.getTitle());
        playQueueHolder.artistView.setText(music.getArtist());
        // Highlighting goes by position, not by track, so an equal track elsewhere in the queue
        // stays plain.
        if (i == MyApplication.instance.getPlayerManager().getCurrentIndex()) {
            playQueueHolder.titleView.setTextColor(this.fragment.skin.themeColor);
            playQueueHolder.artistView.setTextColor(this.fragment.skin.themeColor);
            playQueueHolder.stateView.setPlaying(true);
            // The early return skips the normal colors below; each bind sets colors and state in
            // full because a recycled holder may still carry the other state.
            return;
        }
        playQueueHolder.titleView.setTextColor(this.fragment.skin.getTextColor());
        playQueueHolder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
        playQueueHolder.stateView.setPlaying(false);
    }

	public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

	@Override
	public final void onItemMove(int from, int to) {
        // Both positions must be below the item count, otherwise the move is ignored and nothing
        // is sent to the service.
        if (this.items != null && from < getDataCount() && to < getDataCount()) {
            Collections.swap(this.items, from, to);
            // The service gets the same from/to pair, so its queue is reordered the way the shown
            // list was.
            MusicPlayService.swapMusic(this.fragment.activity, from, to);
			// The position is recomputed after the swap: if the playing track moves from 0 to 2,
			// indexOf returns 2 and the text reads "(3/total)"; a track not in the list gives -1 +
			// 1 = 0.
			fragment.countText.setText(fragment.nowPlayingLabel + "(" + (this.items.indexOf(MyApplication.instance.getPlayerManager().getCurrentMusic()) + 1) + "/" + this.fragment.adapter.getDataCount() + ")");
        }
    }

	@Override
	public final int getDataCount() {
        return this.items != null ? this.items.size() : 0;
    }

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View view = this.inflater.inflate(R.layout.fragment_play_list_item, null);
		return new PlayQueueHolder(this.fragment, view);
	}
}
