/*
 * Covers three failure paths, each after signing in as user 3: a file offered by user 4 and
 * refused, a text sent after the message channel was shut, and a group created under a name user 4
 * already took. chatWithDave opens the chat with user 4, and rows reads up to ten stored rows of
 * that conversation. The second test reads the newest of those rows as the first one.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.app.ui.newgroup.CreateGroupActivity;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules and error paths the chat and group jobs rest on: a refused file, a text sent while
 * the channel is down, a group name already taken.
 */
public class ChatRulesTest extends ColleagueJobTest {

	private static ChatActivity chatWithDave() {
		Intent i = intent(ChatActivity.class);
		i.putExtra("key_receiver", 4L);
		return start(ChatActivity.class, i);
	}

	private static List<ChatMessgeDTO> rows() {
		return new ChatProvider(RuntimeEnvironment.getApplication()).getChatHistroy(UserPreferences.getEnterpriseId(), 3, 3, 4, 0, 10);
	}

	@Test
	public void aRefusedFileTellsTheSenderAndStaysRefused() throws Exception {
		signIn("13800000003", "carol123");
		// The Peer connects as user 4, so the test can see what reaches that side, and the finally
		// block closes it even when a wait fails.
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			ChatActivity chat = chatWithDave();
			final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_record_list)).getRefreshableView();
			// The offer is uploaded straight to the stub server as user 4 with user 3 as the
			// receiver, so it arrives in the open chat as an incoming file row.
			Peer.upload(server.getBaseUrl(), server.messaging.signIn(4), "/upload/single",
					"{\"fileType\":\"sendfile\",\"receiverId\":3,\"fileName\":\"spam.txt\"}", "spam.txt", "x".getBytes("UTF-8"));
			waitFor("the offered file", new Callable<Boolean>() {
				public Boolean call() {
					return rowWithText(list, "spam.txt") >= 0;
				}
			});
			Screens.tapIn(Screens.rowOnScreen(list, "spam.txt"), R.id.receiver_layout);
			// Tapping the row's receiver area opens an AlertButtonDialog, and its cancel button is
			// the refusal.
			Screens.tap(dialog(com.galveza.android.app.ui.dialog.AlertButtonDialog.class).cancel);
			waitFor("Dave told of the refusal", new Callable<Boolean>() {
				public Boolean call() {
					return dave.got("Chat", "spam.txt");
				}
			});
			// A refused file must not be placed in user 3's online disk.
			assertTrue(server.messaging.itemId("onlinedisk", 3, "spam.txt") == null);
			// A second tap on the same row only shows the file_rejected toast, so the refusal
			// sticks.
			Screens.tapIn(Screens.rowOnScreen(list, "spam.txt"), R.id.receiver_layout);
			assertEquals(chat.getString(R.string.file_rejected), ShadowToast.getTextOfLatestToast());
		} finally {
			dave.close();
		}
	}

	@Test
	public void aTextSentWhileTheChannelIsDownIsMarkedFailed() throws Exception {
		signIn("13800000003", "carol123");
		ChatActivity chat = chatWithDave();
		// messageCenter is a private field of the running service, so reflection reaches it to
		// finish the channel before the send.
		java.lang.reflect.Field f = com.galveza.android.service.WelberenService.class.getDeclaredField("messageCenter");
		f.setAccessible(true);
		((com.galveza.android.message.MessageCenter) f.get(service.get())).getMessageChannel().finish();
		((EditText) chat.findViewById(R.id.chat_input)).setText("anyone there?");
		Screens.tap(chat.findViewById(R.id.sent));
		waitFor("the row marked failed", new Callable<Boolean>() {
			public Boolean call() {
				List<ChatMessgeDTO> r = rows();
				// The newest row comes first, and a send made with the channel down must leave it
				// with the sendfail status.
				return r != null && !r.isEmpty() && "sendfail".equals(r.get(0).getStatus());
			}
		});
	}

	@Test
	public void aGroupNameAlreadyTakenIsRefused() throws Exception {
		signIn("13800000003", "carol123");
		// User 4 creates the group through the HTTP endpoint first, so the app's create request
		// uses a name that is already taken.
		Peer.http(server.getBaseUrl(), server.messaging.signIn(4), "POST", "/os/java/sc/group", "{\"data\":{\"groupName\":\"Taken\"}}");
		CreateGroupActivity create = start(CreateGroupActivity.class, intent(CreateGroupActivity.class));
		((EditText) create.findViewById(R.id.group_name_edit)).setText("Taken");
		Screens.tap(create.findViewById(R.id.next_step));
		final String refused = create.getString(R.string.error_same_groupname);
		waitFor("the name refused", new Callable<Boolean>() {
			public Boolean call() {
				return refused.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The group's first member is still user 4, so the refused attempt did not take the group
		// over.
		assertEquals(4L, (long) server.messaging.groupMembers("Taken").keySet().iterator().next());
	}
}
