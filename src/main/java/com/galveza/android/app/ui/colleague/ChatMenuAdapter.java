package com.galveza.android.app.ui.colleague;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welberen.m.welberen.R;

/**
 * The chat "more" grid. Positions are fixed and the chat screens switch on them: 0 sends a local
 * file, 1 takes a photo with the camera, 2 sends a file from the net disk.
 */
public class ChatMenuAdapter extends BaseAdapter {
	private Context mContext;

	private static final int[] icons = { R.drawable.upload, R.drawable.taking_pictures,
			R.drawable.enterprise_disc };

	private static final int[] texts = { R.string.local_file, R.string.photograph,
			R.string.net_disc_file };

	public ChatMenuAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		return texts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each cell is the item's icon with its label below.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item;
		if (convertView == null) {
			item = new TextView(mContext);
			item.setGravity(Gravity.CENTER);
			// Two lines for every cell: a label that wraps at 320 dp is not cut by the grid's row.
			item.setLines(2);
			int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			item.setPadding(padding, padding, padding, padding);
			item.setCompoundDrawablePadding(padding / 2);
			item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			item = (TextView) convertView;
		}
		item.setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
		item.setText(texts[position]);
		return item;
	}
}
