/*
 * Sends one text from user 3 to user 4 in ChatActivity and finds it in the local history screen.
 * Once the stub server holds the text, it also finds it in the server history opened from there.
 * Clearing the local history must then empty both the chat provider's stored rows and the shown
 * list.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.app.ui.colleague.ChatHistoryActivity;
import com.galveza.android.app.ui.colleague.ServerChatHistoryActivity;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The local chat history and clearing it; the server's chat history. */
public class ChatHistoryTest extends ColleagueJobTest {

	/**
	 * The list sits inside a pull-to-refresh wrapper, and getRefreshableView returns the inner
	 * ListView whose rows rowWithText searches.
	 */
	private static ListView list(android.app.Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.chat_record_list)).getRefreshableView();
	}

	@Test
	public void localAndServerHistoryThenClear() throws Exception {
		signIn("13800000003", "carol123");
		Intent i = intent(ChatActivity.class);
		i.putExtra("key_receiver", 4L);
		ChatActivity chat = start(ChatActivity.class, i);
		((EditText) chat.findViewById(R.id.chat_input)).setText("minutes are ready");
		Screens.tap(chat.findViewById(R.id.sent));

		Intent h = intent(ChatHistoryActivity.class);
		h.putExtra("key_receiver", 4L);
		final ChatHistoryActivity history = start(ChatHistoryActivity.class, h);
		waitFor("the local history", new Callable<Boolean>() {
			public Boolean call() {
				// The adapter stays null until the history has loaded, so it is checked before the
				// rows are searched.
				return list(history).getAdapter() != null && rowWithText(list(history), "minutes are ready") >= 0;
			}
		});

		// the server's history is read once the text has reached the server
		waitFor("the text kept on the server", () -> stubserver.Held.chatKept(server, "minutes are ready"));
		Screens.tap(history.findViewById(R.id.server_chat_history));
		final ServerChatHistoryActivity onServer = follow(history, ServerChatHistoryActivity.class);
		waitFor("the server's history", new Callable<Boolean>() {
			public Boolean call() {
				return list(onServer).getAdapter() != null && rowWithText(list(onServer), "minutes are ready") >= 0;
			}
		});

		// Clearing asks for confirmation first. After confirming, the provider's history for user
		// 3 with user 4 must be null or empty, and the list must no longer show the text.
		Screens.tap(history.findViewById(R.id.clear_chat_history));
		confirmDialog();
		java.util.List<?> left = new ChatProvider(RuntimeEnvironment.getApplication())
				.getChatHistroy(UserPreferences.getEnterpriseId(), 3, 3, 4, 0, 100);
		assertTrue(left == null || left.isEmpty());
		assertTrue(rowWithText(list(history), "minutes are ready") < 0);
	}
}
