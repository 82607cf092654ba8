/*
 * Draws nothing until setPlaying(true); after that it draws three bars standing on the bottom edge
 * in the paint colour. Each state change redraws the view. setStateColor does not invalidate, so a
 * new colour shows at the next draw.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three bars in the state colour, shown while its row is the one playing.
 */
public class PlayStateView extends View {
	private static final float[] HEIGHTS = {0.6f, 1f, 0.4f};
	private final Paint paint = new Paint();
	boolean playing;

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStateColor(int color) {
		paint.setColor(color);
	}

	public void reset() {
		setPlaying(false);
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (playing) {
			// The width is split into fifths, with bars in fifths 0, 2 and 4; at 100px wide they
			// span 0–20, 40–60 and 80–100, at 60%, 100% and 40% of the height.
			float width = getWidth() / 5f;
			for (int i = 0; i < HEIGHTS.length; i++) {
				canvas.drawRect(width * 2 * i, getHeight() * (1 - HEIGHTS[i]), width * (2 * i + 1), getHeight(), paint);
			}
		}
	}
}
