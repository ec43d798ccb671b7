package com.galveza.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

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

	/** Runs the main looper and waits (up to 20 s) until the condition holds. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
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
		WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		((EditText) login.findViewById(R.id.mobile_username_input)).setText(account);
		((EditText) login.findViewById(R.id.mobile_password_input)).setText(password);
		com.galveza.android.app.disks.Screens.tap(login.findViewById(R.id.login_button_m));
		waitFor("the main screen after login", new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(login).peekNextStartedActivity();
				return next != null;
			}
		});
		return follow(login, MainActivity.class);
	}
}
