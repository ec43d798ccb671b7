/*
 * Walks the app as a first-time user meets it: it resolves the launcher activity from the
 * manifest, starts it, and follows each started activity through the guide and login into
 * MainActivity, then opens each of its tabs. Screen changes and server replies come
 * asynchronously, so each step waits through waitFor, either for the next started activity
 * (waitForNext) or for expected texts to appear (waitForTexts). show draws each screen into a PNG
 * and prints its visible texts. texts and collect gather those texts by walking the view tree
 * after the main looper has been idled.
 */
package com.galveza.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.AppLoadActivity;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.NavActivity;
import com.galveza.android.testing.ServerTest;
import com.welberen.m.welberen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app runs from its launcher against the replacement server, through the first-run
 * guide and the login, to the main screen and each of its four tabs. Each screen's class and
 * texts go to stdout, and its picture to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartTest extends ServerTest {

	@Test
	public void startsFromTheLauncherToTheFourTabs() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof WelberenApplication);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// The launcher entry is resolved through the package manager, so the test fails if the
		// manifest's MAIN/LAUNCHER filter points at another activity.
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
		assertEquals(AppLoadActivity.class.getName(), launchers.get(0).activityInfo.name);
		// The intent is aimed at the resolved class, so the activity receives the same launch
		// intent a device would give it.
		launch.setClassName(app, launchers.get(0).activityInfo.name);

		final AppLoadActivity load = Robolectric.buildActivity(AppLoadActivity.class, launch).setup().get();
		assertTrue(show(load, "1_launcher").contains(app.getString(R.string.app_name)));
		// The launch screen moves on by itself after its wait, and this blocks until it has
		// started the next activity.
		waitForNext(load);

		NavActivity nav = follow(load, NavActivity.class);
		assertTrue(show(nav, "2_nav").contains(app.getString(R.string.nav_start)));
		Screens.tap(nav.findViewById(R.id.nav_start));

		final LoginNewActivity login = follow(nav, LoginNewActivity.class);
		show(login, "3_login");
		((EditText) login.findViewById(R.id.mobile_username_input)).setText("13800000003");
		((EditText) login.findViewById(R.id.mobile_password_input)).setText("carol123");
		Screens.tap(login.findViewById(R.id.login_button_m));
		// The login goes to the server off the main thread, so waiting for the next started
		// activity also shows that the sign-in succeeded.
		waitForNext(login);

		final MainActivity main = follow(login, MainActivity.class);
		// the enterprise disk's root folders and file
		waitForTexts(main, "Projects", "Sales", "Handbook.txt");
		assertTrue(show(main, "4_main_disc").contains(app.getString(R.string.enterprise_files)));

		openTab(main, 1);
		waitForTexts(main, app.getString(R.string.usualcontact));
		show(main, "5_main_colleague");
		// the directory, the second page of the colleague tab
		Screens.tap(((ViewGroup) main.findViewById(R.id.topMenuBar)).getChildAt(2));
		waitForTexts(main, "Alice Admin", "Carol Engineer", "Head Office (0/4)");
		assertTrue(show(main, "6_main_colleague_directory").contains(app.getString(R.string.colleagues)));

		openTab(main, 2);
		waitForTexts(main, app.getString(R.string.menu_message), app.getString(R.string.file_status));
		show(main, "7_main_remind");

		openTab(main, 3);
		waitForTexts(main, app.getString(R.string.transfer_list), app.getString(R.string.more_setting));
		show(main, "8_main_more");
	}

	/**
	 * The disk tab is already showing when MainActivity opens, so the walk opens only tabs 1, 2
	 * and 3 by index.
	 */
	private static void openTab(MainActivity main, int index) {
		Screens.tab(main, index);
	}

	private static void waitForNext(final Activity from) throws Exception {
		waitFor("the screen after " + from.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// peekNextStartedActivity leaves the intent queued, so follow can still take it
				// after the wait.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
	}

	private static void waitForTexts(final Activity activity, final String... texts) throws Exception {
		try {
			waitFor(String.join(", ", texts), new Callable<Boolean>() {
				public Boolean call() {
					return texts(activity).containsAll(Arrays.asList(texts));
				}
			});
		} catch (AssertionError e) {
			// On a timeout the screen is saved as failed.png and its texts are printed before the
			// error is rethrown, so the report shows what was actually on screen.
			show(activity, "failed");
			throw e;
		}
	}

	/** Prints the screen's class and texts, saves its picture, and returns the texts. */
	private static List<String> show(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// At mdpi one dp is one pixel, so the w360dp-h640dp config gives a decor view, and a
		// bitmap, of about 360 by 640 pixels.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative, so the pictures land under target/screens in the directory the
		// test runs from.
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		List<String> texts = texts(activity);
		System.out.println("== " + name + ": " + activity.getClass().getName());
		for (String text : texts) {
			System.out.println("   " + text);
		}
		return texts;
	}

	/** The texts of the TextViews (buttons too) shown on the screen. */
	private static List<String> texts(Activity activity) {
		// Idling the main looper first runs pending posts and layout, so texts set by callbacks
		// are on screen before the walk.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// isShown is false for every child of a hidden parent, so returning here skips the whole
		// hidden subtree.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons extend TextView, so their labels are collected too, and blank texts are
			// dropped after trimming.
			String text = ((TextView) view).getText().toString().trim();
			if (text.length() > 0) {
				texts.add(text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Children are visited in index order, so the texts come out depth-first in view-tree
			// order.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
