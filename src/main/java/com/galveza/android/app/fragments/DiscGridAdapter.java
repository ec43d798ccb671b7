package com.galveza.android.app.fragments;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of disc entries, one cell per entry of gridList; the subclass draws the cells.
 */
public abstract class DiscGridAdapter<T> extends BaseAdapter {
	public List<T> gridList = new ArrayList<T>();

	@Override
	public int getCount() {
		return gridList != null ? gridList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
