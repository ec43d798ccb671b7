/*
 * Reuses the FindPasswordByActivity mobile flow to bind or change the account's mobile number. It
 * swaps the title, hint, button and tip texts. It sends the bind message along with the captcha
 * and ocid, then checks the typed passcode under Operation.changeMoibleMsg. inputCode, ocid,
 * passcodeInput and imagecodeInput are inherited from the superclass.
 */
package com.galveza.android.app.ui.userinfo;

import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.status.ValidationType;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.ValidationCodeAsyncTask;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.findpassword.FindPasswordByActivity;
import com.galveza.status.constant.Operation;

public class ChangeMobileActivity extends FindPasswordByActivity {

	@Override
	protected int getTitleId() {
		// Follows the same "isBind" rule as the email screen: true gives change_mobile, missing or
		// false gives bind_mobile.
		return getIntent() != null
				&& getIntent().getBooleanExtra("isBind", false) ? R.string.change_mobile
				: R.string.bind_mobile;
	}

	@Override
	protected void getHint() {
		inputCodeInput.setHint(R.string.change_mobile_hint);
		submitBTN.setText(R.string.enter);
		tips_text.setText(R.string.bind_mobile_tips);
	}

	@Override
	protected void checkVertifyCode() {
		// Pairs the typed passcode with the number captured in inputCode.
		new ValidationCodeAsyncTask(this, Operation.changeMoibleMsg).execute(ParamTool
				.getBindAccountParam(passcodeInput.getText().toString(),
						inputCode));
	}

	@Override
	protected void sendVertifyCode() {
		BaseParam<String> ocidParam = new BaseParam<String>();
		ocidParam.setData(ocid);
		BaseParam<String> captchaParam = new BaseParam<String>();
		captchaParam.setData(imagecodeInput.getText().toString());
		// Param order is the message params, then the captcha, then the ocid; the email bind
		// screen sends no captcha.
		new ValidationCodeAsyncTask(this, Operation.sendBindMsg).execute(
				ParamTool.getSendValidationMsgParam(inputCode,
						getValidationType(), false),captchaParam, ocidParam);
	}

	@Override
	protected ValidationType getValidationType() {
		return ValidationType.VerifyAccount;
	}
}
