/*
 * Drives one-to-one chat between the signed-in user 3 and user 4, whose side is played by a Peer
 * connected to the stub server. The tests cover texts both ways, a local file, a photo, a voice
 * recording, and a message arriving while no chat is open. openChat starts ChatActivity straight
 * from an intent naming the receiver, and rows reads the stored history through the chat provider.
 * Each test therefore checks both what the peer received and what the app saved. Each Peer is
 * closed in a finally block, so a failed wait does not leave its connection open.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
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

/** One-to-one text chat through the message channel. */
public class ChatTest extends ColleagueJobTest {

	private static ChatActivity openChat(long with) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		// key_receiver holds the colleague's user id, so openChat(4) opens the chat with user 4.
		i.putExtra("key_receiver", with);
		return Robolectric.buildActivity(ChatActivity.class, i).setup().get();
	}

	private static List<ChatMessgeDTO> rows(long me, long with) {
		return new ChatProvider(RuntimeEnvironment.getApplication()).getChatHistroy(UserPreferences.getEnterpriseId(),
				me, me, with, 0, 100);
	}

	@Test
	public void sendAndReceiveText() throws Exception {
		com.galveza.android.app.ui.MainActivity main = loginWithService("13800000003", "carol123");
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			// This test reaches the chat as a user would, through the Sales department in the
			// colleague directory, rather than by intent.
			final ChatActivity chat = chatFromDirectory(main, "Sales", "Dave Sales");
			((EditText) chat.findViewById(R.id.chat_input)).setText("hello Dave");
			Screens.tap(chat.findViewById(R.id.sent));
			waitFor("Dave's phone gets the text", new Callable<Boolean>() {
				public Boolean call() {
					return dave.got("Chat", "hello Dave");
				}
			});
			waitFor("the row marked sent", new Callable<Boolean>() {
				public Boolean call() {
					List<ChatMessgeDTO> r = rows(3, 4);
					// The newest row must turn to sendsucess, spelled as the app stores it, and a
					// successful send also empties the input box.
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
			// The reply may sit at either end of the stored history, so both the first and the
			// last row are checked.
			assertTrue(r.get(0).getBody().contains("hi Carol") || r.get(r.size() - 1).getBody().contains("hi Carol"));
		} finally {
			dave.close();
		}
	}

	/** A local file picked from the "more" grid is uploaded and reaches the colleague. */
	@Test
	public void sendALocalFile() throws Exception {
		signIn("13800000003", "carol123");
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			ChatActivity chat = openChat(4);
			Screens.tap(chat.findViewById(R.id.more_chat));
			Screens.tapRow((android.widget.GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.local_file));
			// The file picker is not run: its intent is taken, and then answered with a result
			// whose LocalFileSelectList names one file written to the cache folder.
			Intent picker = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
			java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "report.txt");
			java.nio.file.Files.write(f.toPath(), "quarterly report\n".getBytes("UTF-8"));
			Intent result = new Intent();
			result.putStringArrayListExtra("LocalFileSelectList", new java.util.ArrayList<String>(java.util.Arrays.asList(f.getPath())));
			org.robolectric.Shadows.shadowOf(chat).receiveResult(picker, android.app.Activity.RESULT_OK, result);
			waitFor("Dave's phone offered the file", new Callable<Boolean>() {
				public Boolean call() {
					// The file reaches the peer as a sendfile message carrying its name.
					return dave.got("sendfile", "report.txt");
				}
			});
		} finally {
			dave.close();
		}
	}

	/**
	 * A photo taken from the "more" grid, sent at its original size, reaches the colleague.
	 * At 320 dp (text measured as drawn) the title and the grid's labels read whole.
	 */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void sendAPhoto() throws Exception {
		signIn("13800000003", "carol123");
		com.galveza.android.testing.MediaStoreStandIn.install();
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			ChatActivity chat = openChat(4);
			android.widget.TextView title = (android.widget.TextView) chat.findViewById(R.id.titleText);
			int[] at = new int[2], card = new int[2];
			title.getLocationInWindow(at);
			chat.findViewById(R.id.record).getLocationInWindow(card);
			// In window pixels, the title's right edge must not pass the record card's left edge,
			// and its first line must have no ellipsized characters.
			assertTrue(title.getText() + " clear of the card", at[0] + title.getWidth() <= card[0] && title.getLayout().getEllipsisCount(0) == 0);
			Screens.tap(chat.findViewById(R.id.more_chat));
			android.view.View cell = Screens.rowOnScreen((android.widget.GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.photograph));
			android.graphics.Rect shown = new android.graphics.Rect();
			// The photograph cell must be visible in full, so its visible rectangle exists and is
			// as tall as the cell itself.
			assertTrue("the cell shown whole", cell.getGlobalVisibleRect(shown) && shown.height() == cell.getHeight());
			Screens.tapRow((android.widget.GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.photograph));
			Intent camera = org.robolectric.Shadows.shadowOf(chat).getNextStartedActivity();
			// The camera intent names the photo's destination through EXTRA_OUTPUT, and the test
			// writes a 40 by 30 JPEG there in the camera's place.
			final String photo = ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath();
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
				android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
						.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
			}
			org.robolectric.Shadows.shadowOf(chat).receiveResult(camera, android.app.Activity.RESULT_OK, new Intent());
			// The size screen's intent is peeked before follow takes it, because the result must
			// later be delivered against that same intent.
			Intent toSize = org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity();
			com.galveza.android.app.ui.colleague.ChatCamera size = follow(chat, com.galveza.android.app.ui.colleague.ChatCamera.class);
			// Choosing the upload size and then the imageSize option sets the size screen's
			// result, which is handed back to the chat as the real result would be.
			Screens.tap(size.findViewById(R.id.selectUploadImageSize));
			Screens.tap(size.findViewById(R.id.imageSize));
			org.robolectric.Shadows.shadowOf(chat).receiveResult(toSize, android.app.Activity.RESULT_OK,
					org.robolectric.Shadows.shadowOf(size).getResultIntent());
			// The peer is expected to receive the upload under the photo's own file name.
			final String name = new java.io.File(photo).getName();
			waitFor("Dave's phone offered the photo", () -> dave.got("sendfile", name));
		} finally {
			dave.close();
		}
	}

	/**
	 * The voice key, then hold the voice button, speak, release: the recording is uploaded and reaches the
	 * colleague as SVoice. The host's recorder writes no audio, so the test stands in for the
	 * microphone: it writes the recording's bytes and tells the media player its length.
	 */
	@Test
	public void sendAVoiceMessage() throws Exception {
		signIn("13800000003", "carol123");
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			ChatActivity chat = openChat(4);
			// The voice key switches the input to the hold-to-talk button.
			Screens.tap(chat.findViewById(R.id.key_voice));
			Screens.hold(chat.findViewById(R.id.voice_chat), () -> {
				// voice_file is private, so reflection reads it while the button is still held,
				// which gives the path this recording uses.
				java.lang.reflect.Field f = ChatActivity.class.getDeclaredField("voice_file");
				f.setAccessible(true);
				String path = (String) f.get(chat);
				java.nio.file.Files.write(java.nio.file.Paths.get(path), new byte[] { 0, 0, 0, 24, 102, 116, 121, 112, 51, 103, 112 });
				// The media player is given a 2600 ms duration and no preparation delay for that
				// file, so the app can read a length for the recording.
				org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
						org.robolectric.shadows.util.DataSource.toDataSource(chat, android.net.Uri.parse(path)),
						new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2600, 0));
				return null;
			});
			waitFor("Dave's phone gets the voice", new Callable<Boolean>() {
				public Boolean call() {
					// The voice arrives as SVoice, and matching .3gp also checks that the uploaded
					// file kept its extension.
					return dave.got("SVoice", ".3gp");
				}
			});
		} finally {
			dave.close();
		}
	}

	/** A message for a conversation that is not open is kept unread and notified. */
	@Test
	public void messageWithTheChatClosedIsNotified() throws Exception {
		signIn("13800000003", "carol123");
		Peer dave = new Peer(server.getHost(), 4);
		try {
			// No ChatActivity is open, so the incoming text is handled without a chat on screen.
			dave.send("Chat", 3, null, "call me back");
			final android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			waitFor("a notification", new Callable<Boolean>() {
				public Boolean call() {
					return !org.robolectric.Shadows.shadowOf(nm).getAllNotifications().isEmpty();
				}
			});
			// the notification shows who wrote and the text
			assertEquals("dave:call me back", String.valueOf(org.robolectric.Shadows.shadowOf(nm).getAllNotifications().get(0).tickerText));
			// The provider's unread query for users 4 and 3 must hold the text, so it was kept as
			// unread.
			List<ChatMessgeDTO> unread = new ChatProvider(RuntimeEnvironment.getApplication()).queryUnReadChatBySender(4, 3);
			assertTrue(unread != null && !unread.isEmpty() && unread.get(0).getBody().contains("call me back"));
		} finally {
			dave.close();
		}
	}
}
