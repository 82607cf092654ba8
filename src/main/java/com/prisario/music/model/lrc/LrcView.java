/*
 * Draws timed lyrics with a Paint sized by the Style. setLrc takes new lines and resets the
 * highlight, and updateTime maps a playback time to a line through LrcCallback.getLine, redrawing
 * only when that line changes. onDraw shows a window of style.lines rows around that line, and
 * onMeasure asks for that many rows of height.
 */
package com.prisario.music.model.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.music.player.mp3.player.R;

/**
 * Lyrics: the line sung now in the current colour, with its neighbours (many lines full screen,
 * two at the bottom), or a "no lyrics" word.
 */
public class LrcView extends View {
	private static final int NORMAL_COLOR = 0xB3FFFFFF;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Style style;
	private int currentColor = NORMAL_COLOR;
	LrcCallback lrc;
	int current = -1;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		setStyle(createBottomStyle(context));
	}

	public static Style createFullScreenStyle(Context context) {
		return new Style(context, 16, 9);
	}

	public static Style createBottomStyle(Context context) {
		return new Style(context, 14, 2);
	}

	public void setCurrentColor(int color) {
		currentColor = color;
		invalidate();
	}

	public void setStyle(Style style) {
		this.style = style;
		paint.setTextSize(style.textSize);
		// The measured height depends on the style's line count and text size.
		requestLayout();
	}

	public void setLrc(LrcCallback lrc) {
		this.lrc = lrc;
		current = -1;
		invalidate();
	}

	public void updateTime(long ms) {
		int line = lrc == null ? -1 : lrc.getLine(ms);
		if (line != current) {
			current = line;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (style.lineHeight * style.lines), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x = getWidth() / 2f;
		// Baseline of row 0: the block of rows is centred vertically, and a third of the text size
		// lowers the text to sit mid-row.
		float top = (getHeight() - style.lineHeight * style.lines) / 2 + style.lineHeight / 2 + style.textSize / 3;
		if (lrc == null) {
			paint.setColor(NORMAL_COLOR);
			canvas.drawText(getContext().getString(R.string.lrc_empty), x, getHeight() / 2f + style.textSize / 3, paint);
			return;
		}
		// With 9 lines and current 10, first is 6 and the current line is the middle row 4; with 2
		// lines, first equals current and the next line shows below it.
		int first = Math.max(current, 0) - (style.lines - 1) / 2;
		for (int i = 0; i < style.lines; i++) {
			int line = first + i;
			// Rows before the start or past the end stay blank.
			if (line >= 0 && line < lrc.lines.size()) {
				paint.setColor(line == current ? currentColor : NORMAL_COLOR);
				canvas.drawText(lrc.lines.get(line), x, top + style.lineHeight * i, paint);
			}
		}
	}

	/**
	 * Text size and how many lines show.
	 */
	public static final class Style {
		final float textSize;
		final float lineHeight;
		final int lines;

		Style(Context context, float sp, int lines) {
			textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
			lineHeight = textSize * 1.8f;
			this.lines = lines;
		}
	}
}
