/*
 * Builds one equal-width TextView for each page of the pager's adapter and tags each tab with its
 * page index. It keeps the tabs and the pager in step both ways: a tap sets the pager's current
 * item, and a page selection marks the matching tab selected and redraws. The indicator is painted
 * after the children, under the tab of the pager's current page, in the colour given to
 * setIndicatorColor. Tabs are built only in setViewPager, so a new page count shows only after
 * calling it again.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtil;

/**
 * A row of tabs, one per page title of a ViewPager; a tap shows that page and the selected tab
 * gets a bar under it.
 */
public class PagerSlidingTabStrip extends LinearLayout implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private final Paint paint = new Paint();
	private int indicatorHeight;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		indicatorHeight = DensityUtil.dp2px(context, 2);
	}

	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		// Old tabs are cleared first, so calling this again rebuilds the row instead of appending
		// to it.
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(0xFFFFFFFF);
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 splits the row evenly: with four pages, each tab gets a
			// quarter.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.addOnPageChangeListener(this);
		// Marks the tab of the page already showing, since no selection event fires for it.
		onPageSelected(pager.getCurrentItem());
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem((Integer) v.getTag());
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The bar does not follow a swipe, because onPageScrolled does nothing; it jumps when a
		// page is selected or the strip redraws.
		View tab = pager == null ? null : getChildAt(pager.getCurrentItem());
		if (tab != null) {
			// A strip indicatorHeight tall (2dp) along the bottom edge, from the tab's left edge
			// to its right edge.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
		}
	}
}
