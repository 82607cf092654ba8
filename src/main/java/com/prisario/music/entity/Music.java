package com.prisario.music.entity;

import java.io.Serializable;

/**
 * One song of the library. Two songs are equal when their ids are; the empty song (id 0) stands
 * for "nothing queued".
 */
public class Music implements Serializable {
	private int id;
	private String title = "";
	private String artist = "";
	private String album = "";
	private String path = "";
	private int duration;

	public Music() {
	}

	public Music(int id, String title, String artist, String album, String path, int duration) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.path = path;
		this.duration = duration;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getPath() {
		return path;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
