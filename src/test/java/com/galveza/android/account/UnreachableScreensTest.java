/*
 * Starts three screens the app never opens by itself, each from an intent carrying the extras its
 * code reads, and checks their effect on the stub server and the stored preferences. Each test
 * signs in through the inherited signIn helper; the first test does so only after the screen under
 * test has changed the server address. Each screen is driven with type and click. Work that
 * reaches the server is awaited with waitFor, because it runs off the test thread.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.OnlineStatus;
import com.galveza.android.app.ui.SysServiceUrlActivity;
import com.galveza.android.app.ui.UserInfoActivity;
import com.galveza.android.app.ui.vertify.InputCodeActivity;
import com.galveza.android.app.ui.vertify.VertifyActivity;
import com.galveza.android.app.ui.vertify.VertifySuccessActivity;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.UserPeek;

/**
 * Screens nothing in the app starts, started by their intents with the extras
 * their code reads.
 */
public class UnreachableScreensTest extends AccountTest {

	@Test
	public void serverAddressScreenPointsTheAppAtAServer() throws Exception {
		// The saved address first points at a host under the reserved .invalid domain, which never
		// resolves, so the later sign-in can reach the stub server only if the screen stored the
		// typed host.
		ServiceURL.saveServiceURL("nowhere.invalid");
		SysServiceUrlActivity screen = Robolectric.buildActivity(SysServiceUrlActivity.class).setup().get();
		type(screen, R.id.server_url, server.getHost());
		click(screen, R.id.commit);
		// Committing closes the screen, and the sign-in that follows lands on MainActivity, which
		// shows the new address is the one in use.
		assertEquals(true, screen.isFinishing());
		assertEquals(MainActivity.class.getName(), signIn("13800000003", "carol123").getComponent().getClassName());
	}

	@Test
	public void onlineStatusScreenSetsTheStatus() throws Exception {
		signIn("13800000003", "carol123");
		// The screen takes its starting status from the userStatus extra, so the intent must carry
		// it.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), OnlineStatus.class)
				.putExtra(UserInfoActivity.userStatus, "online");
		OnlineStatus screen = Robolectric.buildActivity(OnlineStatus.class, start).setup().get();
		click(screen, R.id.status_busy);
		// The change is sent off the main thread, so the test polls the server's record of user
		// 13800000003 until it reads busy.
		waitFor("the busy status on the server", () -> "busy".equals(UserPeek.user(server, "13800000003").get("onlineStatus").asText()));
		UserPreferences.setUserTokens("expired"); // the server refuses the next change
		click(screen, R.id.status_stealth);
		waitToast(R.string.userinfo_fail);
		// A failed change must leave the status at busy, so the result the screen sets on leaving
		// still carries busy and not stealth.
		click(screen, R.id.back);
		assertEquals("busy", org.robolectric.Shadows.shadowOf(screen).getResultIntent().getStringExtra(UserInfoActivity.userStatus));
	}

	@Test
	public void mobileVerificationSendsTheCodeAndBindsTheNumber() throws Exception {
		signIn("13800000003", "carol123");
		com.galveza.android.business.moudle.UserDTO me = UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		me.setMobileAuthed(false); // the number is not verified yet
		UserPreferences.saveUserInfo(me);
		// The profile was saved with the mobile flag cleared before this screen starts, so it has
		// a number still to verify.
		final VertifyActivity verify = Robolectric.buildActivity(VertifyActivity.class).setup().get();
		type(verify, R.id.mobile_input, "13800000003");
		// captcha supplies the image code this screen shows, so the request passes the image
		// check.
		type(verify, R.id.imagecode_input, captcha(verify));
		click(verify, R.id.submit_btn);
		started(verify);
		InputCodeActivity input = follow(verify, InputCodeActivity.class);
		// The stub server keeps the code it sent under the FindPassword kind and this number, and
		// that code is typed in as the user would.
		type(input, R.id.passcode_input, server.code("FindPassword", "13800000003"));
		click(input, R.id.submit_passcode_button);
		assertEquals(VertifySuccessActivity.class.getName(), next(input).getComponent().getClassName());
		// Once used, the code is gone from the server, and the stored profile now marks the number
		// as verified.
		assertNull("the code was used", server.code("FindPassword", "13800000003"));
		assertTrue(UserPreferences.getUserDTO(UserPreferences.getEnterpriseId(), UserPreferences.getUserId()).isMobileAuthed());
	}
}
