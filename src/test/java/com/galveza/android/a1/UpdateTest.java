package com.galveza.android.a1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;

import com.galveza.android.app.service.WelberenUpdateService;
import com.galveza.android.app.ui.AppUpdateActivity;
import com.galveza.android.app.ui.LoginNewActivity;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: the update check offers a newer version, which is accepted and downloaded. */
public class UpdateTest extends A1Test {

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
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.enter).performClick();
		idle();
		final AppUpdateActivity update = follow(login, AppUpdateActivity.class);
		Intent install = next(update);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
