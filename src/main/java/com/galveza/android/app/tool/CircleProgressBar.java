package com.galveza.android.app.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The round busy indicator of an offline file row, shown while the file is being updated.
 */
public class CircleProgressBar extends ProgressBar {

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
