/*
 * Both methods start a new BackgroundTask at once: one with the fragment to load and no runnable,
 * the other with only the runnable.
 */
package com.prisario.music.widget;

import com.prisario.music.activity.base.BackgroundTask;
import com.prisario.music.activity.base.BaseFragment;

/**
 * Background work of the screens, on AsyncTask.
 */
public final class ThemeHelper {

	public static void loadAsync(BaseFragment fragment) {
		new BackgroundTask(fragment, null).execute();
	}

	public static void execute(Runnable runnable) {
		new BackgroundTask(null, runnable).execute();
	}
}
