/*
 * Callbacks for a file menu: upload, show checkboxes, sort by key, and search.
 */
package com.galveza.android.app.ui.group;

public interface GroupFileMoreMenuListener {
	public void uploadFile();
	public void showCheckBox();
	public void sort(String sort);
	public void searchFile();
}
