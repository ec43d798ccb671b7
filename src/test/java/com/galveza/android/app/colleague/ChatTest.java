package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.preferences.UserPreferences;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 7: one-to-one text chat through the message channel. */
public class ChatTest extends ColleagueJobTest {

	private static ChatActivity openChat(long with) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		i.putExtra("key_receiver", with);
		return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
	}

	private static List<ChatMessgeDTO> rows(long me, long with) {
		return new ChatProvider(RuntimeEnvironment.getApplication()).getChatHistroy(UserPreferences.getEnterpriseId(),
				me, me, with, 0, 100);
	}

	@Test
	public void sendAndReceiveText() throws Exception {
		signIn("13800000003", "carol123");
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			final ChatActivity chat = openChat(4);
			((EditText) chat.findViewById(R.id.chat_input)).setText("hello Dave");
			chat.findViewById(R.id.sent).performClick();
			waitFor("Dave's phone gets the text", new Callable<Boolean>() {
				public Boolean call() {
					return dave.got("Chat", "hello Dave");
				}
			});
			waitFor("the row marked sent", new Callable<Boolean>() {
				public Boolean call() {
					List<ChatMessgeDTO> r = rows(3, 4);
					return !r.isEmpty() && "sendsucess".equals(r.get(0).getStatus());
				}
			});
			assertEquals("", ((EditText) chat.findViewById(R.id.chat_input)).getText().toString());

			dave.send("Chat", 3, null, "hi Carol");
			final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_record_list)).getRefreshableView();
			waitFor("the reply shown in the open chat", new Callable<Boolean>() {
				public Boolean call() {
					return rowWithText(list, "hi Carol") >= 0;
				}
			});
			List<ChatMessgeDTO> r = rows(3, 4);
			assertTrue(r.get(0).getBody().contains("hi Carol") || r.get(r.size() - 1).getBody().contains("hi Carol"));
		} finally {
			dave.close();
		}
	}
}
