/*
 * Adds enter and cancel buttons to the base dialog and routes their taps, and the back key, to
 * optional callbacks. Callers configure it through a constructor and setters, then call show. show
 * inflates the layout through the base class, and only then finds the buttons and applies the
 * stored labels, hide flags and click handlers. With no callback set, a tap or back press simply
 * dismisses the dialog.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import com.welberen.m.welberen.R;

import java.util.List;

public class AlertButtonDialog extends AlertDialog implements View.OnClickListener {

	/**
	 * These are one-shot flags: show hides the matching button and then clears the flag, so a
	 * later show displays both buttons unless the setter is called again.
	 */
	protected boolean isHiddenCancelBtn = false;
	protected boolean isHiddenEnterBtn = false;
	/**
	 * When true, onBackPressed does nothing, so the back key neither dismisses the dialog nor
	 * calls the cancel callback.
	 */
	protected boolean isBackPressed = false;

	public Button enter;
	public Button cancel;
	protected String enterString = null;
	protected String cancelString = null;

	protected OnEnterClickListener enterClickListener = null;
	/**
	 * Typed as the enter interface so the cancel setter can store an OnCancelClickListener, which
	 * extends it.
	 */
	protected OnEnterClickListener cancelClickListener = null;

	public AlertButtonDialog(Context context) {
		super(context);
		this.mContext = context;
	}

	public AlertButtonDialog(Context context, CharSequence title,
			CharSequence text, boolean Hiddencancel) {
		super(context);

		this.title = title;
		this.mContext = context;
		this.text = text;
		isHiddenCancelBtn = Hiddencancel;

	}

	/**
	 * Used for the share grid: with isShowGridView true, the base show renders dataList instead of
	 * text.
	 */
	public AlertButtonDialog(Context context, CharSequence title,
			CharSequence text, List<ResolveInfo> dataList,
			Boolean isShowGridView, boolean Hiddenenter) {
		super(context);

		mContext = context;
		this.title = title;
		this.text = text;
		this.dataList = dataList;
		this.isShowGridView = isShowGridView;
		isHiddenEnterBtn = Hiddenenter;
	}

	public AlertButtonDialog(Context context, CharSequence title,
			CharSequence text) {
		super(context);

		this.title = title;
		this.mContext = context;
		this.text = text;
	}

	public AlertButtonDialog(Context context, CharSequence text) {
		super(context);

		this.mContext = context;
		this.text = text;
	}

	/**
	 * message is a string resource id, resolved to text at construction.
	 */
	public AlertButtonDialog(Context context, int message) {
		super(context);
		this.mContext = context;

		text = context.getString(message);
	}
	
	public AlertButtonDialog(Context context, CharSequence title,Boolean isEdit) {
		super(context);
		
		this.mContext = context;
		this.title = title;
		this.isShowEdit = isEdit;
	}
	
	public AlertButtonDialog(Context context,CharSequence title,Boolean isEdit,Boolean istext,String hint) {
		super(context);
		
		this.mContext = context;
		this.title = title;
		this.isShowEdit = isEdit;
		this.isShowText = istext;
		this.hint = hint;
	}

	public void show() {
		show(R.layout.alertbuttondialogview);
	}

	/**
	 * The buttons exist only after super.show has set the content view, so labels and flags set
	 * before this call take effect here; setters called after show change nothing on screen until
	 * the next show.
	 */
	public void show(int layoutId) {
		super.show(layoutId);

		enter = (Button) findViewById(R.id.enter);
		cancel = (Button) findViewById(R.id.cancel);

		if (isHiddenCancelBtn) {
			cancel.setVisibility(View.GONE);
			isHiddenCancelBtn = false;
		}

		if (isHiddenEnterBtn) {
			enter.setVisibility(View.GONE);
			isHiddenEnterBtn = false;
		}

		if (enterString != null) {
			enter.setText(enterString);
		}

		if (cancelString != null) {
			cancel.setText(cancelString);
		}

		if (enter != null) {
			enter.setOnClickListener(this);
		}
		if (cancel != null) {
			cancel.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id. A registered listener replaces the default
		// dismissal, so it must dismiss the dialog itself if the dialog should close.
		switch (v.getId()) {
		case R.id.enter:
			if (enterClickListener != null) {
				enterClickListener.onClick();
			} else {
				dismiss();
			}
			break;
		case R.id.cancel:
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				dismiss();
			}
			break;
		}

	}

	public void setEnterString(String string) {
		enterString = string;
	}

	public void setCancelString(String string) {
		cancelString = string;
	}

	public void setEnterClickListener(
			OnEnterClickListener enterClickListener) {
		this.enterClickListener = enterClickListener;
	}

	public void setCancelClickListener(
			OnCancelClickListener cancelClicklistener) {
		this.cancelClickListener = cancelClicklistener;
	}

	public static interface OnEnterClickListener {
		public void onClick();
	}

	public static interface OnCancelClickListener extends OnEnterClickListener {

	}

	public static interface OnLogoffClickListener {
		public void onLogoffClick();
	}

	public boolean isHiddenCancelBtn() {
		return isHiddenCancelBtn;
	}

	public void setHiddenCancelBtn(boolean isHiddenCancelBtn) {
		this.isHiddenCancelBtn = isHiddenCancelBtn;
	}

	public boolean isHiddenEnterBtn() {
		return isHiddenEnterBtn;
	}

	public void setHiddenEnterBtn(boolean isHiddenEnterBtn) {
		this.isHiddenEnterBtn = isHiddenEnterBtn;
	}

	/**
	 * The back key acts as cancel: it calls the cancel callback if one is set, else dismisses,
	 * unless setBackPressed(true) has blocked it.
	 */
	@Override
	public void onBackPressed() {
		if (!isBackPressed) {
			if (cancelClickListener != null) {
				cancelClickListener.onClick();
			} else {
				dismiss();
			}
		}
	}

	public void setBackPressed(boolean isBackPressed) {
		this.isBackPressed = isBackPressed;
	}

}
