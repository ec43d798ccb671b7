package com.galveza.android.app.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages a fixed list of fragments, one page per fragment, in list order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<BaseFragment> fragmentList;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	/**
	 * A host whose view is re-created (back from a screen loaded over it) builds a new list, but the
	 * fragment manager keeps the pages it already holds and shows those: the list is set to the page
	 * shown, so that the host's calls (change, getCurFragment) reach it.
	 */
	@Override
	public Object instantiateItem(android.view.ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		if (page instanceof BaseFragment) {
			fragmentList.set(position, (BaseFragment) page);
		}
		return page;
	}

	@Override
	public int getCount() {
		return fragmentList == null ? 0 : fragmentList.size();
	}

}
