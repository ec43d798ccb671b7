package com.galveza.android.app.share;

import android.content.Context;

import com.galveza.android.app.fragments.disc.FileMoreAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the share grid: each cell shows a GridInfo's icon above its text, as the disc
 * screen's "more" grid does.
 */
public class GridAdapter extends FileMoreAdapter {

	public GridAdapter(Context context) {
		super(context);
	}

	/**
	 * The adapter keeps its own copy of the list, so the caller may clear its list afterwards.
	 */
	public void setList(List<? extends GridInfo> list) {
		super.setList(new ArrayList<com.galveza.android.app.fragments.disc.GridInfo>(list));
	}
}
