package com.galveza.android.app.ui.viewholder;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up a child of a list row once and keeps it in a SparseArray held as the row's tag, so a
 * recycled row finds its children without findViewById.
 */
public class ChatViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
