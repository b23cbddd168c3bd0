/*
 * Feeds a ViewPager from a ready-made list of fragments. The title for each page is read from
 * indicator_names at the same index, so the array needs at least as many entries as there are
 * fragments.
 */
package com.telsator.shouyi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyViewPagerIndicatorAdapter extends FragmentPagerAdapter
{
	private static final String TAG = "MyViewPagerAdapter";

	private ArrayList<Fragment> fragments = new ArrayList();
	private String[] indicator_names;

	public MyViewPagerIndicatorAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] indicator_names)
	{
		super(fm);
		this.fragments = fragments;
		this.indicator_names = indicator_names;
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return indicator_names[position];
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
		// it asks for each page again.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}
}
