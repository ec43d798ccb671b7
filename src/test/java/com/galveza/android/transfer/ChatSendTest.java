/*
 * Sends a local file in a chat with user 4 and follows it to the server. The file goes through the
 * chat menu and a picker result, and the test waits until the server holds it. It then waits until
 * the matching finished upload row exists and the chat row its tag points to reads "sendsucess".
 * These are two separate waits, because the row is updated only after the upload.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.welberen.m.welberen.R;

import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.business.moudle.SendFileTransportTag;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.JSON;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J10: a file the chat queues is sent by the background queue and its chat row marked sent. */
public class ChatSendTest extends TransferTest {

	@Test
	public void fileSentInChatReachesTheServerAndTheRowIsMarkedSent() throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), "minutes.txt");
		// Written to the root of external storage so the picker result can name it by its absolute
		// path.
		Files.write(local.toPath(), "minutes of the call\n".getBytes("UTF-8"));
		signIn("13800000003", "carol123");
		runStartedService();
		// The receiver extra opens the chat with user 4.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("key_receiver", 4L);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		// the chat's "local file" menu entry opens the picker, which returns the chosen file
		Screens.tap(chat.findViewById(R.id.more_chat));
		Screens.tapRow((GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.local_file));
		// The picker the menu entry opened; its intent is needed to deliver the result.
		Intent pickerIntent = shadowOf(chat).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().putStringArrayListExtra("LocalFileSelectList", new ArrayList<String>(Arrays.asList(local.getAbsolutePath())));
		// Returns the chosen path under the key the chat reads, as the picker would.
		shadowOf(chat).receiveResult(pickerIntent, Activity.RESULT_OK, picked);
		waitFor("the file on the server", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The file is filed under the sender, user 3, in the sendfile area.
				return server.item("sendfile", 3, "/minutes.txt") != null;
			}
		});
		assertEquals("minutes of the call\n", cloudText("sendfile", 3, "/minutes.txt"));
		final TransportProvider provider = new TransportProvider(RuntimeEnvironment.getApplication());
		waitFor("the chat row marked sent", new Callable<Boolean>() {
			public Boolean call() {
				List<TransportDTO> rows = provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sendfile", "finish");
				// Waits for exactly one finished sendfile upload for the current user.
				if (rows.size() != 1) {
					return false;
				}
				// The row's JSON tag holds the URI of the chat row the file belongs to.
				String chatUri = JSON.fromJsonAsObject(rows.get(0).getTag(), SendFileTransportTag.class).getChatUri();
				Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(chatUri), new String[] { "status" }, null, null, null);
				try {
					// An empty cursor counts as not yet sent; the status is compared as spelled.
					return c.moveToFirst() && "sendsucess".equals(c.getString(0));
				} finally {
					// Closed in finally, so the cursor is closed on every poll, not just the one
					// that succeeds.
					c.close();
				}
			}
		});
	}
}
