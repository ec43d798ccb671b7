/*
 * Stand-in for the pull-to-refresh library's GridView wrapper (see PullToRefreshBase).
 */
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Wraps a plain GridView, built ignoring attrs, in PullToRefreshBase.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}
}
