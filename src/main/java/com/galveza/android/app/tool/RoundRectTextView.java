/*
 * A TextView subclass that adds nothing; its one constructor takes an attribute set, as layout
 * inflation supplies.
 */
package com.galveza.android.app.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundRectTextView extends TextView {

	public RoundRectTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
