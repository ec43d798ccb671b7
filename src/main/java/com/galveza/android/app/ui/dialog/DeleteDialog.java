/*
 * Single-row menu whose row carries tag 150. onClick calls the delete listener for that tag, then
 * passes every click on to AlertUpDialog's handler.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

public class DeleteDialog extends AlertUpDialog {

	private OnDeleteClickListener deleteClickListener;

	public DeleteDialog(Context context) {
		super(context);
	}

	@Override
	protected void initDialogMenu() {
		loadBTN(oneBTN, oneStr, (short)150);
	}

	@Override
	public void onClick(View v) {
		// The cast needs the tag to be a Short. Any tag other than 150 only reaches the base
		// handler.
		short tag = (Short) v.getTag();
		switch (tag) {
		case 150://delete

			if (this.deleteClickListener != null) {
				deleteClickListener.OnDeleteClick();
			}
			break;
		
			
		default:
			break;
		}
		super.onClick(v);
	}

	// interface
	public interface OnCancelClickListener {
		void OnCancelClick();
	} 

	public void initDialogMenuColor() {

	}

	/**
	 * With no listener set, pressing delete only reaches the base class handler.
	 */
	public void setOnDeleteClickListener(
			OnDeleteClickListener deleteClickListener) {
		this.deleteClickListener = deleteClickListener;
	}

	public interface OnDeleteClickListener {
		public void OnDeleteClick();
	}
}
