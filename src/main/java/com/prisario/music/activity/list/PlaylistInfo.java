package com.prisario.music.activity.list;

import java.util.List;

/**
 * What the playlists screen loads: the counts of its three banners and the user's playlists.
 */
final class PlaylistInfo {
	int recentAddCount;
	int recentPlayCount;
	int favouriteCount;
	List playlists;
}
