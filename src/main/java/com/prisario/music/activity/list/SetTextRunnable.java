package com.prisario.music.activity.list;

import android.widget.TextView;

/**
 * Sets a text of the home screen on the UI thread.
 */
final class SetTextRunnable implements Runnable {
	final MainFragment owner;
	private final TextView textView;
	private final String text;

	SetTextRunnable(MainFragment owner, TextView textView, String text) {
		this.owner = owner;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void run() {
		textView.setText(text);
	}
}
