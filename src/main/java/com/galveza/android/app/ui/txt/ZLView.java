package com.galveza.android.app.ui.txt;

/**
 * Names the directions a page of the text reader can be turned in (PageWidget.onFingerPress).
 */
public final class ZLView {

	private ZLView() {
	}

	public enum Direction {
		leftToRight, rightToLeft, up, down
	}
}
