/*
 * Keeps the user's settings in the private "settings" preferences file: a layout mode for each set
 * id, the full-screen lyrics flag and the guide-shown flag. All callers share one instance, which
 * is tied to the current application object. Writes use apply(), so they reach the disk in the
 * background, but later reads on the same preferences already see them.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

/**
 * The user's settings, kept in SharedPreferences.
 */
public final class AppSettings {
	private static AppSettings instance;
	private final Context context;
	private final SharedPreferences preferences;

	private AppSettings(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static AppSettings getInstance() {
		// The instance is rebuilt whenever MyApplication.instance is a different object, so it
		// never keeps the preferences of an earlier application context.
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new AppSettings(MyApplication.instance);
		}
		return instance;
	}

	/**
	 * 0 shows the sets of that kind as a list, anything else as a grid.
	 */
	public int getLayoutMode(int setId) {
		// The key is the prefix plus the id, so set -4 reads "layout_mode-4"; an unset key gives
		// 0, the list.
		return preferences.getInt("layout_mode" + setId, 0);
	}

	public void setLayoutMode(int setId, int mode) {
		preferences.edit().putInt("layout_mode" + setId, mode).apply();
	}

	public boolean isShowLrcFullScreen() {
		return preferences.getBoolean("lrc_full_screen", false);
	}

	public void setShowLrcFullScreen(boolean fullScreen) {
		preferences.edit().putBoolean("lrc_full_screen", fullScreen).apply();
	}

	public boolean isGuideShown() {
		return preferences.getBoolean("guide_shown", false);
	}

	public void setGuideShown(boolean shown) {
		preferences.edit().putBoolean("guide_shown", shown).apply();
	}
}
