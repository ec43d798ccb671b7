/*
 * Lists approvals in the Approved flow mode by reusing the ApproveWaitFragment base, changing only
 * the query it sends and the index it reports.
 */
package com.galveza.android.app.fragments.approve;

import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.business.moudle.FlowMode;
import com.galveza.status.constant.Operation;

public class ApprovePassFragment extends ApproveWaitFragment {

	@Override
	protected void getData() {
		// The skip and max fields come from the base class, so each call requests the page they
		// currently describe.
		new ApproveAsyncTask(this, Operation.approveList).execute(ParamTool
				.getApprovalQueryParam(FlowMode.Approved, skip, max));
	}

	@Override
	protected int getIndex() {
		return 1;
	}
}
