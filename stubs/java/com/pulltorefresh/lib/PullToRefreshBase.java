/*
 * Stand-in for the pull-to-refresh list library the app was built with (no registry serves it).
 * Written from the app's calls: a vertical layout holding a refreshable view; pulling it down
 * from its top shows a "refreshing" header (a ListView's row 0, see PullToRefreshListView) and
 * fires OnRefreshListener.onRefresh() until the caller says onRefreshComplete(); reaching the
 * last item of a list fires OnLastItemVisibleListener.onLastItemVisible().
 */
package com.pulltorefresh.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	/** How far (in pixels) the list must be pulled down before a release refreshes it. */
	private static final int PULL_DISTANCE = 120;

	private final T refreshableView;
	private final TextView header;
	private OnRefreshListener onRefreshListener;
	private OnLastItemVisibleListener onLastItemVisibleListener;
	private boolean refreshing;
	private float downY = -1;
	private boolean pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 16, 0, 16);
		header.setVisibility(View.GONE);
		refreshableView = createRefreshableView(context, attrs);
		addHeader(header);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (refreshableView instanceof AbsListView) {
			((AbsListView) refreshableView).setOnScrollListener(new AbsListView.OnScrollListener() {
				private boolean lastSeen;

				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				public void onScroll(AbsListView view, int first, int visible, int total) {
					boolean last = total > 0 && first + visible >= total;
					if (last && !lastSeen && onLastItemVisibleListener != null) {
						onLastItemVisibleListener.onLastItemVisible();
					}
					lastSeen = last;
				}
			});
		}
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Places the header above the refreshable view (the list wrapper makes it the list's row 0). */
	protected void addHeader(View header) {
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** True when the refreshable view shows its first row at its top, so a pull starts a refresh. */
	protected boolean isReadyForPull() {
		if (refreshableView instanceof AbsListView) {
			AbsListView list = (AbsListView) refreshableView;
			if (list.getCount() == 0 || list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return refreshableView.getScrollY() == 0;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		this.onLastItemVisibleListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the header and asks the listener for fresh data, as a completed pull does. */
	public void setRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		header.setText("Refreshing...");
		header.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		pulling = false;
		header.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = isReadyForPull() ? event.getY() : -1;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && event.getY() - downY > 10 && isReadyForPull()) {
				pulling = true;
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pulling) {
			return super.onTouchEvent(event);
		}
		float distance = event.getY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			header.setVisibility(View.VISIBLE);
			header.setText(distance >= PULL_DISTANCE ? "Release to refresh" : "Pull to refresh");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (distance >= PULL_DISTANCE && event.getAction() == MotionEvent.ACTION_UP) {
				setRefreshing();
			} else {
				header.setVisibility(View.GONE);
			}
			return true;
		default:
			return true;
		}
	}
}
