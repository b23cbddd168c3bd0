/*
 * Adapts a caller-supplied fragment list to a ViewPager. The page count is the list size and page
 * i is element i. The list is held by reference, not copied.
 */
package com.telsator.shouyi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 内容页 ViewPager 适配器：每页一个 Fragment
 */
public class ContentFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public ContentFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Called by the pager only when it needs a new fragment for a position, so later changes
		// to the list do not replace pages already created.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
