/*
 * Two-row menu tagged 201 and 208. Only 208 has a listener here, set through
 * setOnRejectBTNClickListener.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

public class GroupMsgOperateDialog extends AlertUpDialog {

	private OnRejectBTNClickListener rejectBTNClickListener;
	public GroupMsgOperateDialog(Context context) {
		super(context);
	}

	@Override
	protected void initDialogMenu() {
		
		loadBTN(oneBTN, oneStr, (short)201);
		loadBTN(twoBTN, twoStr, (short)208);
	}

	@Override
	public void onClick(View v) {
		short tag = (Short) v.getTag();
		// Tag 201 has no case, so it only reaches the base handler. super.onClick runs after every
		// tag.
		switch (tag) {
		case 208:
				if(rejectBTNClickListener != null){
					rejectBTNClickListener.OnRecjectBTNClick();
				}
			break;
		
		default:
			break;
		}
		super.onClick(v);
	}
	public void setOnRejectBTNClickListener(
			OnRejectBTNClickListener rejectBTNClickListener) {
		this.rejectBTNClickListener = rejectBTNClickListener;
	}

	public interface OnRejectBTNClickListener {
		void OnRecjectBTNClick();
	}
}
