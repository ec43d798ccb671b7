/*
 * Second step of the mobile verification path: reads the "mobile" extra and checks the typed
 * passcode against it with a UserAsyncTask under Operation.bindAccount. On success it marks the
 * stored user's mobile as authenticated. It relabels bindAccount results as checkValidationMsg
 * before handing them to VertifyMobileActivity, and its next screen is VertifySuccessActivity.
 */
package com.galveza.android.app.ui.vertify;

import android.content.Intent;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.status.constant.Operation;

public class InputCodeActivity extends VertifyMobileActivity {

	@Override
	protected void getIntentData() {
		mobileNum = getIntent().getStringExtra("mobile");
		// The title is always mobile_verify here, whatever extras arrive.
		titleId = R.string.mobile_verify;
	}

	@Override
	protected void checkVertifyCode() {
		new UserAsyncTask(this, Operation.bindAccount).execute(ParamTool
				.getBindAccountParam(passcodeInput.getText().toString(),
						mobileNum));
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case bindAccount:
			// Loads the saved user by enterprise id and user id, sets the flag and saves it back
			// before the superclass handles the result.
			UserDTO userDTO = UserPreferences.getUserDTO(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId());
			userDTO.setMobileAuthed(true);
			UserPreferences.saveUserInfo(userDTO);
			super.onFinsh(baseDTO, Operation.checkValidationMsg);
			break;
		default:
			super.onFinsh(baseDTO, operation);
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case bindAccount:
			// Errors from bindAccount reach the superclass as checkValidationMsg, matching the
			// success path.
			super.onError(baseDTO, Operation.checkValidationMsg);
			break;
		default:
			super.onError(baseDTO, operation);
			break;
		}
	}

	@Override
	protected Intent getNextIntent() {
		Intent intent = new Intent(this, VertifySuccessActivity.class);
		return intent;
	}
}
