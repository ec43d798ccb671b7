/*
 * Checks the login screen's error paths and the remember-me switch against the stub server.
 * typeAndLogin builds a fresh login screen, fills in the account and password, ticks remember if
 * asked, and presses login. The tests then read the toast or the started activity. Offline login
 * is provoked by pointing the service address at a port with no listener.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.AppLoadActivity;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.testing.ServerTest;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The login's error paths: wrong password, an empty field, offline login, remember me. */
public class LoginErrorsTest extends AccountTest {

	static LoginNewActivity typeAndLogin(String account, String password, boolean remember) {
		// Saved before each build, so every login screen starts from the same recorded version
		// code.
		WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_username_input)).setText(account);
		((EditText) login.findViewById(R.id.mobile_password_input)).setText(password);
		// A click toggles the box, so passing false relies on the box's starting state.
		if (remember) {
			click(login, R.id.remember_m);
		}
		click(login, R.id.login_button_m);
		return login;
	}


	@Test
	public void wrongPasswordAndEmptyFieldAreRefusedWithTheirMessage() throws Exception {
		final LoginNewActivity login = typeAndLogin("13800000003", "", false);
		// The empty-password toast is read once the main looper idles; no wait for a server reply
		// is used.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(text(R.string.password_null), ShadowToast.getTextOfLatestToast());

		typeAndLogin("13800000003", "wrong1", false);
		waitToast(R.string.errorWrongPWD);
		// Neither refusal may start another screen from the first login screen.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void offlineLoginUsesTheSavedLogin() throws Exception {
		signIn("13800000003", "carol123");
		ServiceURL.saveServiceURL("127.0.0.1:1"); // nothing listens: the call fails to connect

		// A wrong password with no reachable server gives the network error and no new screen, so
		// offline login does not accept just any password.
		typeAndLogin("13800000003", "other1", true);
		waitToast(R.string.network_error);
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The password saved by the earlier signIn succeeds offline and opens the main screen.
		final LoginNewActivity ok = typeAndLogin("13800000003", "carol123", true);
		waitFor("the offline login", () -> shadowOf(ok).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(ok).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rememberMeOpensTheMainScreenAtTheNextStart() throws Exception {
		signIn("13800000004", "dave123"); // remember ticked
		assertTrue(SysPreferences.isRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId()));
		AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		waitFor("the routing", () -> shadowOf(load).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());

		// Logging in again without ticking remember clears the flag, so the next start routes to
		// the login screen.
		final LoginNewActivity again = typeAndLogin("13800000004", "dave123", false);
		next(again);
		assertFalse(SysPreferences.isRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId()));
		AppLoadActivity load2 = Robolectric.buildActivity(AppLoadActivity.class).setup().get();
		waitFor("the routing", () -> shadowOf(load2).peekNextStartedActivity() != null);
		assertEquals(LoginNewActivity.class.getName(), shadowOf(load2).getNextStartedActivity().getComponent().getClassName());
	}
}
