package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of the queue dialog.
 */
final class QueueItemHolder {
	final QueueAdapter adapter;
	TextView titleView;
	TextView artistView;
	View removeView;

	QueueItemHolder(QueueAdapter adapter) {
		this.adapter = adapter;
	}
}
