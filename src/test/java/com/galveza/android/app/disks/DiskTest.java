package com.galveza.android.app.disks;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.testing.ServerTest;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.LogonReaultDTO;
import com.galveza.business.server.UserServer;
import com.galveza.android.business.moudle.UserDTO;
import com.selrolin.welberen.dto.status.LogonMode;

import java.lang.reflect.Field;

import com.galveza.android.app.SaveRouteData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Base of the disk job tests. */
public abstract class DiskTest extends ServerTest {

	/** Each test is a fresh start of the app: no route kept from another test's screens. */
	@Before
	public void freshRoutes() {
		SaveRouteData.getInstance().clear();
	}

	/** ACRA allows one init a process, and Robolectric makes a new Application for each test. */
	@After
	public void forgetCrashReporter() throws Exception {
		Field f = org.acra.ACRA.class.getDeclaredField("mApplication");
		f.setAccessible(true);
		f.set(null, null);
	}

	/**
	 * Until the login screen reaches the main screen: signs in with the login screen's own server
	 * calls (ocid, login, user info), keeps what it keeps, and opens the main screen as it does.
	 */
	protected static MainActivity signIn(String account, String password) throws Exception {
		UserServer users = WelberenBusinessFactory.create().createUserServer();
		String ocid = users.getOCID().getData().getOcid();
		LogonReaultDTO logon = WelberenBusinessFactory.create().createUserServer()
				.login(new AndroidLogonParam(account, password, SysPreferences.getClientId(), LogonMode.Quick, ocid));
		UserDTO user = WelberenBusinessFactory.create().createUserServer().getUserInfo(logon.getToken(), logon.getUserId());
		UserPreferences.saveUserInfo(user);
		SysPreferences.saveLastUser(user.getEntId(), user.getUserId());
		UserPreferences.setUserTokens(logon.getToken());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}
}
