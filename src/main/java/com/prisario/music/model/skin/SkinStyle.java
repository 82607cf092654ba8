package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;
import com.music.player.mp3.player.R;

/**
 * The colours the screens read. Without a background picture the style is light (light bars,
 * dark text); with one it is dark (translucent bars, white text over the picture).
 */
public class SkinStyle {
	public Drawable background;
	public int themeColor = 0xFF2196F3;

	public boolean isLightTheme() {
		return background == null;
	}

	private int pick(int light, int dark) {
		return isLightTheme() ? light : dark;
	}

	public int getTitleBarColor() {
		return pick(themeColor, 0x33000000);
	}

	public Drawable getItemBackground() {
		return DrawableUtil.createSelector(Color.TRANSPARENT, pick(0xFFE0E0E0, 0x33FFFFFF));
	}

	public int getIconColor() {
		return pick(themeColor, Color.WHITE);
	}

	public int getTextColor() {
		return pick(0xFF212121, Color.WHITE);
	}

	public int getSecondTextColor() {
		return pick(0xFF757575, 0xB3FFFFFF);
	}

	public int getDividerColor() {
		return pick(0xFFE0E0E0, 0x33FFFFFF);
	}

	public int getHeaderColor() {
		return pick(0xFFEEEEEE, 0x33000000);
	}

	public int getItemBottomColor() {
		return pick(0xFFFAFAFA, 0x66000000);
	}

	public int getControlColor() {
		return pick(0xFF616161, Color.WHITE);
	}

	public int getSeekBarColor() {
		return themeColor;
	}

	/**
	 * The play screen is always dark: the skin's picture, or a dark grey without one.
	 */
	public SkinStyle getPlaySkin() {
		SkinStyle skin = new SkinStyle();
		skin.themeColor = themeColor;
		skin.background = background != null ? background : new ColorDrawable(0xFF303030);
		return skin;
	}

	public int getDefaultArt(int setId, boolean large) {
		if (large) {
			return R.drawable.th_album_large;
		}
		if (setId > 0) {
			return R.drawable.th_playlist;
		}
		switch (setId) {
		case -4:
			return R.drawable.th_artist;
		case -6:
			return R.drawable.th_folder;
		case -8:
			return R.drawable.th_genre;
		default:
			return R.drawable.th_album;
		}
	}

	/**
	 * A round mark: filled in the theme colour when selected, an outline otherwise.
	 */
	public Drawable getCheckDrawable(Context context) {
		int size = DensityUtil.dp2px(context, 20);
		GradientDrawable checked = new GradientDrawable();
		checked.setShape(GradientDrawable.OVAL);
		checked.setSize(size, size);
		checked.setColor(themeColor);
		GradientDrawable unchecked = new GradientDrawable();
		unchecked.setShape(GradientDrawable.OVAL);
		unchecked.setSize(size, size);
		unchecked.setStroke(DensityUtil.dp2px(context, 2), getSecondTextColor());
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_selected }, checked);
		drawable.addState(new int[0], unchecked);
		return drawable;
	}
}
