package com.galveza.android.app.disks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;

import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.testing.ServerTest;
import com.welberen.m.welberen.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Base of the disk job tests. */
public abstract class DiskTest extends ServerTest {

	/** Each test is a fresh start of the app: no route kept from another test's screens. */
	@Before
	public void freshRoutes() {
		SaveRouteData.getInstance().clear();
	}

	/**
	 * login(...) as ServerTest does it, with the service the login starts running (as the system
	 * runs it) before the main screen opens and binds it: the downloads go through it.
	 */
	protected static MainActivity loginWithService(String account, String password) throws Exception {
		WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_username_input)).setText(account);
		((EditText) login.findViewById(R.id.mobile_password_input)).setText(password);
		Screens.tap(login.findViewById(R.id.login_button_m));
		waitFor("the main screen after login", () -> shadowOf(login).peekNextStartedActivity() != null);
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		while (started != null && !WelberenService.ACTION.equals(started.getAction())) {
			started = shadowOf(app).getNextStartedService();
		}
		if (started == null) {
			throw new AssertionError("the app started no message service");
		}
		WelberenService service = Robolectric.buildService(WelberenService.class, started).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WelberenService.class),
				service.onBind(started));
		return follow(login, MainActivity.class);
	}
}
