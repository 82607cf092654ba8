/*
 * Binds the play queue held by QueueDialog to list rows, reading the dialog's musics and
 * currentMusic fields on every call so the dialog only has to update them and call
 * notifyDataSetChanged. Rows keep a holder in the view tag, and each row's remove button gets a
 * listener bound to that row's Music.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;

final class QueueAdapter extends BaseAdapter {
	final QueueDialog dialog;
	private LayoutInflater inflater;
	private int titleColor ;
	private int artistColor ;
	public QueueAdapter(QueueDialog dialog) {
		this.dialog = dialog;
		inflater = LayoutInflater
				.from(dialog.activity);
		// Fixed opaque ARGB colors for rows that are not the current song; the current song takes
		// the skin's theme color instead.
		titleColor = 0xFF3D3D3D ;
		artistColor = 0xFF7E7B83 ;
	}

	private Music getMusic(int pos) {
		return ((Music) dialog.musics.get(pos));
	}

	public final int getCount() {
		// A null list reads as an empty queue; getMusic itself does not guard against null.
		return dialog.musics != null ? dialog.musics.size() : 0;
	}

	public final Object getItem(int pos) {
		return (getMusic(pos));
	}

    /* 某行对应的id */

	public final long getItemId(int id) {
		return id;
	}

	public final View getView(int pos, View view, ViewGroup parent) {
		final QueueItemHolder holder;
		if (view == null) {
			view = inflater.inflate(
					com.music.player.mp3.player.R.layout.dialog_queue_list_item, null);
			holder = new QueueItemHolder(this);
			holder.titleView = (TextView) view
					.findViewById(com.music.player.mp3.player.R.id.current_list_music_title);
			holder.artistView = (TextView) view
					.findViewById(com.music.player.mp3.player.R.id.current_list_music_artist);
			holder.removeView = view.findViewById(com.music.player.mp3.player.R.id.current_list_remove);
			view.setTag(holder);
		} else {
			holder = (QueueItemHolder) view.getTag();
		}

		Music music = getMusic(pos);
		// Both branches set colors because a recycled row may still carry the highlight from the
		// song it showed before.
		if(dialog.currentMusic!=null&&dialog.currentMusic.equals(music)){
			holder.titleView.setTextColor(MyApplication.instance.skin.themeColor);
			holder.artistView.setTextColor(MyApplication.instance.skin.themeColor);
		}
		else{
			holder.titleView.setTextColor(titleColor);
			holder.artistView.setTextColor(artistColor);
		}
		holder.titleView.setText(music.getTitle());
		// The artist is shown after a dash prefix, so an artist named X renders as " - X" next to
		// the title.
		holder.artistView.setText(" - "+music.getArtist());
		// A new listener per bind keeps a recycled remove button from acting on the song it showed
		// before.
		holder.removeView.setOnClickListener(new QueueRemoveListener(this,music));
		return view;
	}
}
