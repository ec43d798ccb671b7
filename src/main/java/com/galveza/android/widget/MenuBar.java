package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A row (or column) of menu items, usually IconIndicator views whose id is the action code. Each
 * item added through addView(View) shares the bar's length equally and is followed by a thin
 * divider, so raw getChildAt indexes count the dividers while menu indexes
 * (getChildMenuViewAt, getMenuCount, the index given to OnMenuClickListener) do not.
 */
public class MenuBar extends LinearLayout {

	protected OnMenuClickListener onMenuClickListener;

	public MenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
		this.onMenuClickListener = onMenuClickListener;
	}

	/**
	 * Appends a menu item and a divider after it.
	 */
	@Override
	public void addView(View child) {
		LayoutParams params;
		if (getOrientation() == VERTICAL) {
			params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		} else {
			params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		}
		super.addView(child, params);
		setChildClickListener(child);
		addDivider();
	}

	private void addDivider() {
		Divider divider = new Divider(getContext());
		LayoutParams params;
		if (getOrientation() == VERTICAL) {
			params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
		} else {
			params = new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		super.addView(divider, params);
	}

	/**
	 * Removes the divider after the last item, so the bar does not end with one.
	 */
	public void removeLastDivider() {
		int count = getChildCount();
		if (count > 0 && getChildAt(count - 1) instanceof Divider) {
			removeViewAt(count - 1);
		}
	}

	/**
	 * Called for each added item, when it is the last menu; the index it reports is its menu
	 * index.
	 */
	protected void setChildClickListener(View view) {
		view.setOnClickListener(new MenuClickListener(getMenuCount() - 1));
	}

	public int getMenuCount() {
		int count = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (!(getChildAt(i) instanceof Divider)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The menu item at index, dividers not counted; null if there is none.
	 */
	public View getChildMenuViewAt(int index) {
		int menuIndex = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof Divider)) {
				if (menuIndex == index) {
					return child;
				}
				menuIndex++;
			}
		}
		return null;
	}

	private class MenuClickListener implements OnClickListener {
		private final int menuIndex;

		private MenuClickListener(int menuIndex) {
			this.menuIndex = menuIndex;
		}

		@Override
		public void onClick(View v) {
			if (onMenuClickListener != null) {
				onMenuClickListener.onMenuClick(menuIndex, v);
			}
		}
	}

	private static class Divider extends View {
		Divider(Context context) {
			super(context);
			setBackgroundColor(0x1F000000);
		}
	}

	public interface OnMenuClickListener {
		public void onMenuClick(int index, View view);
	}

}
