/*
 * Feeds a ViewPager from two parallel lists: the fragment list gives the page count and each
 * page's fragment, and the label list at the same index gives its tab title.
 */
package com.prisario.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each titled by the label at the same index.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private List fragments;
	private List labels;

	public MainPagerAdapter(FragmentManager fm, List fragments, List labels) {
		super(fm);
		this.fragments = fragments;
		this.labels = labels;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// labels must be at least as long as fragments, or a title lookup throws
		// IndexOutOfBoundsException.
		return (CharSequence) labels.get(position);
	}
}
