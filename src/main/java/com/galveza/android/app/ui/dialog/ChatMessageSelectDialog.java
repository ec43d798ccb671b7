/*
 * Offers actions on one chat message (delete, copy or view, resend or open location), either as a
 * centered titled dialog through show or as a full-width bottom sheet through showUp. Both set
 * their layout, label the action views according to the message type, and route every action and
 * the cancel view to onClick. onClick dismisses the dialog and then passes the tapped view and the
 * message to the listener.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.chat.ChatMessage;

public class ChatMessageSelectDialog extends Dialog implements
		View.OnClickListener {

	private ChatMessage args;
	private Context mContext;
	private OnItemClickListener itemClickListener;
	/**
	 * Gates the resend action for text types 0 and 1; when false, that entry is hidden.
	 */
	private boolean reSent = false;

	private int type;

	/**
	 * Defaults to hiding the resend action.
	 */
	public ChatMessageSelectDialog(Context mContext, int type,ChatMessage message,
			OnItemClickListener onItemClickListener) {
		this(mContext, type,false, message, onItemClickListener);
	}

	public ChatMessageSelectDialog(Context mContext, int type,boolean isSend, ChatMessage message,
			OnItemClickListener onItemClickListener) {
		super(mContext, R.style.dialog);

		this.mContext = mContext;
		reSent = isSend;
		this.type = type;
		this.args = message;
		itemClickListener = onItemClickListener;
	}

	private void setItemClick() {
		findViewById(R.id.chat_delete).setOnClickListener(this);
		findViewById(R.id.chat_copy).setOnClickListener(this);
		findViewById(R.id.chat_resent).setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.title_text);
		if (text != null && textView != null) {
			textView.setText(text);
		}
	}

	/**
	 * Type 0 or 1 shows copy, plus resend when reSent is set. Type 3 relabels the two entries as
	 * view file and open file location. Any other type hides copy but leaves resend with its
	 * layout label.
	 */
	private void setText(int type) {
		TextView copy = (TextView) findViewById(R.id.chat_copy);
		TextView resent = (TextView) findViewById(R.id.chat_resent);

		switch (type) {
		case 0:
		case 1:
			copy.setText(R.string.chat_copy);
			resent.setText(R.string.chat_resent);
			if (!reSent)
				resent.setVisibility(View.GONE);
			break;
		case 3:
			copy.setText(R.string.view_file);
			resent.setText(R.string.open_file_location);
			break;
		default:
			copy.setVisibility(View.GONE);
		}
	}

	/**
	 * Same mapping as setText, but the bottom-sheet layout holds these views as Buttons.
	 */
	private void setButton(int type) {
		Button copy = (Button) findViewById(R.id.chat_copy);
		Button resent = (Button) findViewById(R.id.chat_resent);

		switch (type) {
		case 0:
		case 1:
			copy.setText(R.string.chat_copy);
			resent.setText(R.string.chat_resent);
			if (!reSent)
				resent.setVisibility(View.GONE);
			break;
		case 3:
			copy.setText(R.string.view_file);
			resent.setText(R.string.open_file_location);
			break;
		default:
			copy.setVisibility(View.GONE);
			break;
		}
	}

	public void showUp() {
		setContentView(R.layout.chatmessagedialogview_new);

		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度为屏幕宽度
		getWindow().setAttributes(p); // 设置生效
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.alertupdialog_anim);

		setButton(type);
		if (findViewById(R.id.cancel) != null) {
			findViewById(R.id.cancel).setOnClickListener(this);
		}
		setItemClick();
		super.show();
	}

	public void show() {
		setContentView(R.layout.chatmessagedialogview);
		setTitle(mContext.getString(R.string.colleague));
		setText(type);
		if (findViewById(R.id.cancel) != null) {
			findViewById(R.id.cancel).setOnClickListener(this);
		}
		setItemClick();
		super.show();
	}

	/**
	 * Dismisses before notifying, so the listener sees a closed dialog. The listener also receives
	 * the cancel view and must tell actions apart by view id; the boolean it returns is ignored.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
		if (itemClickListener != null) {
			itemClickListener.onItemClick(v, args);
		}
	}

	public interface OnItemClickListener {
		boolean onItemClick(View view, ChatMessage args);
	}

}
