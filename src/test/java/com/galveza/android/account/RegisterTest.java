/*
 * Registers a new enterprise by mobile through the register, details and success screens. It then
 * returns to the first login screen and logs in with the new password. The login screen's
 * controller is kept so that the success screen's intent can be delivered to it as a new intent.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.register.ImproveDataActivity;
import com.galveza.android.app.ui.register.RegisterActivity;
import com.galveza.android.app.ui.register.RegisterSuccessActivity;
import com.galveza.android.app.ui.register.SystemProtocolActivity;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Register an enterprise by mobile, then log in with it. */
public class RegisterTest extends AccountTest {

	@Test
	public void registerAnEnterpriseThenLoginPrefilled() throws Exception {
		com.galveza.android.app.tool.WelberenTools.saveCurVersionCode(org.robolectric.RuntimeEnvironment.getApplication()); // guide seen
		ActivityController<LoginNewActivity> loginScreen = Robolectric.buildActivity(LoginNewActivity.class).setup();
		LoginNewActivity login = loginScreen.get();
		click(login, R.id.register_button);
		final RegisterActivity reg = follow(login, RegisterActivity.class);
		// Opening the protocol screen only checks that it can be reached; registration goes on
		// from the same register screen.
		click(reg, R.id.system_protocol);
		follow(reg, SystemProtocolActivity.class);

		String mobile = "13900000009";
		type(reg, R.id.mobile_input, mobile);
		type(reg, R.id.imagecode_input, captcha(reg));
		click(reg, R.id.accout_verify_button);
		waitToast(R.string.sended_passcode);
		// The code issued under Register for this mobile.
		type(reg, R.id.passcode_input, server.code("Register", mobile));
		// The agreement box is ticked before the next step is pressed.
		click(reg, R.id.agree_box);
		click(reg, R.id.next_step_button);
		// The next step must start a screen, which is then read as the details screen.
		started(reg);
		ImproveDataActivity improve = follow(reg, ImproveDataActivity.class);

		type(improve, R.id.enterprise_input, "Tea Co.");
		type(improve, R.id.username_input, "Tim Tea");
		type(improve, R.id.login_pwd_input, "Secret12");
		type(improve, R.id.en_pwd_input, "Secret12");
		type(improve, R.id.mail_input, "tim@tea.example");
		click(improve, R.id.complete_button);
		started(improve);
		RegisterSuccessActivity success = follow(improve, RegisterSuccessActivity.class);
		// The success screen echoes the enterprise and mobile entered earlier.
		assertEquals("Tea Co.", shown(success, R.id.enterprise_text));
		assertEquals(mobile, shown(success, R.id.mobilenum_text));

		click(success, R.id.login_button);
		Intent back = shadowOf(success).getNextStartedActivity();
		assertEquals(LoginNewActivity.class.getName(), back.getComponent().getClassName());
		loginScreen.newIntent(back); // singleTop: the login screen below takes it
		// The new intent prefills the mobile, so only the password has to be typed.
		assertEquals(mobile, shown(login, R.id.mobile_username_input));
		type(login, R.id.mobile_password_input, "Secret12");
		click(login, R.id.login_button_m);
		// Logging in with the registered password reaches the main screen.
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
	}
}
