/*
 * Shows the registration success screen while both parent hooks, reading intent data and filling
 * in data, do nothing.
 */
package com.galveza.android.app.ui.vertify;

import com.galveza.android.app.ui.register.RegisterSuccessActivity;

public class VertifySuccessActivity extends RegisterSuccessActivity{

	@Override
	protected void getIntentData() {
		
	}
	@Override
	protected void inflaterData() {
		
	}
	
}
