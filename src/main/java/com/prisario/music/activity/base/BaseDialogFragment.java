package com.prisario.music.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog without a title; a bottom dialog sits at the bottom, full width.
 */
public class BaseDialogFragment extends DialogFragment {
	public Activity activity;
	private int windowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isBottomDialog() && getDialog() != null) {
			Window window = getDialog().getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
		}
	}

	protected boolean isBottomDialog() {
		return false;
	}

	protected void setWindowHeight(int height) {
		windowHeight = height;
	}

	/**
	 * The activity's manager, which still shows a dialog opened after this one is dismissed.
	 */
	protected FragmentManager getHostFragmentManager() {
		return ((FragmentActivity) activity).getSupportFragmentManager();
	}
}
