/*
 * Drives the change-password screen opened from settings. A wrong old password must be refused
 * with its message. The right one must store the new password on the stub server, drop the
 * remembered login, and relaunch the main screen with command 2.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.ModifyPasswordActivity;
import com.galveza.android.app.ui.Setting;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.UserPeek;

/** Change the password, then be logged out to the login screen. */
public class ChangePasswordTest extends AccountTest {

	@Test
	public void changeThePasswordThenLoggedOut() throws Exception {
		Setting setting = settings("13800000003", "carol123");
		click(setting, R.id.modifyPassword);
		ModifyPasswordActivity modify = follow(setting, ModifyPasswordActivity.class);

		// The new and confirm fields already match, so the wrong old password is the only reason
		// left for the refusal.
		type(modify, R.id.old_password_edit, "Carol999");
		type(modify, R.id.new_password_edit, "Carol456");
		type(modify, R.id.confirm_password_edit, "Carol456");
		click(modify, R.id.modify_button);
		waitToast(R.string.error_wrong_pwd);

		// Only the old password is retyped; the new and confirm fields still hold Carol456 from
		// the first try.
		type(modify, R.id.old_password_edit, "carol123");
		click(modify, R.id.modify_button);
		Intent out = started(modify);
		assertEquals(text(R.string.success_change_pwd_and_logout), toast());
		assertEquals(MainActivity.class.getName(), out.getComponent().getClassName());
		// The default of 0 would show if the intent carried no cmd extra, so reading 2 proves it
		// was set.
		assertEquals(2, out.getIntExtra("cmd", 0));
		assertFalse(SysPreferences.isRember(UserPreferences.getEnterpriseId(), UserPreferences.getUserId()));
		assertTrue(UserPeek.hasPassword(server, "13800000003", "Carol456"));
	}
}
