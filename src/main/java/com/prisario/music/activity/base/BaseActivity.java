/*
 * Base of the app's activities. Each one is registered in MyApplication's listener list from
 * onCreate to onDestroy and forwards every QueueListener event to the BaseFragment screens it
 * currently shows. The targets are gathered again for each event by walking the support fragment
 * manager and every child manager, so nested fragments hear the events too. Library and favourite
 * changes become a data refresh, and a favourite change also sends the current song again.
 */
package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to the player and the library while created, and hands each event to the screens it
 * shows, nested ones included.
 */
public class BaseActivity extends FragmentActivity implements QueueListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.instance.listeners.add(this);
	}

	@Override
	protected void onDestroy() {
		// Unregistering here pairs with the add in onCreate, so a destroyed activity is dropped
		// from the application's list.
		MyApplication.instance.listeners.remove(this);
		super.onDestroy();
	}

	/**
	 * The fragments of this manager and their children that have a view.
	 */
	private static void collect(FragmentManager manager, List<BaseFragment> list) {
		// Null entries and fragments that are not added are skipped together with their children.
		// A fragment without a view is left out itself, but its child manager is still walked.
		for (Fragment fragment : manager.getFragments()) {
			if (fragment != null && fragment.isAdded()) {
				if (fragment instanceof BaseFragment && fragment.getView() != null) {
					list.add((BaseFragment) fragment);
				}
				collect(fragment.getChildFragmentManager(), list);
			}
		}
	}

	private List<BaseFragment> getBaseFragments() {
		List<BaseFragment> list = new ArrayList<>();
		collect(getSupportFragmentManager(), list);
		return list;
	}

	/**
	 * Makes a title bar as tall as the platform's action bar.
	 */
	public void setActionBarHeight(View titleLayout) {
		TypedValue value = new TypedValue();
		// If the theme does not resolve actionBarSize, the layout is left as it is.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
			ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
			// The dimension is converted to pixels with the display density; for example, 56dp at
			// density 2 gives 112 pixels.
			params.height = TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
			titleLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onQueueChanged() {
		// Each shown fragment reloads through refreshData. The list is rebuilt on every call, so
		// fragments added or removed since the last event are taken into account.
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.refreshData();
		}
	}

	@Override
	public void onLibraryChanged() {
		onQueueChanged();
	}

	@Override
	public void onMusicChanged(Music music) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onMusicChanged(music);
		}
	}

	@Override
	public void onSkinChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.applySkin();
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onProgressChanged(progress);
		}
	}

	@Override
	public void onPlayModeChanged() {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onPlayModeChanged();
		}
	}

	@Override
	public void onPlayStateChanged(boolean playing) {
		for (BaseFragment fragment : getBaseFragments()) {
			fragment.onPlayStateChanged(playing);
		}
	}

	@Override
	public void onFavoriteChanged() {
		// A favourite mark can appear both in the song lists and in the current song's views, so
		// both the refresh path and the song path run.
		onQueueChanged();
		onMusicChanged(MyApplication.instance.getPlayerManager().getCurrentMusic());
	}
}
