/*
 * Tracks selected list positions in a Hashtable that only ever holds true values, together with an
 * isSeleteAll flag, and reports changes to an optional listener. put sends onItemSeleted when a
 * selection is added to an empty map, noneItemSeleted when a deselect leaves the map empty, and
 * onItemSeletedChange after every call. seleteAll fills a range of positions; reset and
 * unSeleteAll clear both the map and the flag.
 */
package com.galveza.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 存放选中的 position。
 * 
 * 
 */
public class SeletedItemMap {

	public interface SeletedItemMapListener {
		public void onItemSeleted();

		public void noneItemSeleted();

		public void onItemSeletedChange();
	}

	private Hashtable<Integer, Boolean> hashtable;
	private SeletedItemMapListener listener;
	public boolean isSeleteAll;// 全选的。则是true;

	public SeletedItemMap() {
		this.hashtable = new Hashtable<Integer, Boolean>();
	}

	public SeletedItemMap(SeletedItemMapListener listener) {
		this.hashtable = new Hashtable<Integer, Boolean>();
		this.listener = listener;
	}

	public void put(Integer key, Boolean value) {
		// Emptiness is checked before the insert, so onItemSeleted fires only when the map goes
		// from no selection to one.
		boolean fPut = hashtable.isEmpty();
		if (value) {
			hashtable.put(key, value);
			if (fPut && listener != null) {
				listener.onItemSeleted();
			}
		} else {
			// Any deselect cancels select-all, even for a key that was never stored.
			isSeleteAll = false;
			if (hashtable.containsKey(key)) {
				hashtable.remove(key);
			}
			// noneItemSeleted also fires when a deselect is made on a map that was already empty.
			if (hashtable.isEmpty())
				if (listener != null) {
					listener.noneItemSeleted();
				}
		}
		if (listener != null) {
			listener.onItemSeletedChange();
		}
	}

	public void clear() {
		hashtable.clear();
		if (listener != null) {
			listener.noneItemSeleted();
		}
	}

	/**
	 * 全局重置
	 */
	public void reset() {
		this.isSeleteAll = false;
		// clear runs only while a selection exists, so resetting an empty map sends no
		// noneItemSeleted.
		if (this.getSeleted().size() > 0) {
			this.clear();
		} else {
			hashtable.clear();
		}
	}

	public boolean getSeleted(Integer key) {
		// While isSeleteAll is set, every key reads as selected. put(key, false) clears
		// the flag.
		if (isSeleteAll) {
			return true;
		}
		if (hashtable.containsKey(key)) {
			return hashtable.get(key);
		} else {
			return false;
		}
	}

	/**
	 * 是否全选
	 * 
	 * @return
	 */
	public boolean isSeleteAll() {
		return isSeleteAll;
	}

	/**
	 * Order follows the Hashtable's iteration, not position order. isSeleteAll is not checked, so
	 * only stored keys appear.
	 */
	public List<Integer> getSeleted() {
		List<Integer> seleted = new ArrayList<Integer>();
		Set<Map.Entry<Integer, Boolean>> entries = hashtable.entrySet();
		for (Map.Entry<Integer, Boolean> en : entries) {
			if (en.getValue()) {
				seleted.add(en.getKey());
			}
		}
		return seleted;
	}

	/**
	 * 全选
	 * 
	 * @param startPosition
	 *            开始的位置
	 * @param finalPosition
	 *            结束的位置(到这里结束 ，不包括他)
	 */
	public void seleteAll(int startPosition, int finalPosition) {
		// A range that starts at 0 also sets isSeleteAll. A finalPosition of 0 or less does
		// nothing. Otherwise onItemSeleted fires even when no new key was added, and
		// onItemSeletedChange is not sent.
		if (finalPosition > 0) {
			if (startPosition == 0) {
				this.isSeleteAll = true;
			}
			for (int i = startPosition; i < finalPosition; i++) {
				hashtable.put(i, true);
			}
			if (listener != null) {
				listener.onItemSeleted();
			}
		}
	}

	/**
	 * 全不选
	 * 
	 */
	public void unSeleteAll() {
		this.clear();
		isSeleteAll = false;
	}

	/**
	 * Counts stored keys only, whatever the value of isSeleteAll.
	 */
	public int getSize() {
		return hashtable.size();
	}

	public void setListener(SeletedItemMapListener listener) {
		this.listener = listener;
	}

}
