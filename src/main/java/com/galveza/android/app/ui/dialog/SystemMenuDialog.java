/*
 * Shows a two-button menu built on AlertUpDialog. Each button carries a short tag. A click runs
 * the matching quit or log-off callback, if one is set, before the base class handles the click.
 */
package com.galveza.android.app.ui.dialog;

import android.content.Context;
import android.view.View;

public class SystemMenuDialog extends AlertUpDialog {
	
	private OnLogOffClickListener logOffClickListener;
	private OnQuitClickListener quitClickListener;
	
	
	public SystemMenuDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void initDialogMenu() {
		// Tag 150 is the first button and maps to quit; tag 151 is the second and maps to log-off.
		loadBTN(oneBTN, oneStr, (short) 150);
		loadBTN(twoBTN, twoStr, (short) 151);
	}
	
	public void initDialogMenuColor() {
	    
	}

	@Override
	public void onClick(View v) {
		// Unboxes the tag as a Short, so a view with no tag or a tag of another type throws here.
		short tag = (Short) v.getTag();
		switch (tag) {
		case 150:
			if (quitClickListener != null) {
				quitClickListener.OnQuitClick();
			}
			break;
		case 151:
			if (logOffClickListener != null) {
				logOffClickListener.OnLogOffClick();
			}
			break;
		default:
			break;
		}
		// The base handler runs after the callback, even when no listener is set.
		super.onClick(v);
	}
	
	public void setLogOffClickListener(OnLogOffClickListener logOffClickListener) {
		this.logOffClickListener = logOffClickListener;
	}
	
	public interface OnLogOffClickListener {
		public void OnLogOffClick();
	}
	
	public void setOnQuitClickListener(OnQuitClickListener quitClickListener) {
		this.quitClickListener = quitClickListener;
	}
	
	public interface OnQuitClickListener {
		public void OnQuitClick();
	}

}
