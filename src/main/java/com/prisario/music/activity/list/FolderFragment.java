package com.prisario.music.activity.list;

import android.os.Bundle;

/**
 * The folder list: the group list of set id -6, each group named by its folder path.
 */
public class FolderFragment extends AlbumFragment {

	public FolderFragment() {
		Bundle bundle = new Bundle();
		bundle.putInt("setId", -6);
		setArguments(bundle);
	}
}
