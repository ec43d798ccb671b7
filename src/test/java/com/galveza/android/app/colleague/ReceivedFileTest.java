/*
 * Exercises two pushes arriving in an open chat with user 4. The first is a file uploaded to
 * /upload/single, which the signed-in user accepts into the personal disk. The second is a
 * six-byte voice clip uploaded to /upload/send/voice, which the app stores, lists and plays.
 * Uploads go through Peer.upload with the token from server.messaging.signIn(4). waitFor then
 * polls the chat list, the server, or ChatActivity's palyvoice field until the app's asynchronous
 * handling catches up.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A local file and a voice message a colleague sends, received in the open chat. */
public class ReceivedFileTest extends ColleagueJobTest {

	/**
	 * Set by chatWithDave so the voice test can later read the activity's palyvoice field by
	 * reflection.
	 */
	private ChatActivity chat;

	/**
	 * Opens the chat with receiver 4, keeps the activity in the chat field and returns the
	 * ListView behind the pull-to-refresh wrapper.
	 */
	private ListView chatWithDave() {
		Intent i = intent(ChatActivity.class);
		i.putExtra("key_receiver", 4L);
		chat = start(ChatActivity.class, i);
		return ((PullToRefreshListView) chat.findViewById(R.id.chat_record_list)).getRefreshableView();
	}

	@Test
	public void acceptALocalFileFromAColleague() throws Exception {
		signIn("13800000003", "carol123");
		final ListView list = chatWithDave();
		// Dave's app uploads a file sent in chat; the server pushes "sendfile" to Carol
		Peer.upload(server.getBaseUrl(), server.messaging.signIn(4), "/upload/single",
				"{\"fileType\":\"sendfile\",\"receiverId\":3,\"fileName\":\"agenda.txt\"}", "agenda.txt", "1. budget\n".getBytes("UTF-8"));
		waitFor("the offered file in the chat", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "agenda.txt") >= 0;
			}
		});
		// The accept control is receiver_layout inside the file's row; confirmDialog then confirms
		// the prompt it raises.
		Screens.tapIn(Screens.rowOnScreen(list, "agenda.txt"), R.id.receiver_layout);
		confirmDialog();
		waitFor("the file in Carol's personal disk", new Callable<Boolean>() {
			public Boolean call() {
				// A non-null id for agenda.txt under "onlinedisk" with owner 3 shows the server
				// copied the file into that user's disk.
				return server.messaging.itemId("onlinedisk", 3, "agenda.txt") != null;
			}
		});
	}

	@Test
	public void voiceFromAColleagueIsFetchedAndShown() throws Exception {
		signIn("13800000003", "carol123");
		final ListView list = chatWithDave();
		// The row count is taken before the upload, so any growth afterwards is the pushed voice
		// message.
		final int before = list.getAdapter().getCount();
		Peer.upload(server.getBaseUrl(), server.messaging.signIn(4), "/upload/send/voice",
				"{\"fileType\":\"sendvoice\",\"receiverId\":3,\"fileName\":\"hello.amr\"}", "hello.amr", new byte[] { 35, 33, 65, 77, 82, 10 });
		waitFor("the voice row", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > before;
			}
		});
		// The stored history for the chat with user 4 is read back through ChatProvider; its first
		// row must carry the type SVoice.
		List<ChatMessgeDTO> rows = new ChatProvider(RuntimeEnvironment.getApplication()).getChatHistroy(
				UserPreferences.getEnterpriseId(), 3, 3, 4, 0, 10);
		ChatMessgeDTO voice = rows.get(0);
		assertTrue(voice.getType() + " " + voice.getBody(), "SVoice".equals(voice.getType()));

		// tap the bubble: the fetched file plays (the host's player is told the file's length)
		String saved = new com.galveza.android.file.QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), "hello.amr").getNativeFile().getAbsolutePath();
		// The saved file must hold exactly the six bytes uploaded, showing the app fetched the
		// whole clip.
		assertTrue(new java.io.File(saved).length() == 6);
		// Robolectric's shadow player only knows sources with registered media info; here the
		// duration is 1000 ms with no preparation delay.
		org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(saved),
				new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
		final ChatActivity chat = this.chat;
		Screens.frame();
		// Only rows currently laid out are children, so the first visible row holding
		// rec_voice_layout is the one tapped.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getChildAt(i).findViewById(R.id.rec_voice_layout) != null) {
				Screens.tap(list.getChildAt(i).findViewById(R.id.rec_voice_layout));
				break;
			}
		}
		final java.lang.reflect.Field playing = ChatActivity.class.getDeclaredField("palyvoice");
		playing.setAccessible(true);
		final String file = saved;
		// Playback is judged by palyvoice becoming the saved file's path, not by the shadow
		// player's state.
		waitFor("the voice playing", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return file.equals(playing.get(chat));
			}
		});
	}
}
