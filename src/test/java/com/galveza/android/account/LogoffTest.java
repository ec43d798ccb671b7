/*
 * Logs in, logs off from the More tab through its confirm dialog, and checks that the main screen
 * is relaunched with command 2. It also checks that the remember flag is cleared and that the stub
 * server stops counting the account as logged in.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;

import stubserver.UserPeek;

/** Log off from the More tab (the server forgets the login; back to the login screen). */
public class LogoffTest extends AccountTest {

	@Test
	public void logOffFromTheMoreTab() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		assertTrue(UserPeek.loggedIn(server, "13800000003"));
		moreTab(main);
		click(main, R.id.exit);
		AdminTest.confirmDialogButton(R.id.alert_two); // log off
		Intent relogin = next(main);
		assertEquals(MainActivity.class.getName(), relogin.getComponent().getClassName());
		assertEquals(2, relogin.getIntExtra("cmd", 0));
		assertFalse(SysPreferences.isRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId()));
		// The logoff call finishes after the screen change, so the server state is polled rather
		// than asserted at once.
		waitFor("the logoff call", () -> !UserPeek.loggedIn(server, "13800000003"));
	}
}
