package com.galveza.android.app.fragments.disc;

/**
 * One item of a "more" grid: a string resource for its text and a drawable resource for its icon.
 */
public class GridInfo {
	private int name;
	private int icon;

	public GridInfo(int name, int icon) {
		this.name = name;
		this.icon = icon;
	}

	public int getName() {
		return name;
	}

	public void setName(int name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
