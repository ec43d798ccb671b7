package com.galveza.android.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.testing.ServerTest;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.Setting;
import com.welberen.m.welberen.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the account job tests: a user logs in, opens the main screen's More tab and goes on from there.
 * After each test the main looper is left idle, so late replies of its background work are
 * handled in it and not in the next test.
 */
public abstract class AccountTest extends ServerTest {

	@After
	public void settle() throws Exception {
		for (int i = 0; i < 5; i++) {
			Thread.sleep(60);
			idle();
		}
	}

	/** Taps the main screen's More tab. */
	static void moreTab(MainActivity main) {
		Screens.tab(main, 3);
	}

	/** Logs in, taps the More tab and then the row of the given id, and returns the screen it opens. */
	static <T extends Activity> T fromMore(String account, String password, int row, Class<T> screen) throws Exception {
		MainActivity main = login(account, password);
		moreTab(main);
		click(main, row);
		return follow(main, screen);
	}

	/** Logs in and opens the settings from the More tab. */
	static Setting settings(String account, String password) throws Exception {
		return fromMore(account, password, R.id.accountsetting, Setting.class);
	}

	static String text(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the screen toasts this message (a timeout tells the last toast). */
	static void waitToast(final int id, Object... args) throws Exception {
		final String expected = text(id, args);
		try {
			waitFor(expected, () -> expected.equals(toast()));
		} catch (AssertionError e) {
			throw new AssertionError("timed out waiting for \"" + expected + "\", last toast: " + toast());
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		Screens.tap(a.findViewById(id));
	}

	/** Taps into the field (it takes the focus, as on a device) and types the text. */
	static void type(Activity a, int id, String text) {
		TextView field = (TextView) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field); // Robolectric's Activity.getCurrentFocus reads only this
		field.setText(text);
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Logs in through the login screen with "remember" ticked and returns the intent of
	 * the screen it opens (the main screen), without opening it.
	 */
	static Intent signIn(String account, String password) throws Exception {
		com.galveza.android.app.tool.WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		Activity login = org.robolectric.Robolectric.buildActivity(com.galveza.android.app.ui.LoginNewActivity.class).setup().get();
		type(login, R.id.mobile_username_input, account);
		type(login, R.id.mobile_password_input, password);
		click(login, R.id.remember_m);
		click(login, R.id.login_button_m);
		return next(login);
	}

	/** The captcha a screen shows, once the server drew it for the screen's ocid. */
	static String captcha(Activity a) throws Exception {
		waitFor("the captcha", () -> field(a, "ocid") != null && server.captcha((String) field(a, "ocid")) != null);
		return server.captcha((String) field(a, "ocid"));
	}

	/** A private field of a screen (e.g. the ocid its captcha image was drawn for). */
	static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass then
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Waits until the activity starts another one and takes its intent off the queue. */
	static Intent next(final Activity from) throws Exception {
		started(from);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits until the activity starts another one and returns its intent (not taken off). */
	static Intent started(final Activity from) throws Exception {
		waitFor("an activity started from " + from.getClass().getSimpleName(),
				() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).peekNextStartedActivity();
	}
}
