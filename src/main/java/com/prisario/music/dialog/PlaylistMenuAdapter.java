package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.player.mp3.player.R;

import java.util.ArrayList;

/**
 * Adapter over MenuItem entries. Each row's view id is set to the item's text resource, so
 * a click handler can tell rows apart by view id instead of by position.
 */
final class PlaylistMenuAdapter extends BaseAdapter {
	final PlaylistMenuDialog dialog;
	ArrayList items;
	LayoutInflater inflater;

	public PlaylistMenuAdapter(PlaylistMenuDialog dialog, LayoutInflater inflater,
                               ArrayList objects) {
		this.dialog = dialog;
		this.items = objects;
		this.inflater = inflater;// view 生成
	}

	private MenuItem getMenuItem(int pos) {
		return ((MenuItem) items.get(pos));
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int pos) {

		return (getMenuItem(pos));
	}

    /* 某行对应的id */

	public final long getItemId(int id) {
		return (id);
	}

	/**
	 * No row reuse: a new view is inflated on every call and the passed-in view is overwritten.
	 */
	public final View getView(int pos, View view, ViewGroup parent) {
		view = inflater.inflate(R.layout.dialog_menu_item, null);
		ImageView image = (ImageView) view.findViewById(com.music.player.mp3.player.R.id.item_image);
		TextView text = (TextView) view.findViewById(com.music.player.mp3.player.R.id.item_text);
		final MenuItem menuitem = getMenuItem(pos);
		image.setImageResource(menuitem.imageRes);
		text.setText(menuitem.textRes);
		view.setId(menuitem.textRes);
		return view;
	}

}
