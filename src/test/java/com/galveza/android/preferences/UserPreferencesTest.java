/*
 * Checks that the token and the admin roles follow whichever user saveLastUser made current.
 * Switching between three users shows that each setting is read from the current user's own store.
 */
package com.galveza.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galveza.android.business.moudle.UserDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The per-user settings the jobs read for "the current user" (the last user who logged in). */
@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

	@Test
	public void tokenAndRolesBelongToTheLastUser() {
		// Enterprise 1, user 1 becomes current; the getters below read this user.
		SysPreferences.saveLastUser(1, 1);
		assertEquals(1, UserPreferences.getEnterpriseId());
		assertEquals(1, UserPreferences.getUserId());
		UserPreferences.setUserTokens("token-alice");
		// Both saves run while user 1 is current, yet user 2's type shows up only once user 2 is
		// current, so each save goes to the user in the DTO.
		UserPreferences.saveUserInfo(user(1, 2));
		UserPreferences.saveUserInfo(user(2, 3));
		// User type 2 is the super admin; user 2's type 3 gives admin without super admin.
		assertTrue(UserPreferences.isSuperAdmin());

		SysPreferences.saveLastUser(1, 2);
		// The token was set only for user 1.
		assertNull(UserPreferences.getToken());
		assertTrue(UserPreferences.isAdmin());
		assertFalse(UserPreferences.isSuperAdmin());

		SysPreferences.saveLastUser(1, 3);
		// User 3 has no saved info, so it is not an admin.
		assertFalse(UserPreferences.isAdmin());

		SysPreferences.saveLastUser(1, 1);
		// Switching back brings user 1's token back.
		assertEquals("token-alice", UserPreferences.getToken());
	}

	private static UserDTO user(long userId, int userType) {
		UserDTO user = new UserDTO();
		user.setEntId(1);
		user.setUserId(userId);
		user.setUserType(userType);
		return user;
	}
}
