package com.prisario.music.model.equalizer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.audiofx.Visualizer;
import android.support.v4.content.ContextCompat;

import com.prisario.music.activity.base.MyApplication;

/**
 * The capture of an audio session's spectrum; it runs while enabled. Without the microphone
 * permission there is no capture.
 */
public final class VisualizerData {
	final Visualizer visualizer;

	public VisualizerData(int audioSessionId) {
		boolean granted = ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		visualizer = granted ? new Visualizer(audioSessionId) : null;
	}

	public void setEnabled(boolean enabled) {
		if (visualizer != null) {
			visualizer.setEnabled(enabled);
		}
	}

	public void release() {
		if (visualizer != null) {
			visualizer.release();
		}
	}
}
