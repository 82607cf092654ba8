package com.prisario.music.model.artwork;

import java.io.Serializable;

/** The set whose picture ArtworkDialog changes, and the title and artist it shows. */
public class ArtworkRequest implements Serializable {
	public int type;
	public int setId;
	public String name;
	public String title;
	public String artist;

	public ArtworkRequest(int type, int setId, String name) {
		this.type = type;
		this.setId = setId;
		this.name = name;
	}
}
