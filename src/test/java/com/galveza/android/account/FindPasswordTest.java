/*
 * Walks the forgotten-password path from the login screen. It passes the captcha and requests an
 * SMS code, then submits a wrong code and expects a refusal. It then submits the code the stub
 * server issued, sets a new password on the confirm screen, and lands back on the login screen.
 * Signing in with that password closes the test.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.findpassword.ConfirmPasswordActivity;
import com.galveza.android.app.ui.findpassword.FindPasswordByActivity;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Reset a forgotten password by SMS code. */
public class FindPasswordTest extends AccountTest {

	@Test
	public void resetAForgottenPasswordBySmsCode() throws Exception {
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		click(login, R.id.forget_pwd_m);
		final FindPasswordByActivity find = follow(login, FindPasswordByActivity.class);
		String mobile = "13800000004";
		type(find, R.id.mobile_input, mobile);
		type(find, R.id.imagecode_input, captcha(find));
		click(find, R.id.accout_verify_button);
		waitToast(R.string.sended_passcode);

		// Picks a code that surely differs from the issued one: 000000, unless the server issued
		// exactly 000000, in which case 111111.
		type(find, R.id.accout_verify_input, "000000".equals(server.code("FindPassword", mobile)) ? "111111" : "000000");
		click(find, R.id.submit_btn);
		waitToast(R.string.errorValidationCode);

		type(find, R.id.accout_verify_input, server.code("FindPassword", mobile));
		click(find, R.id.submit_btn);
		// The correct code must start the next screen, which is read as the confirm-password
		// screen.
		started(find);
		ConfirmPasswordActivity confirm = follow(find, ConfirmPasswordActivity.class);
		type(confirm, R.id.password_input, "Fresh123");
		type(confirm, R.id.confirm_password_input, "Fresh123");
		click(confirm, R.id.finish_button);
		Intent back = next(confirm);
		assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(text(R.string.findpwd_success), toast());

		// Reaching the main screen with Fresh123 proves the server kept the new password.
		assertEquals(MainActivity.class.getName(), signIn(mobile, "Fresh123").getComponent().getClassName());
	}
}
