package com.galveza.android.app.fragments.disc;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end: the icon shows while the field has focus and
 * holds text, and a tap on it empties the field. The icon is the drawableRight given in the
 * layout, or the framework's clear icon. A FocusListener hears when the field gains focus (the
 * host hides its side bar) and loses it (the host shows it again).
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;
	private FocusListener focusListener;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = context.getResources().getDrawable(
					android.R.drawable.ic_menu_close_clear_cancel);
		}
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		isShowClearIcon(false);
	}

	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	/**
	 * Shows or hides the clear icon.
	 */
	public void isShowClearIcon(boolean visible) {
		if (clearDrawable == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1],
				visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null) {
			int left = getWidth() - getTotalPaddingRight();
			int right = getWidth() - getPaddingRight();
			if (event.getX() > left && event.getX() < right) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		isShowClearIcon(focused && getText().length() > 0);
		if (focusListener != null) {
			if (focused) {
				focusListener.hideSideBar();
			} else {
				focusListener.showSideBar();
			}
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the super constructor, before the icon exists.
		if (clearDrawable != null) {
			isShowClearIcon(hasFocus() && text.length() > 0);
		}
	}

	public interface FocusListener {
		void showSideBar();

		void hideSideBar();
	}
}
