package com.galveza.android.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import android.widget.CheckBox;
import android.widget.EditText;

import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.MainActivity;
import com.welberen.m.welberen.R;

import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;

import com.galveza.android.app.SaveRouteData;

import org.codehaus.jackson.map.ObjectMapper;
import com.galveza.android.testing.ServerTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the transfer jobs' tests. The host does what Android does for the app's service: the
 * WelberenService the app started (after login) is created and started with the app's intent, and
 * its binder is what the screens' WelberenConnection receives when they bind.
 */
public abstract class TransferTest extends ServerTest {

	protected WelberenService service;

	/** Each test is a fresh start of the app: no disk route kept from another test's screens. */
	@Before
	public void freshRoutes() {
		SaveRouteData.getInstance().clear();
	}



	/**
	 * Until the main screen opens: logs in through the login screen and waits for it to start the
	 * next screen (the login and the service start are done by then).
	 */
	protected static void signIn(String mobile, String password) throws Exception {
		shadowOf(signIn(mobile, password, false)).getNextStartedActivity();
	}

	/**
	 * login(...) as ServerTest does it, with the service the login starts running (as the system
	 * runs it) before the main screen opens and binds it.
	 */
	protected MainActivity loginToMain(String account, String password) throws Exception {
		LoginNewActivity login = signIn(account, password, false);
		runStartedService();
		return follow(login, MainActivity.class);
	}

	protected static LoginNewActivity signIn(String mobile, String password, boolean remember) throws Exception {
		WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_username_input)).setText(mobile);
		((EditText) login.findViewById(R.id.mobile_password_input)).setText(password);
		if (((CheckBox) login.findViewById(R.id.remember_m)).isChecked() != remember) {
			Screens.tap(login.findViewById(R.id.remember_m));
		}
		Screens.tap(login.findViewById(R.id.login_button_m));
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		return login;
	}

	/** A cloud file as the file lists give it (server.item), for the screens' "filedto". */
	protected static FileNewDTO cloudFile(String space, long ownerId, String path) throws Exception {
		return JSON.fromJsonAsObject(server.item(space, ownerId, path), FileNewDTO.class);
	}

	/** The content of a cloud file as the server holds it. */
	protected static String cloudText(String space, long ownerId, String path) throws Exception {
		String item = server.item(space, ownerId, path);
		return item == null ? null : new ObjectMapper().readTree(item).get("content").getTextValue();
	}

	/** The next start of WelberenService the app asked for (the login starts the meeting's version check too). */
	protected static Intent startedService() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (WelberenService.ACTION.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}

	/** Runs the service the app asked to start, and hands its binder to whoever binds it. */
	protected WelberenService runStartedService() {
		Application app = RuntimeEnvironment.getApplication();
		Intent started = startedService();
		if (started == null) {
			throw new AssertionError("the app started no message service");
		}
		service = Robolectric.buildService(WelberenService.class, started).create().startCommand(0, 1).get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WelberenService.class),
				service.onBind(started));
		return service;
	}
}
