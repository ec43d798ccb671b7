/*
 * Checks what the message service does once a user signs in. The colleague list and an offline
 * system message are stored locally, and read-only pseudo-chats open with the input bar gone.
 * Pushes from the stub server about presence, the personal disk, a locked account and forced
 * offline reach the app as provider updates, broadcasts or a dialog. Server events are triggered
 * through server.messaging. A Peer socket stands in for user 4 coming online. The broadcast helper
 * scans the intents the application has broadcast so far.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.preferences.UserPreferences;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The message service's start flow (colleagues, offline system messages, groups, the
 * channel); the system pseudo-chat; presence and account pushes.
 */
public class ServiceTest extends ColleagueJobTest {

	/**
	 * Scans every intent the application has broadcast, in order, and reports whether any carries
	 * the action; with none broadcast it returns false.
	 */
	private static boolean broadcast(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startSyncsColleaguesAndOfflineSystemMessages() throws Exception {
		// Queued before sign-in, so it can only reach the app through the start flow's offline
		// sync, not as a live push.
		server.messaging.sysMsg(3, "Maintenance", "The disk is read-only tonight", null, null);
		signIn("13800000003", "carol123");
		UserProvider users = new UserProvider(RuntimeEnvironment.getApplication());
		// The seeded enterprise is expected to hold four colleagues after the sync.
		assertEquals(4, users.queryAllUsers(UserPreferences.getEnterpriseId()).size());
		assertEquals("Dave Sales", users.queryUserByUserId(UserPreferences.getEnterpriseId(), 4).getRealName());
		waitFor("the offline system message kept", new Callable<Boolean>() {
			public Boolean call() {
				// The history is read for receiver -10086, the receiver id this test also uses to
				// open the system chat.
				return !new ChatProvider(RuntimeEnvironment.getApplication())
						.getChatHistroy(UserPreferences.getEnterpriseId(), 3, 3, -10086, 0, 10).isEmpty();
			}
		});

		// the system pseudo-chat: read only, and a live system message shows in it
		Intent i = intent(ChatActivity.class);
		i.putExtra("key_receiver", -10086L);
		ChatActivity sys = start(ChatActivity.class, i);
		// A GONE input layout is what makes the pseudo-chat read only.
		assertEquals(View.GONE, sys.findViewById(R.id.chat_input_layout).getVisibility());
		final ListView list = ((PullToRefreshListView) sys.findViewById(R.id.chat_record_list)).getRefreshableView();
		final int before = list.getAdapter().getCount();
		// Sent after the chat is open, so the count rising above before shows a live message was
		// appended.
		server.messaging.sysMsg(3, "Upgrade", "New version", null, null);
		waitFor("the live system message", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > before;
			}
		});
		// the system message opens in its own page
		Screens.tapIn(Screens.rowOnScreen(list, "Upgrade"), R.id.sys_msg_item);
		assertTrue(hasText(sys.findViewById(R.id.main_view), "New version"));

		// the Welberen and approval pseudo-chats are read only too
		for (long pseudo : new long[] { -10088L, -10000L }) {
			Intent p = intent(ChatActivity.class);
			p.putExtra("key_receiver", pseudo);
			assertEquals(View.GONE, start(ChatActivity.class, p).findViewById(R.id.chat_input_layout).getVisibility());
		}
	}

	@Test
	public void presenceAndAccountPushes() throws Exception {
		signIn("13800000003", "carol123");
		final UserProvider users = new UserProvider(RuntimeEnvironment.getApplication());
		// Connecting a socket as user 4 is what the server reports as that colleague coming
		// online.
		Peer dave = new Peer(server.getHost(), 4);
		waitFor("Dave online", new Callable<Boolean>() {
			public Boolean call() {
				return "online".equals(users.queryUserByUserId(UserPreferences.getEnterpriseId(), 4).getOnlineStatus());
			}
		});
		// Closing the socket is expected to make the server push an offline status for user 4.
		dave.close();
		waitFor("Dave offline", new Callable<Boolean>() {
			public Boolean call() {
				return "offline".equals(users.queryUserByUserId(UserPreferences.getEnterpriseId(), 4).getOnlineStatus());
			}
		});

		server.messaging.disablePersonalDisk(3);
		waitFor("the personal disk turned off", new Callable<Boolean>() {
			public Boolean call() {
				// Both the PersonalDiskOC broadcast and the stored user's disk flag turning false
				// are required.
				return broadcast(PersonalDiskOC.BROADCAST_ACTION) && !UserPreferences.getUserDTO().isDiskEnabled();
			}
		});
		server.messaging.lockUser(3);
		waitFor("the locked user told", new Callable<Boolean>() {
			public Boolean call() {
				return broadcast(UserLockedProcess.ACTION);
			}
		});
	}

	/** A ForOffl push (the account logged in elsewhere): the main screen asks to log in again. */
	@Test
	public void forcedOfflineTheMainScreenSaysSo() throws Exception {
		com.galveza.android.app.ui.MainActivity main = loginWithService("13800000003", "carol123");
		server.messaging.forceOffline(3);
		final String text = main.getString(R.string.login_other);
		// The notice is found as the latest shown dialog whose window contains the login_other
		// text.
		waitFor("the main screen's notice", () -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
		});
		// Checked after the dialog, so the ForceOfflineProcess broadcast has already been sent by
		// then.
		assertTrue(broadcast(com.galveza.android.message.process.ForceOfflineProcess.ACTION));
	}
}
