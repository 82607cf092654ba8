package com.prisario.music.model.player;

import com.music.player.mp3.player.R;

/**
 * How the queue plays on: 0 repeats one song, 1 repeats the list, 2 shuffles it.
 */
public enum PlayMode {
	ONE(0, R.drawable.play_mode_one, R.string.play_mode_one),
	LIST(1, R.drawable.play_mode_list, R.string.play_mode_list),
	SHUFFLE(2, R.drawable.play_mode_shuffle, R.string.play_mode_shuffle);

	private final int type;
	private final int iconRes;
	private final int nameRes;

	PlayMode(int type, int iconRes, int nameRes) {
		this.type = type;
		this.iconRes = iconRes;
		this.nameRes = nameRes;
	}

	public int getType() {
		return type;
	}

	public boolean isRandom() {
		return this == SHUFFLE;
	}

	public int getIconRes() {
		return iconRes;
	}

	public int getNameRes() {
		return nameRes;
	}

	/**
	 * The mode after this one: list, shuffle, one, list again.
	 */
	PlayMode next() {
		return this == LIST ? SHUFFLE : this == SHUFFLE ? ONE : LIST;
	}
}
