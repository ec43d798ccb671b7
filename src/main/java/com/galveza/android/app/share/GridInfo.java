package com.galveza.android.app.share;

/**
 * One item of the share grid (copy link, SMS, e-mail, ...): a string resource for its text and a
 * drawable resource for its icon. It is the "more" grid's item of the disc screen under the share
 * package's name.
 */
public class GridInfo extends com.galveza.android.app.fragments.disc.GridInfo {

	public GridInfo(int name, int icon) {
		super(name, icon);
	}
}
