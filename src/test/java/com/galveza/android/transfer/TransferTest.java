package com.galveza.android.transfer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galveza.android.app.service.WelberenService;

import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.JSON;

import org.junit.Before;

import com.galveza.android.app.SaveRouteData;

import org.codehaus.jackson.map.ObjectMapper;
import com.galveza.android.testing.ServerTest;

import org.robolectric.RuntimeEnvironment;

/**
 * Base of the transfer jobs' tests. The host does what Android does for the app's service
 * (ServerTest.runStartedService): the WelberenService the app started (after login) is created
 * and started with the app's intent, and its binder is what the screens' WelberenConnection
 * receives when they bind.
 */
public abstract class TransferTest extends ServerTest {

	/** Each test is a fresh start of the app: no disk route kept from another test's screens. */
	@Before
	public void freshRoutes() {
		SaveRouteData.getInstance().clear();
	}

	/**
	 * Until the main screen opens: logs in through the login screen and waits for it to start the
	 * next screen (the login and the service start are done by then).
	 */
	protected static void signIn(String mobile, String password) throws Exception {
		shadowOf(signIn(mobile, password, false)).getNextStartedActivity();
	}

	/** A cloud file as the file lists give it (server.item), for the screens' "filedto". */
	protected static FileNewDTO cloudFile(String space, long ownerId, String path) throws Exception {
		return JSON.fromJsonAsObject(server.item(space, ownerId, path), FileNewDTO.class);
	}

	/** The content of a cloud file as the server holds it. */
	protected static String cloudText(String space, long ownerId, String path) throws Exception {
		String item = server.item(space, ownerId, path);
		return item == null ? null : new ObjectMapper().readTree(item).get("content").getTextValue();
	}

	/** The next start of WelberenService the app asked for (the login starts the meeting's version check too). */
	protected static Intent startedService() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (WelberenService.ACTION.equals(i.getAction())) {
				return i;
			}
		}
		return null;
	}
}
