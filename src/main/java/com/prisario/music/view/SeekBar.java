package com.prisario.music.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

/**
 * The play progress bar: a drag is reported to the listener when the finger lifts, and the
 * player's progress does not move the thumb while the user holds it.
 */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
	private PlayerStateListener listener;
	private boolean tracking;

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public void setListener(PlayerStateListener listener) {
		this.listener = listener;
	}

	@Override
	public synchronized void setProgress(int progress) {
		if (!tracking) {
			super.setProgress(progress);
		}
	}

	public void setProgressColor(int color) {
		((LayerDrawable) getProgressDrawable()).findDrawableByLayerId(android.R.id.progress).setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public void setControlColor(int color) {
		getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = false;
		listener.onProgressChanged(getProgress(), true);
	}
}
