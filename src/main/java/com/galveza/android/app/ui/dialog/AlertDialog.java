/*
 * Builds a styled dialog whose body is one of three kinds: plain text, a text-entry field, or a
 * grid of apps taken from a list of resolved intents. Subclasses and callers set the protected
 * fields (title, text, the edit and grid flags, hint, dataList) before calling show. show sets the
 * content view, fills in the title and then the chosen body, wires an optional close button to
 * dismiss, and finally displays the dialog. The grid's adapter reads dataList and, on a tap, hands
 * the chosen entry to the CopyListener and closes the dialog.
 */
package com.galveza.android.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welberen.m.welberen.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AlertDialog extends Dialog implements View.OnClickListener {

	protected CharSequence title;

	protected CharSequence text;

	protected Context mContext;

	protected Boolean isShowEdit = false;

	protected Boolean isShowText = false;

	protected Boolean isShowGridView = false;

	protected String hint;

	/**
	 * Must be set through setOnItemClickListener before a grid item is tapped, because onItemClick
	 * calls it directly.
	 */
	protected CopyListener copyListener;

	protected List<ResolveInfo> dataList;

	/**
	 * Serves as both the adapter and the item-click listener for the share grid; a null dataList
	 * gives zero items.
	 */
	private class LinkShareAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList == null ? null : dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {

			LinkShareHolder linkShareHolder;

			// Recycles rows: a new row is inflated and its child views are cached in a holder
			// stored as the tag, while a reused row gets its holder back from the tag, so the view
			// lookups run once per row.
			if (contentView == null) {
				contentView = LayoutInflater.from(mContext).inflate(
						R.layout.alert_link_item, null);
				linkShareHolder = new LinkShareHolder();
				linkShareHolder.app_icon = (ImageView) contentView
						.findViewById(R.id.app_icon);
				linkShareHolder.share_location = (TextView) contentView
						.findViewById(R.id.share_location);
				contentView.setTag(linkShareHolder);
			} else {
				linkShareHolder = (LinkShareHolder) contentView.getTag();
			}

			ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
			// Icon and label come from the package manager for each resolved activity.
			linkShareHolder.app_icon.setBackgroundDrawable(resolveInfo
					.loadIcon(mContext.getPackageManager()));
			linkShareHolder.share_location.setText(resolveInfo
					.loadLabel(mContext.getPackageManager()));
			return contentView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ResolveInfo resolveInfo = (ResolveInfo) getItem(position);
			copyListener.invokeOtherShare(resolveInfo);
			AlertDialog.this.dismiss();
		}

	}

	private class LinkShareHolder {
		private ImageView app_icon;
		private TextView share_location;
	}

	public AlertDialog(Context context) {
		super(context, R.style.dialog);
		this.mContext = context;
	}

	public AlertDialog(Context context, int message) {
		super(context, R.style.dialog);
		this.mContext = context;

		text = context.getString(message);
	}

	public AlertDialog(Context context, CharSequence title,
			CharSequence text) {
		super(context, R.style.dialog);

		this.title = title;
		this.mContext = context;
		this.text = text;
	}

	/**
	 * The content view must be set before any findViewById, so the title and body setters only
	 * have an effect from here on.
	 */
	public void show(int layoutId) {
		setContentView(layoutId);
		setTitle(title);
		// Edit mode wins over grid mode when both flags are true. Each flag is cleared once used,
		// so a second show without setting it again falls back to the text body.
		if (isShowEdit) {
			setView();
			isShowEdit = false;
		} else if (isShowGridView) {
			setGridView();
			isShowGridView = false;
		} else {
			setText(text);
		}
		if (findViewById(R.id.close_button) != null) {
			findViewById(R.id.close_button).setOnClickListener(this);
		}
		super.show();
	}

	public void show() {
		show(R.layout.alertdialogview);
	}

	public CharSequence getText() {
		return text;
	}

	public void setTitle(int id) {
		setTitle(mContext.getResources().getString(id));
	}

	/**
	 * Writes into the layout's title_text view rather than the window title, and ignores a null
	 * title or a layout without that view.
	 */
	public void setTitle(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.title_text);
		if (text != null && textView != null) {
			textView.setText(text);
		}
	}

	public void setText(CharSequence text) {
		TextView textView = (TextView) findViewById(R.id.content_text);

		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(text);
			// make links in the text clickable
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * align takes android.view.Gravity constants, as passed to setGravity.
	 */
	public void setTextAlign(int align) {
		TextView textView = (TextView) findViewById(R.id.content_text);

		if (textView != null) {
			textView.setGravity(align);
		}
	}

	/**
	 * style is a Typeface style constant such as Typeface.BOLD.
	 */
	public void setTextStyle(int style) {
		TextView textView = (TextView) findViewById(R.id.content_text);

		if (textView != null) {
			textView.setTypeface(Typeface.defaultFromStyle(style));
		}

	}

	/**
	 * Needs a layout containing icon and info_text views, and must be called after show has set
	 * the content view.
	 */
	public void setLocalUpload(Drawable background, String url) {
		setIcon(background);
		setInfo(url);
	}

	private void setIcon(Drawable background) {
		ImageView iconView = (ImageView) findViewById(R.id.icon);
		iconView.setImageDrawable(background);
	}

	private void setInfo(String url) {
		TextView infoView = (TextView) findViewById(R.id.info_text);
		infoView.setText(url);
	}

	private void setGridView() {
		GridView gridView = (GridView) findViewById(R.id.share_list);
		LinkShareAdapter linkAdapter = new LinkShareAdapter();
		gridView.setAdapter(linkAdapter);
		gridView.setOnItemClickListener(linkAdapter);
	}

	private void setView() {
		final EditText editText = (EditText) findViewById(R.id.dialog_edit);
		if (editText != null) {
			editText.setVisibility(View.VISIBLE);
			// With no hint given, the field shows the new-folder string.
			if (hint == null) {
				editText.setHint(R.string.newfolder);
			} else {
				editText.setHint(hint);
			}

			TextView alert_text = (TextView) findViewById(R.id.alert_text);
			// isShowText is one-shot like the mode flags; otherwise the alert_text view is hidden.
			if (isShowText) {
				alert_text.setVisibility(View.VISIBLE);
				isShowText = false;
			} else {
				alert_text.setVisibility(View.GONE);
			}

			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			// The soft keyboard is requested 200 ms after the focus request, from a Timer thread.
			// The task cancels the timer after its single run, so the thread ends.
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) editText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(editText, 0);
					timer.cancel();
				}
			}, 200);
		}
	}

	/**
	 * Click handler for close_button; subclasses override it to handle their own buttons.
	 */
	@Override
	public void onClick(View v) {
		dismiss();
	}

	public void setOnItemClickListener(CopyListener copyListener) {
		this.copyListener = copyListener;
	}

	public static interface CopyListener {
		public void invokeOtherShare(ResolveInfo resolveInfo);

		public void copyLinkToSysClip();

		public void showQRCode();
	}
}
