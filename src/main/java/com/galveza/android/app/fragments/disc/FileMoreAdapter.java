/*
 * Feeds a grid of operation cells, each built in code as a vertical layout with an icon over a
 * two-line centered label, both taken from a GridInfo's resource ids. setList swaps the backing
 * list and refreshes the grid. setSelectNum only records the position that getView marks selected,
 * so the highlight changes only when the grid next redraws.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of a "more" operations grid: each cell shows a GridInfo's icon above its text; the cell
 * last tapped (setSelectNum) is shown selected.
 */
public class FileMoreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GridInfo> list = new ArrayList<GridInfo>();
	/**
	 * -1 matches no position, so no cell is selected until setSelectNum is called.
	 */
	private int selectNum = -1;

	public FileMoreAdapter(Context context) {
		this.context = context;
	}

	public void setList(ArrayList<GridInfo> list) {
		// The list is held, not copied, and a null list yields zero cells through getCount.
		this.list = list;
		notifyDataSetChanged();
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER);
			// This converts 8 dp to pixels: at density 2.0 it gives 16 px, and the cast truncates
			// any fraction.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
			layout.setPadding(padding, padding, padding, padding);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new Holder();
			holder.icon = new ImageView(context);
			layout.addView(holder.icon, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			holder.text = new TextView(context);
			holder.text.setGravity(Gravity.CENTER);
			// Two fixed lines keep every cell the same height whether or not its name wraps.
			holder.text.setLines(2);
			layout.addView(holder.text, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = layout;
			convertView.setTag(holder);
		} else {
			// A recycled cell already holds its views in its tag, so only the icon, text and
			// selected state are reset below.
			holder = (Holder) convertView.getTag();
		}
		GridInfo info = list.get(position);
		holder.icon.setImageResource(info.getIcon());
		holder.text.setText(info.getName());
		convertView.setSelected(position == selectNum);
		return convertView;
	}

	private static class Holder {
		ImageView icon;
		TextView text;
	}
}
