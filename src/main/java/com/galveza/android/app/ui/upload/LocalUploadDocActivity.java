/*
 * Always loads the document list (-2), ignoring selectType and not calling startLoading.
 */
package com.galveza.android.app.ui.upload;

public class LocalUploadDocActivity extends LocalUploadCategoryAct {

    @Override
    protected void getLocalData() {
	new GetLocalFileAsyncTask().execute(-2);
    }

    @Override
    protected String getStringId() {
	return "LocalUploadDocActivity";
    }
}
