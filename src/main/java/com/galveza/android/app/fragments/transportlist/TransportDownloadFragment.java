/*
 * Keeps TransportUploadFragment's behaviour but serves as tab index 1, with a no-downloading-file
 * message for an empty list.
 */
package com.galveza.android.app.fragments.transportlist;

import com.welberen.m.welberen.R;

public class TransportDownloadFragment extends TransportUploadFragment {
	
	@Override
	protected int getIndex() {
		return 1;
	}
	
	@Override
	protected String setEmptyTitle() {
		return getString(R.string.no_downloading_file);
	}
}
