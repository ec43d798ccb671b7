/*
 * Lists approvals in the Completed flow mode on top of ApproveWaitFragment, overriding only the
 * query and the reported index.
 */
package com.galveza.android.app.fragments.approve;

import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.business.moudle.FlowMode;
import com.galveza.status.constant.Operation;

public class ApproveResultFragment extends ApproveWaitFragment {

	@Override
	protected void getData() {
		// The request differs from the sibling fragments only by FlowMode.Completed; the paging
		// fields are shared with the base class.
		new ApproveAsyncTask(this, Operation.approveList).execute(ParamTool
				.getApprovalQueryParam(FlowMode.Completed, skip, max));
	}

	@Override
	protected int getIndex() {
		return 3;
	}

}
