package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinStyle;

/**
 * A screen: loadData runs in the background (ThemeHelper.loadAsync) and onDataLoaded on the main
 * thread; the hooks below are called by BaseActivity as the player and the skin change.
 */
public class BaseFragment extends Fragment {
	public Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	protected Object loadData() {
		return null;
	}

	protected void onDataLoaded(Object data) {
	}

	public void refreshData() {
	}

	public void applySkin() {
	}

	public void onMusicChanged(Music music) {
	}

	public void onProgressChanged(int progress) {
	}

	public void onPlayStateChanged(boolean playing) {
	}

	public void onPlayModeChanged() {
	}

	public void updateLrc() {
	}

	public void goBack() {
		activity.onBackPressed();
	}

	/**
	 * Colours the text of an empty view for the skin.
	 */
	public void applyEmptyViewSkin(View emptyView, SkinStyle skin) {
		if (emptyView instanceof TextView) {
			((TextView) emptyView).setTextColor(skin.getSecondTextColor());
		} else if (emptyView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) emptyView;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyEmptyViewSkin(group.getChildAt(i), skin);
			}
		}
	}
}
