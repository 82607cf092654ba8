package com.prisario.music.view;

/**
 * Told where the user let go of the progress bar.
 */
public interface PlayerStateListener {
	void onProgressChanged(int progress, boolean fromUser);
}
