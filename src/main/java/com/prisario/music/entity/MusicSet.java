package com.prisario.music.entity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.AlbumTitleUtil;

import java.io.Serializable;

/**
 * A list of songs: -1 local songs, -2 recently played, -3 recently added, -4 artist, -5 album,
 * -6 folder (the name holds its path), -8 genre, 1 favourites, above 1 a user playlist.
 */
public class MusicSet implements Serializable {
	private int id;
	private String name;
	private int musicCount;

	public MusicSet(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public static MusicSet getAllMusicSet() {
		return AlbumTitleUtil.getLocalMusicSet(MyApplication.instance);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMusicCount() {
		return musicCount;
	}

	public void setMusicCount(int musicCount) {
		this.musicCount = musicCount;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet)) {
			return false;
		}
		MusicSet set = (MusicSet) o;
		return set.id == id && (name == null ? set.name == null : name.equals(set.name));
	}

	@Override
	public int hashCode() {
		return id * 31 + (name == null ? 0 : name.hashCode());
	}
}
