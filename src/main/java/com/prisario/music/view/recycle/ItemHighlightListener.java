package com.prisario.music.view.recycle;

/**
 * A row that marks itself while it is dragged.
 */
public interface ItemHighlightListener {
	void onItemSelected();

	void onItemClear();
}
