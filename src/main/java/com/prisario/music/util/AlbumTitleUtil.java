package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.entity.MusicSet;
import com.music.player.mp3.player.R;

/**
 * The fixed sets, named from the strings, and the titles of the group lists.
 */
public final class AlbumTitleUtil {

	public static MusicSet getLocalMusicSet(Context context) {
		return new MusicSet(-1, context.getString(R.string.set_local));
	}

	public static MusicSet getFavouriteSet(Context context) {
		return new MusicSet(1, context.getString(R.string.set_favourite));
	}

	public static MusicSet getRecentAddSet(Context context) {
		return new MusicSet(-3, context.getString(R.string.set_recent_add));
	}

	public static MusicSet getRecentPlaySet(Context context) {
		return new MusicSet(-2, context.getString(R.string.set_recent_play));
	}

	/**
	 * The title of the group list of -4 artists, -5 albums, -6 folders or -8 genres.
	 */
	public static int getSetTitle(int setId) {
		switch (setId) {
		case -4:
			return R.string.set_artist;
		case -6:
			return R.string.set_folder;
		case -8:
			return R.string.set_genre;
		default:
			return R.string.set_album;
		}
	}
}
