package com.galveza.android.app.fragments.disc;

/**
 * One level of the route drop-down grid: the folder name shown, its icon (a drawable resource)
 * and the route entry to jump back to.
 */
public class RouteBarGirdInfo {
	private String name;
	private int icon;
	private Object data;

	public RouteBarGirdInfo(String name, int icon, Object data) {
		this.name = name;
		this.icon = icon;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public int getIcon() {
		return icon;
	}

	public Object getData() {
		return data;
	}
}
