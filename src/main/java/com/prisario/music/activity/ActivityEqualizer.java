/*
 * Builds a label showing the centre frequency and a SeekBar for each band of the player's
 * Equalizer, and writes a bar's position back to its band as the bar moves. Bars run from 0 to the
 * width of the band level range, and minLevel is the offset between bar progress and band level.
 */
package com.prisario.music.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.music.player.mp3.player.R;

/**
 * A bar per band of the player's equalizer, under its centre frequency; moving a bar sets that
 * band's level.
 */
public class ActivityEqualizer extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
	private Equalizer equalizer;
	private short minLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equalizer);
		LinearLayout bands = (LinearLayout) findViewById(R.id.equalizer_bands);
		equalizer = MyApplication.instance.getPlayerManager().getEqualizer();
		short[] range = equalizer.getBandLevelRange();
		minLevel = range[0];
		for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
			TextView label = new TextView(this);
			// getCenterFreq gives milliHertz, so dividing by 1000 shows the frequency in Hz.
			label.setText(getString(R.string.equalizer_band, equalizer.getCenterFreq(band) / 1000));
			bands.addView(label);
			SeekBar bar = new SeekBar(this);
			// A SeekBar starts at 0, so levels are shifted by minLevel. For a range of -1500 to
			// 1500 the maximum is 3000, and a level of 0 shows as progress 1500.
			bar.setMax(range[1] - range[0]);
			bar.setProgress(equalizer.getBandLevel(band) - minLevel);
			// The band is stored as a boxed Short, which is why onProgressChanged casts the tag
			// back to Short.
			bar.setTag(band);
			// The listener is set after setProgress, so the starting position is not written back
			// to the equalizer.
			bar.setOnSeekBarChangeListener(this);
			bands.addView(bar);
		}
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		equalizer.setBandLevel((Short) bar.getTag(), (short) (progress + minLevel));
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
