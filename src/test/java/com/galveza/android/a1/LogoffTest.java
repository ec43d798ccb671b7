package com.galveza.android.a1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;

import stubserver.A1Peek;

/** Job 26: log off from the More tab (the server forgets the login; back to the login screen). */
public class LogoffTest extends A1Test {

	@Test
	public void logOffFromTheMoreTab() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		assertTrue(A1Peek.loggedIn(server, "13800000003"));
		moreTab(main);
		click(main, R.id.exit);
		AdminTest.confirmDialogButton(R.id.alert_two); // log off
		Intent relogin = next(main);
		assertEquals(MainActivity.class.getName(), relogin.getComponent().getClassName());
		assertEquals(2, relogin.getIntExtra("cmd", 0));
		assertFalse(SysPreferences.isRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId()));
		waitFor("the logoff call", () -> !A1Peek.loggedIn(server, "13800000003"));
	}
}
