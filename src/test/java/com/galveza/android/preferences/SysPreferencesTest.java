/*
 * Covers the saved logins kept per enterprise and user. It checks the remember-me flag and saved
 * password, the newest login per login type, and offline login against the saved password.
 */
package com.galveza.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galveza.android.business.moudle.LoginInfoDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The saved logins the login screen and the automatic login rest on. */
@RunWith(RobolectricTestRunner.class)
public class SysPreferencesTest {

	@Test
	public void rememberMeIsPerUserAndTheNewestLoginOfAnAccountReplacesTheOld() {
		// Alice (user 1) and Bob (user 2) are both saved with remember-me, at times 100 and 200.
		SysPreferences.saveOrUpdateLoginInfo(login("Account", "alice", "alice123", 1, true, 100));
		SysPreferences.saveOrUpdateLoginInfo(login("Account", "bob", "bob123", 2, true, 200));
		assertTrue(SysPreferences.isRember(1, 1));
		assertEquals("alice123", SysPreferences.getRandomstr(1, 1).getPassword());
		// Bob has the later time, so he is the last login of the "Account" type.
		assertEquals("bob", SysPreferences.getLastLoginUser("Account").getUsername());

		// the same account typed in another case, newer, without remember-me
		SysPreferences.saveOrUpdateLoginInfo(login("Account", "ALICE", "alice456", 1, false, 300));
		// The upper-case entry with user id 1 replaced Alice's: remember-me is now off and the
		// password is the new one.
		assertFalse(SysPreferences.isRember(1, 1));
		assertEquals("alice456", SysPreferences.getRandomstr(1, 1).getPassword());
		assertEquals("ALICE", SysPreferences.getLastLoginUser("Account").getUsername());

		// Clears only the flag; the saved password stays, as the next lines show.
		SysPreferences.deleteRember(1, 2);
		assertFalse(SysPreferences.isRember(1, 2));
		assertEquals("bob123", SysPreferences.getRandomstr(1, 2).getPassword());
		// No login of this type was saved, so there is no last user.
		assertNull(SysPreferences.getLastLoginUser("Quick"));
	}

	@Test
	public void offlineLoginNeedsTheSavedPasswordOfTheSameAccount() {
		SysPreferences.saveOrUpdateLoginInfo(login("Account", "carol", "carol123", 3, true, 100));
		// The user name differs from the saved one only in case, and the attempt carries no ids;
		// the result takes user 3 and enterprise 1 from the saved entry.
		LoginInfoDTO local = SysPreferences.localLogin(login("Account", "Carol", "carol123", 0, false, 200));
		assertEquals(3, local.getUserId());
		assertEquals(1, local.getEntId());
		// A wrong password, another login type or an unknown user each give null.
		assertNull(SysPreferences.localLogin(login("Account", "carol", "carol124", 0, false, 200)));
		assertNull(SysPreferences.localLogin(login("Quick", "carol", "carol123", 0, false, 200)));
		assertNull(SysPreferences.localLogin(login("Account", "dave", "carol123", 0, false, 200)));
	}

	/**
	 * The enterprise is 1 for any real user and 0 when the user id is 0, as in the offline
	 * attempts, which carry no ids.
	 */
	static LoginInfoDTO login(String mode, String username, String password, long userId, boolean remember,
			long time) {
		LoginInfoDTO info = new LoginInfoDTO();
		info.setLoginType(mode);
		info.setEnterprise("");
		info.setUsername(username);
		info.setPassword(password);
		info.setEntId(userId == 0 ? 0 : 1);
		info.setUserId(userId);
		info.setLoginIsrember(remember);
		info.setUpdateTime(time);
		return info;
	}
}
