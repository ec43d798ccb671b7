package com.galveza.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.welberen.m.welberen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import stubserver.StubServer;

/**
 * Base of the job tests: the replacement server (stubs/server) runs on a loopback port, and the
 * app is pointed at it by its own setting (ServiceURL), as a user would through the server-URL
 * screen. Helpers act as the user does and wait for the app's background work.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class ServerTest {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StubServer(0).start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAppAtServer() {
		ServiceURL.init(RuntimeEnvironment.getApplication());
		ServiceURL.saveServiceURL(server.getHost());
		ServiceURL.UPDATEURL = server.getBaseUrl();
	}

	/** Lets frames pass, as a device shows them while the user waits, until the condition holds (up to 20 s). */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			com.galveza.android.app.disks.Screens.frame();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** The activity the app started last from the given one, created and resumed. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, next);
		return controller.setup().get();
	}

	/**
	 * Logs in through the login screen with a seeded account and returns the main screen. The
	 * first-run guide of this version counts as seen (the start test goes through it).
	 */
	public static MainActivity login(String account, String password) throws Exception {
		return follow(signIn(account, password, false), MainActivity.class);
	}

	/** Logs in through the login screen (ticking "remember" as asked) and returns it once it has started the next screen. */
	protected static LoginNewActivity signIn(String account, String password, boolean remember) throws Exception {
		WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_username_input)).setText(account);
		((EditText) login.findViewById(R.id.mobile_password_input)).setText(password);
		if (((CheckBox) login.findViewById(R.id.remember_m)).isChecked() != remember) {
			com.galveza.android.app.disks.Screens.tap(login.findViewById(R.id.remember_m));
		}
		com.galveza.android.app.disks.Screens.tap(login.findViewById(R.id.login_button_m));
		waitFor("the screen after login", () -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/** The service the login started, run as Android runs it (runStartedService). */
	protected static ServiceController<WelberenService> service;

	/**
	 * The host's part for the service the login started, in Android's order: created for the first
	 * start, its binder handed to whoever binds it, each start delivered.
	 */
	protected static WelberenService runStartedService() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		List<Intent> starts = new ArrayList<Intent>();
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			if (WelberenService.ACTION.equals(i.getAction()) || i.getComponent() != null
					&& WelberenService.class.getName().equals(i.getComponent().getClassName())) {
				starts.add(i);
			}
		}
		if (starts.isEmpty()) {
			throw new AssertionError("the app started no message service");
		}
		service = Robolectric.buildService(WelberenService.class, starts.get(0)).create();
		app.setComponentNameAndServiceForBindService(new ComponentName(RuntimeEnvironment.getApplication(),
				WelberenService.class), service.get().onBind(starts.get(0)));
		for (int n = 0; n < starts.size(); n++) {
			service.get().onStartCommand(starts.get(n), 0, n + 1);
		}
		return service.get();
	}

	/** Login, the service it started running, then the main screen, which binds it. */
	public static MainActivity loginWithService(String account, String password) throws Exception {
		LoginNewActivity login = signIn(account, password, false);
		runStartedService();
		return follow(login, MainActivity.class);
	}

	/** After each test: the service's message channel is closed (its onDestroy would end the process). */
	@After
	public void stopService() throws Exception {
		if (service != null) {
			java.lang.reflect.Field f = com.galveza.android.service.WelberenService.class.getDeclaredField("messageCenter");
			f.setAccessible(true);
			Object center = f.get(service.get());
			if (center != null) {
				((com.galveza.android.message.MessageCenter) center).destroy();
			}
			service = null;
		}
	}
}
