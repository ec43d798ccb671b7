package com.galveza.android.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.service.WelberenUpdateService;
import com.galveza.android.app.ui.AppLoadActivity;
import com.galveza.android.app.ui.AppUpdateActivity;
import com.galveza.android.app.ui.LoginNewActivity;
import com.galveza.android.app.ui.register.RegisterActivity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check offers a newer version, which is accepted and downloaded; put off at
 * start, it leaves the launch screen's register/login bar.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the server keeps the newer version the second test sets
public class UpdateTest extends AccountTest {

	static void checkForUpdate() throws Exception {
		Robolectric.buildService(WelberenUpdateService.class).create().startCommand(0, 1);
		Thread.sleep(1500); // the check runs on its own thread
		idle();
	}

	@Test
	public void aNewerVersionIsOfferedAcceptedAndDownloaded() throws Exception {
		final LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		checkForUpdate();
		assertNull("no newer version, nothing offered", ShadowDialog.getLatestDialog());

		byte[] apk = "PK\u0003\u0004 welberen 9.9".getBytes("UTF-8");
		server.setUpdatePackage("welberen-9.9.apk", apk);
		server.setUpdate("9.9", false, server.getBaseUrl() + "/mobile/welberen-9.9.apk", "Faster transfers");
		checkForUpdate();
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
		Screens.tap(Screens.dialog().findViewById(R.id.enter));
		final AppUpdateActivity update = follow(login, AppUpdateActivity.class);
		Intent install = next(update);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void versionsAreComparedPartByPartAsNumbers() throws Exception {
		Robolectric.buildActivity(LoginNewActivity.class).setup();
		server.setUpdate("2.10", false, server.getBaseUrl() + "/mobile/welberen-2.10.apk", "Faster transfers");
		checkForUpdate(); // 2.10 is newer than this app's 2.7.1
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
	}

	@Test
	public void anOfferPutOffAtStartLeavesTheRegisterAndLoginBar() throws Exception {
		server.setUpdate("9.9", false, server.getBaseUrl() + "/mobile/welberen-9.9.apk", "Faster transfers");
		ActivityController<AppLoadActivity> start = Robolectric.buildActivity(AppLoadActivity.class).create().start();
		WelberenUpdateService check = Robolectric.buildService(WelberenUpdateService.class).create().startCommand(0, 1).get(); // as the launch screen does
		AlarmManager alarms = (AlarmManager) check.getSystemService(Context.ALARM_SERVICE);
		long end = System.currentTimeMillis() + 20000;
		while (shadowOf(alarms).peekNextScheduledAlarm() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20); // the offer is sent (and its repeat set) on the check's thread
		}
		AppLoadActivity load = start.resume().visible().get();
		shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm()); // the offer's repeat, within the screen's 300 ms wait
		waitFor("the update offer", () -> ShadowDialog.getLatestDialog() != null);
		Screens.tap(Screens.dialog().findViewById(R.id.cancel));
		assertEquals(View.VISIBLE, load.findViewById(R.id.nav_menubar).getVisibility());
		click(load, R.id.appload_register);
		assertEquals(RegisterActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		click(load, R.id.appload_login);
		assertEquals(LoginNewActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}
}
