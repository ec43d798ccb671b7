package com.galveza.android.widget;

/**
 * One step of a RouteBar path: the text shown and the object it stands for (a folder DTO, a
 * department id...). Entries are compared by identity, as the bars reuse the same instances.
 */
public class RouteEntity {

	public String name;
	public Object data;

	public RouteEntity(String name, Object data) {
		this.name = name;
		this.data = data;
	}

}
