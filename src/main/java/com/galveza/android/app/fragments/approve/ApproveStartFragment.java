/*
 * Lists approvals in the Owner flow mode through ApproveWaitFragment, and overrides refresh so a
 * pull always restarts paging at offset zero.
 */
package com.galveza.android.app.fragments.approve;

import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.business.moudle.FlowMode;
import com.galveza.status.constant.Operation;

public class ApproveStartFragment extends ApproveWaitFragment {

	@Override
	protected void getData() {
		// The Owner mode is combined with the current skip and max, so the page fetched depends on
		// their state.
		new ApproveAsyncTask(this, Operation.approveList).execute(ParamTool
				.getApprovalQueryParam(FlowMode.Owner, skip, max));
	}

	@Override
	protected int getIndex() {
		return 2;
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh re-sends the query from the first page.
		skip = 0;
		// getData reads skip, so the reset must come first; otherwise the refresh would request
		// the previous offset again.
		getData();
	}
}
