package com.prisario.music.activity.list;

import java.util.List;

/**
 * What MainFragment.loadData hands to onDataLoaded: the counts of the banners and the playlists.
 */
final class MainData {
	int localCount;
	int artistCount;
	int albumCount;
	int genreCount;
	int folderCount;
	List playlists;
}
