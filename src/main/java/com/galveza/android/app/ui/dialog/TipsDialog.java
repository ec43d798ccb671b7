/*
 * Notice dialog built on AlertButtonDialog that sets the inherited fields directly and always
 * shows the tips layout.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;

import com.welberen.m.welberen.R;

/**
 * 说明操作注意事项的提示框
 */
public class TipsDialog extends AlertButtonDialog {

	public TipsDialog(Context context) {
		super(context);
	}
	
	/**
	 * Copies the title, the text and the cancel-hiding flag into inherited fields for the base
	 * dialog to use.
	 */
	public TipsDialog(Context context, CharSequence title,CharSequence text, boolean isHiddenCancelBtn) {
		super(context);
		this.title = title;
		this.mContext = context;
		this.text=text;
		this.isHiddenCancelBtn=isHiddenCancelBtn;
	}
	
	public void show(){
		show(R.layout.alert_tips_dialog);
	}

}
