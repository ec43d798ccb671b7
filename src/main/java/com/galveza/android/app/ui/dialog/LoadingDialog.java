/*
 * A modal loading dialog that shows a message next to an animated icon and ignores the back key
 * unless told otherwise. The layout is set only in show, so text passed to a constructor is held
 * in the field until then. Back presses can dismiss the dialog and notify an optional DialogBack
 * callback.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;

/**
 * 后台加载的Dialog
 */
public class LoadingDialog extends Dialog {
	/**
	 * Kept so that show can load the animation resource.
	 */
	private Context mContext;

	/**
	 * Holds the message before the layout exists; show applies it through setText.
	 */
	private String text;

	/**
	 * Defaults to false, which leaves the back key with no effect.
	 */
	private boolean isCancel;

	private DialogBack dialogBackListener;

	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
	}

	public LoadingDialog(Context context, String text) {
		super(context, R.style.dialog);
		mContext = context;
		this.text = text;
	}

	public LoadingDialog(Context context, int stringID) {
		super(context, R.style.dialog);
		mContext = context;
		text = context.getString(stringID);
	}

	public void show() {
		// The layout is set here, and setText needs it, so setText calls only find their views
		// once show has run.
		this.setContentView(R.layout.loaddialogview);
		setText(text);
		ImageView spaceshipImage = (ImageView) findViewById(R.id.icon);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
			mContext, R.anim.loadinganim);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		// With cancelable false, the framework's own back handling does not cancel. Closing on
		// back is left to onBackPressed and isCancel.
		super.setCancelable(false);
		super.show();
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		TextView textView = (TextView) findViewById(R.id.load_text);
		textView.setText(text);
		this.text = text;
	}

	@Override
	public void onBackPressed() {
		// When isCancel is true, the dialog dismisses itself and then notifies the callback. When
		// it is false, nothing happens, because super.onBackPressed does not cancel a
		// non-cancelable dialog.
		if (this.isCancel) {
			dismiss();
			if (getDialogBackListener() != null) {
				getDialogBackListener().dialogBack();
			}
		}
		super.onBackPressed();
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public DialogBack getDialogBackListener() {
		return dialogBackListener;
	}

	public void setDialogBackListener(DialogBack dialogBackListener) {
		this.dialogBackListener = dialogBackListener;
	}

	public interface DialogBack {
		public void dialogBack();
	}
}
