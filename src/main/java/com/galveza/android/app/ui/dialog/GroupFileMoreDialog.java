/*
 * FileOperateDialog variant with a single rename row plus label and comment listeners. Because
 * initDialogMenu is overridden, the parent's enableShowBTN does not run, so no row is hidden by
 * permissions.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

public class GroupFileMoreDialog extends FileOperateDialog {

	private OnCommentBTNClickListener onCommentBTNClickListener;
	private OnLableBTNClickListener onLableBTNClickListener;
	
	public GroupFileMoreDialog(Context context) {
		super(context);
	}

	@Override
	protected void initDialogMenu() {
		// Tag 104 is the parent's rename tag, and the override below passes it to the parent.
		loadBTN(oneBTN, oneStr, (short) 104);
	}

	@Override
	public void onClick(View v) {
		short tag = (Short) v.getTag();
		// Tags 204 and 205 go to the label and comment listeners and stop there. Any other tag,
		// including 104, goes to FileOperateDialog.onClick, which calls its rename listener and
		// then the base handler.
		switch (tag) {
		case 204:
				if(onLableBTNClickListener != null){
					onLableBTNClickListener.OnLableBTNClick();
				}
			break;
		case 205:
			if(onCommentBTNClickListener != null){
				onCommentBTNClickListener.OnCommentBTNClick();
			}
		break;
		default:
			super.onClick(v);
			break;
		}
	}
	
	public void setLabelListener(OnLableBTNClickListener listener){
		onLableBTNClickListener = listener;
	}
	
	public interface OnLableBTNClickListener{
		public void OnLableBTNClick();
	}

	public void setCommentListener(OnCommentBTNClickListener listener){
		onCommentBTNClickListener = listener;
	}
	public interface OnCommentBTNClickListener{
		public void OnCommentBTNClick();
	}
}
