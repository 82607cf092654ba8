/*
 * Builds the play screen and checks its VisualizerView. Capture is enabled while the screen is
 * shown and the bar paint uses the play skin's theme colour. A capture triggered through the
 * shadow fills fft, and pausing then stopping the activity turns capture off.
 */
package com.prisario.music.model.equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.music.player.mp3.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The play screen's spectrum bars.
 */
@RunWith(RobolectricTestRunner.class)
public class VisualizerTest {

	@Test
	public void captureRunsWhileShownAndBarsTakeTheThemeColour() {
		// No songs are needed; the view starts capturing with an empty library.
		TestSupport.setUp();
		ActivityController<MusicPlayActivity> controller = Robolectric.buildActivity(MusicPlayActivity.class).setup();
		VisualizerView view = (VisualizerView) controller.get().findViewById(R.id.music_play_visualizer);
		assertTrue(view.data.visualizer.getEnabled());
		// The bars use the play skin's colour, not the main skin's.
		assertEquals(MyApplication.instance.skin.getPlaySkin().themeColor, view.paint.getColor());
		shadowOf(view.data.visualizer).triggerDataCapture();
		assertNotNull(view.fft);
		controller.pause().stop();
		assertFalse(view.data.visualizer.getEnabled());
	}
}
