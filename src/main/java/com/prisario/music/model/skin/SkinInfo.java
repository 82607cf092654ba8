package com.prisario.music.model.skin;

/**
 * A skin: type 0 is built in (url an asset path), else a picture the user added (url a file path).
 */
public class SkinInfo {
	public int type;
	public String url;
}
