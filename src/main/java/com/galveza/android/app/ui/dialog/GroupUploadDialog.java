/*
 * Two-row upload menu. The first row, tag 207, calls the chat-disc file listener, and the second
 * row, tag 206, calls the local file listener.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

public class GroupUploadDialog extends AlertUpDialog {

	private OnLocalFileBTNClickListener onLocalFileBTNClickListener;
	private OnChatDiscFileBTNClickListener chatDiscFileBTNClickListener;
	public GroupUploadDialog(Context context) {
		super(context);
	}

	@Override
	protected void initDialogMenu() {
		
		// The first row carries 207 and the second 206, so row order does not follow tag order.
		loadBTN(oneBTN, oneStr, (short)207);
		loadBTN(twoBTN, twoStr, (short)206);
	}

	@Override
	public void onClick(View v) {
		short tag = (Short) v.getTag();
		// Either listener may be unset, in which case the click only reaches the base class.
		// super.onClick runs after every tag.
		switch (tag) {
		case 206:
				if(onLocalFileBTNClickListener != null){
					onLocalFileBTNClickListener.OnLocalFileBTNClick();
				}
			break;
		case 207:
			if(chatDiscFileBTNClickListener != null){
				chatDiscFileBTNClickListener.OnChatDiscFileBTNClick();
			}
		default:
			break;
		}
		super.onClick(v);
	}
	
	public void setChatDiscFileClickListener(OnChatDiscFileBTNClickListener listener){
		chatDiscFileBTNClickListener = listener;
	}
	
	public void setLocalFileListener(OnLocalFileBTNClickListener listener){
		onLocalFileBTNClickListener = listener;
	}
	
	public interface OnChatDiscFileBTNClickListener{
		void OnChatDiscFileBTNClick();
	}
	
	public interface OnLocalFileBTNClickListener{
		void OnLocalFileBTNClick();
	}
}
