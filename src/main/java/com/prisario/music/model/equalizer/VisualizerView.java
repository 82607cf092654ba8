package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

/**
 * Bars in one colour, as high as the low frequencies of the latest capture are loud.
 */
public class VisualizerView extends View implements Visualizer.OnDataCaptureListener {
	private static final int BARS = 32;
	final Paint paint = new Paint();
	VisualizerData data;
	byte[] fft;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisualizerData(VisualizerData data) {
		this.data = data;
		if (data.visualizer != null) {
			data.visualizer.setDataCaptureListener(this, Visualizer.getMaxCaptureRate() / 2, false, true);
		}
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
	}

	@Override
	public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
		this.fft = fft;
		invalidate();
	}

	/**
	 * Bar i is the magnitude of frequency i + 1: the real and imaginary bytes at 2i + 2 and 2i + 3.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() / (float) BARS;
		for (int i = 0; fft != null && i < BARS && 2 * i + 3 < fft.length; i++) {
			float height = Math.min(1f, (float) Math.hypot(fft[2 * i + 2], fft[2 * i + 3]) / 128f) * getHeight();
			canvas.drawRect(i * width + 1, getHeight() - height, (i + 1) * width - 1, getHeight(), paint);
		}
	}
}
