package com.prisario.music.activity.base;

import android.os.AsyncTask;

/**
 * Runs a fragment's loadData, or a Runnable, off the main thread; the loaded data goes to the
 * fragment's onDataLoaded on the main thread.
 */
public final class BackgroundTask extends AsyncTask<Void, Void, Object> {
	private final BaseFragment fragment;
	private final Runnable runnable;

	public BackgroundTask(BaseFragment fragment, Runnable runnable) {
		this.fragment = fragment;
		this.runnable = runnable;
	}

	@Override
	protected Object doInBackground(Void... params) {
		if (runnable != null) {
			runnable.run();
			return null;
		}
		return fragment.loadData();
	}

	@Override
	protected void onPostExecute(Object result) {
		if (fragment != null) {
			fragment.onDataLoaded(result);
		}
	}
}
