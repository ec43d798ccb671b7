/*
 * First step of mobile verification, built on FindPasswordByActivity. It stores the trimmed number
 * in inputCode and in appContainer under "mobile_num", then sends the code through
 * sendVertifyMobile. On finish it starts a WelberenTimer task keyed by the number and opens
 * InputCodeActivity with the number as "mobile".
 */
package com.galveza.android.app.ui.vertify;

import android.content.Intent;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.tool.WelberenTimer;
import com.galveza.android.app.ui.findpassword.FindPasswordByActivity;
import com.galveza.status.constant.Operation;

public class VertifyActivity extends FindPasswordByActivity{
	@Override
	protected int getTitleId() {
		return R.string.mobile_verify;
	}
	@Override
	protected void getHint() {
		inputcodeText.setText(R.string.phone_num);
		inputCodeInput.setHint(R.string.find_password_mobile_hint);
	}
	 
	@Override
	protected Intent getNextIntent() {
		Intent it = new Intent(this,InputCodeActivity.class);
		it.putExtra("mobile", inputCode);
		return it;
	}
	
	@Override
	protected void submitInputCode() {
		if (checkForm()) {
			loadingDialog.show();
			submitBTN.setEnabled(false);
			inputCode = inputCodeInput.getText().toString().trim();
			// Stored before sending, so "mobile_num" is set even if the send later fails.
			appContainer.putString("mobile_num",inputCode);
			sendVertifyMobile();
		}
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Ignores both the operation and the DTO: every finish callback enables the button again,
		// starts the timer and navigates.
		loadingDialog.dismiss();
		submitBTN.setEnabled(true);
		WelberenTimer.getInstance().startTask(inputCode);
		loadNextActivity();
	}

}
