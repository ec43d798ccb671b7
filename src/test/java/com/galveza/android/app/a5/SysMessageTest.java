package com.galveza.android.app.a5;


import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.status.WelberenStatusManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A system message sent while Carol was away reaches her chat store when the service starts. */
public class SysMessageTest extends A5Test {

	@Test
	public void unreadSystemMessageIsFetchedOnStart() throws Exception {
		server.messaging.sysMsg(3, "Maintenance", "The server restarts at noon.", null, null);
		signIn("13800000003", "carol123");
		startService();
		waitFor("the service's start flow", new Callable<Boolean>() {
			public Boolean call() {
				return WelberenStatusManager.getInstance().getState("WelberenServiceStatus") == 3;
			}
		});
		final ChatProvider chats = new ChatProvider(RuntimeEnvironment.getApplication());
		waitFor("the system message in the chat store", new Callable<Boolean>() {
			public Boolean call() {
				return !chats.queryUnReadChatBySender(-10086L, UserPreferences.getUserId()).isEmpty();
			}
		});
	}
}
