/*
 * Logs in through the real login screen against the test server and checks which user the app then
 * stores as current.
 */
package com.galveza.android.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.testing.ServerTest;

import org.junit.Test;

public class LoginTest extends ServerTest {

	@Test
	public void loginWithMobileAndPasswordOpensTheMainScreen() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		assertNotNull(main);
		// The test server's account for this mobile number has user id 3.
		assertEquals(3L, UserPreferences.getUserId());
	}
}
