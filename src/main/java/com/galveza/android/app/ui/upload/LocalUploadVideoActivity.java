/*
 * Starts GetLocalFileAsyncTask with -3 to load local data and reports its class name as the string
 * id.
 */
package com.galveza.android.app.ui.upload;

public class LocalUploadVideoActivity extends LocalUploadCategoryAct { 
	@Override
	protected void getLocalData() {
		new GetLocalFileAsyncTask().execute(-3);
	}
	
	@Override
	protected String getStringId() {
		return "LocalUploadVideoActivity";
	}

}
