/*
 * Row holder for the play queue: it finds the row's views, colors the playing indicator with the
 * skin's theme color, and handles input. A tap on the row asks the playback service to play at the
 * holder's adapter position. The menu icon removes the bound track from the queue. A touch on the
 * album image starts a drag through the fragment's touch helper. While dragged the row is tinted
 * grey, and afterwards it gets the skin's item background back.
 */
package com.prisario.music.activity.list;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.recycle.ItemHighlightListener;
import com.lb.library.DrawableUtil;
import com.lb.library.ViewUtil;
import com.music.player.mp3.player.R;

final class PlayQueueHolder extends BaseViewHolder implements OnClickListener, OnTouchListener, ItemHighlightListener {
	
	final PlayQueueFragment owner;
	/**
	 * Track set by PlayQueueAdapter.onBindViewHolder; the menu click removes this track object
	 * rather than a position.
	 */
	Music music;
    ImageView albumView;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    PlayStateView stateView;

    public PlayQueueHolder(PlayQueueFragment fragment, View view) {
        super(view);
        this.owner = fragment;
        this.albumView = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.stateView = (PlayStateView) view.findViewById(R.id.music_item_state);
        this.stateView.setStateColor(fragment.skin.themeColor);
        // The indicator is reset right after its color is set, so a new holder starts without a
        // playing state until it is bound.
        this.stateView.reset();
        this.itemView.setOnClickListener(this);
        // The row background is a selector built from two translucent colors, white and black at
        // about 5% alpha.
        ViewUtil.setBackground(this.itemView, DrawableUtil.createSelector(0x0DFFFFFF, 0x0D000000));
        this.menuView.setOnClickListener(this);
        this.albumView.setOnTouchListener(this);
    }

	@Override
	public final void onClick(View v) {
        if (v == this.menuView) {
            MusicPlayService.removeMusic(this.owner.activity, this.music);
        } else {
            // Play uses the holder's current adapter position, so a row that has just been moved
            // plays from its new place.
            MusicPlayService.playAt(this.owner.activity, getAdapterPosition());
        }
    }

	// Touching the album image starts dragging the item
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts a drag. Returning true consumes the event, so touching the
        // image does not also count as a row click.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // Moves and releases go back to the normal touch handling.
            return false;
        }
		this.owner.touchHelper.startDrag(this);
        return true;
    }

	@Override
	public final void onItemSelected() {
		// Light grey at 50% alpha while the row is dragged; onItemClear replaces it with the
		// skin's item background.
		this.itemView.setBackgroundColor(0x80CCCCCC);
	}

	@Override
	public final void onItemClear() {
		ViewUtil.setBackground(this.itemView, this.owner.skin.getItemBackground());
	}
}
