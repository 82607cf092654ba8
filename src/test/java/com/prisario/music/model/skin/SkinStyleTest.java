/*
 * A SkinStyle is light until it has a background drawable. A light style uses its theme colour for
 * the title bar with dark text, while a dark style has a translucent title bar and white text.
 * getPlaySkin gives a dark style that keeps the theme colour and has white controls.
 */
package com.prisario.music.model.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinStyleTest {

	@Test
	public void backgroundMakesTheStyleDarkAndThePlayScreenIsAlwaysDark() {
		SkinStyle light = new SkinStyle();
		SkinStyle dark = new SkinStyle();
		dark.background = new ColorDrawable(Color.BLUE);
		assertTrue(light.isLightTheme());
		assertEquals(light.themeColor, light.getTitleBarColor());
		// A red channel below 128 is taken as dark text.
		assertTrue(Color.red(light.getTextColor()) < 128);
		assertFalse(dark.isLightTheme());
		// Alpha below 255 means the title bar lets the background show through.
		assertTrue(Color.alpha(dark.getTitleBarColor()) < 255);
		assertEquals(Color.WHITE, dark.getTextColor());

		light.themeColor = Color.RED;
		SkinStyle play = light.getPlaySkin();
		assertFalse(play.isLightTheme());
		assertEquals(Color.RED, play.themeColor);
		assertEquals(Color.WHITE, play.getControlColor());
	}
}
