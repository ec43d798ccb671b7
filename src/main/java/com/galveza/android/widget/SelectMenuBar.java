package com.galveza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galveza.android.util.Log;

/**
 * Keeps one menu child marked selected and tracks its index. Selection moves when a child is
 * clicked or gains focus, and focus given to the bar itself is passed to the selected child; only
 * the click path notifies onMenuSelected, and only when the index changes.
 */
public class SelectMenuBar extends MenuBar implements View.OnFocusChangeListener {
	
	private OnMenuSelectedChange onMenuSelected;
	private int mSelectedTab=0;
	public SelectMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnFocusChangeListener(this);
	}
	
	@Override
	public void addView(View child) {
		super.addView(child);
		child.setOnFocusChangeListener(this);
	}

	@Override
	public void childDrawableStateChanged(View child) {
		// A drawable state change redraws the bar only when it comes from the selected child.
		if (getMenuCount() > 0 && child == getChildMenuViewAt(mSelectedTab)) {
			invalidate();
		}

		super.childDrawableStateChanged(child);
	}
	
	public void setCurrentMenu(int index) {
		// Bounds are checked against getChildCount, and any exception from the child lookups is
		// caught and ignored.
		if (index >= 0 && index < getChildCount()) {
			final int oldSelectedTab = mSelectedTab;
			try {
				if (getChildMenuViewAt(oldSelectedTab) != null)
					getChildMenuViewAt(oldSelectedTab).setSelected(false);
				mSelectedTab = index;
				if (getChildMenuViewAt(mSelectedTab) != null) {
					getChildMenuViewAt(mSelectedTab).setSelected(true);
				}
				mSelectedTab = index;
			} catch (Exception e) {
			}
		}
	}
	
	public int getCurrentMenu() {
		return mSelectedTab;
	}

	public void setOnMenuSelected(OnMenuSelectedChange onMenuSelected) {
		this.onMenuSelected = onMenuSelected;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.d("View", "onFocusChange:"+v);
		if(v==this&&hasFocus){
			if(getMenuCount()>0)
			getChildMenuViewAt(mSelectedTab).requestFocus();
		}else if(hasFocus){
			int numTabs = getMenuCount();
			for (int i = 0; i < numTabs; ++i) {
				if (getChildMenuViewAt(i) == v) {
					setCurrentMenu(i);
					return;
				}
			}
		}
		
	}
	
	@Override
	protected void setChildClickListener(View view) {
		// The index is fixed when the listener is made, as the current menu count minus one, so it
		// matches the newly added menu only if that count already includes it.
		view.setOnClickListener(new MenuSelecetedListener((getMenuCount() - 1)));
	};

	private class MenuSelecetedListener implements OnClickListener {
		private final int menuIndex;

		private MenuSelecetedListener(int menuIndex) {
			this.menuIndex = menuIndex;
		}

		@Override
		public void onClick(View v) {
			if (onMenuClickListener != null) {
				onMenuClickListener.onMenuClick(menuIndex,
						getChildMenuViewAt(menuIndex));
			}
			// onMenuClickListener hears every click, even a repeat on the selected menu, while
			// onMenuSelected hears only changes.
			if(menuIndex != mSelectedTab){
				setCurrentMenu(menuIndex);
				if (onMenuSelected != null) {
					onMenuSelected.onMenuSelectedChange(menuIndex,
							getChildMenuViewAt(menuIndex));
				}
			}
		}
	}
	
	public interface OnMenuSelectedChange {
		public void onMenuSelectedChange(int index, View view);
	}

}
