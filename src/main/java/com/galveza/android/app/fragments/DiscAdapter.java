/*
 * Abstract adapter that lists folders first and then files in one sequence, leaving item views and
 * clicks to subclasses; a null list counts as empty.
 */
package com.galveza.android.app.fragments;

import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DiscAdapter<Folder, File> extends BaseAdapter
		implements
			AdapterView.OnItemClickListener {
	public List<Folder> folders = new ArrayList<Folder>();
	public List<File> files = new ArrayList<File>();

	@Override
	public int getCount() {
		int count = 0;
		if (folders != null)
			count += folders.size();
		if (files != null)
			count += files.size();
		return count;

	}

	@Override
	public Object getItem(int position) {
		// Positions below folders.size() map to folders and the rest to files, shifted back by
		// that size: with 2 folders and 3 files, position 3 returns files.get(1).
		return folders == null || folders.isEmpty()
				? files.get(position)
				: folders.size() > position
						? folders.get(position)
						: files.get(position - folders.size());


	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
