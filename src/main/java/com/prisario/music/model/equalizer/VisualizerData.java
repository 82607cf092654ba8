package com.prisario.music.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * The capture of an audio session's spectrum; it runs while enabled.
 */
public final class VisualizerData {
	final Visualizer visualizer;

	public VisualizerData(int audioSessionId) {
		visualizer = new Visualizer(audioSessionId);
	}

	public void setEnabled(boolean enabled) {
		visualizer.setEnabled(enabled);
	}

	public void release() {
		visualizer.release();
	}
}
