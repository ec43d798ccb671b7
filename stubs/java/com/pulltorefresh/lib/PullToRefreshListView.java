/*
 * Stand-in for the pull-to-refresh library's ListView wrapper (see PullToRefreshBase). As in the
 * library, the header is the list's row 0 (it can't be selected), so the rows of the list's
 * adapter come at positions 1, 2, ... and the app's item handlers read getItem(position - 1).
 */
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	/** The header goes in a frame, so the row stays 0 px high while the header is hidden. */
	@Override
	protected void addHeader(View header) {
		FrameLayout row = new FrameLayout(getContext());
		row.addView(header, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		getRefreshableView().addHeaderView(row, null, false);
	}
}
