/*
 * Drives the colleague chat through net-disk file transfers against the stub server. One test has
 * user 4 push a shared-disk file to the signed-in user over HTTP and accepts it from the chat row;
 * one sends a file from the chat's net-disk picker and checks that a socket.io peer for user 4
 * receives it; one pages through a 101-entry folder in the picker across a stop and restart. Each
 * test opens ChatActivity with key_receiver 4. It then polls with waitFor, because the app's
 * network work and list updates finish asynchronously.
 */
package com.galveza.android.app.colleague;

import android.content.Intent;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.app.ui.colleague.NetDiscActivity;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** A net-disk file a colleague sends shows in the chat and is accepted into my disk. */
public class NetFileTest extends ColleagueJobTest {

	@Test
	public void acceptANetDiskFileFromAColleague() throws Exception {
		signIn("13800000003", "carol123");
		Intent i = intent(ChatActivity.class);
		i.putExtra("key_receiver", 4L);
		ChatActivity chat = start(ChatActivity.class, i);
		// The send request names files by server id, not by name, so the id of Handbook.txt on the
		// shared disk is looked up first and spliced into fileIds below.
		long handbook = server.messaging.itemId("sharedisk", 0, "Handbook.txt");
		// Dave's app sends it (sc/send/files); the server pushes SF to Carol
		Peer.http(server.getBaseUrl(), server.messaging.signIn(4), "POST", "/os/java/sc/send/files",
				"{\"data\":{\"receiverId\":3,\"srcType\":\"sharedisk\",\"desType\":\"sendfile\",\"fileIds\":[" + handbook + "]}}");
		// Rows live in the plain ListView wrapped by the pull-to-refresh widget, so every row
		// lookup goes through getRefreshableView.
		final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_record_list)).getRefreshableView();
		waitFor("the sent file in the chat", new Callable<Boolean>() {
			public Boolean call() {
				// rowWithText gives a non-negative index once a row shows the text; until the
				// pushed message is stored and listed, the condition stays false.
				return rowWithText(list, "Handbook.txt") >= 0;
			}
		});
		// The tap goes to receiver_net_layout inside the row, not to the row itself, and
		// confirmDialog then accepts the prompt it raises.
		Screens.tapIn(Screens.rowOnScreen(list, "Handbook.txt"), R.id.receiver_net_layout);
		confirmDialog();
		waitFor("the file in Carol's personal disk", new Callable<Boolean>() {
			public Boolean call() {
				// Acceptance is proven on the server: a non-null id for Handbook.txt under
				// "onlinedisk" with owner 3 means the copy was made.
				return server.messaging.itemId("onlinedisk", 3, "Handbook.txt") != null;
			}
		});
	}

	/** Net-disk files sent to a colleague from the chat's net-disk picker; the sent row names the file. */
	@Test
	public void sendAnEnterpriseFileToAColleague() throws Exception {
		signIn("13800000003", "carol123");
		// The peer connects before the send so its socket is already open when the push for user 4
		// goes out; the finally block closes it even when a wait fails.
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			Intent i = intent(ChatActivity.class);
			i.putExtra("key_receiver", 4L);
			ChatActivity chat = start(ChatActivity.class, i);
			Screens.tap(chat.findViewById(R.id.more_chat));
			Screens.tapRow((android.widget.GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.net_disc_file));
			// The started intent is only peeked, so it stays available to pass back to
			// receiveResult together with the picker's result.
			Intent toPicker = org.robolectric.Shadows.shadowOf(chat).peekNextStartedActivity();
			com.galveza.android.app.ui.colleague.NetDiscActivity picker = follow(chat, com.galveza.android.app.ui.colleague.NetDiscActivity.class);
			final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
			waitFor("the enterprise disk's files", new Callable<Boolean>() {
				public Boolean call() {
					// The adapter may still be null before the picker's first listing, so it is
					// checked before rows are searched.
					return list.getAdapter() != null && rowWithText(list, "Handbook.txt") >= 0;
				}
			});
			Screens.tapRow(list, "Handbook.txt");
			Screens.tap(picker.findViewById(R.id.sent));
			waitFor("Dave's phone gets the file", new Callable<Boolean>() {
				public Boolean call() {
					// got matches a received message whose msgType is "SF" and whose text contains
					// the file name.
					return dave.got("SF", "Handbook.txt");
				}
			});
			// The result code and intent are read only after the picker is finishing, so they hold
			// what it set when sending.
			waitFor("the picker done", () -> picker.isFinishing());
			// Robolectric does not route one activity's result to another by itself; receiveResult
			// hands the picker's result to the chat with the intent that started it.
			org.robolectric.Shadows.shadowOf(chat).receiveResult(toPicker, org.robolectric.Shadows.shadowOf(picker).getResultCode(),
					org.robolectric.Shadows.shadowOf(picker).getResultIntent());
			final ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.chat_record_list)).getRefreshableView();
			waitFor("the sent file's row named", () -> rowWithText(rows, "Handbook.txt") >= 0);
		} finally {
			dave.close();
		}
	}

	/** The picker shows a folder of more entries than one page: the next page joins the first when its end is reached. */
	@Test
	public void pickerPagesThroughALargeFolder() throws Exception {
		// The waits below expect names Log 000.txt through Log 100.txt, 101 entries in all, so the
		// folder cannot arrive as a single page.
		stubserver.Held.putFolder(server, "/Projects", "Many", "Log ", 101);
		try {
			signIn("13800000003", "carol123");
			Intent i = intent(ChatActivity.class);
			i.putExtra("key_receiver", 4L);
			ChatActivity chat = start(ChatActivity.class, i);
			Screens.tap(chat.findViewById(R.id.more_chat));
			Screens.tapRow((android.widget.GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.net_disc_file));
			// The picker is built from the chat's started intent through a controller, so the test
			// can later pause, stop, restart and resume that same instance.
			final ActivityController<NetDiscActivity> picking = Robolectric.buildActivity(NetDiscActivity.class,
					Shadows.shadowOf(chat).getNextStartedActivity()).setup();
			NetDiscActivity picker = picking.get();
			final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
			Screens.tapNamed(list, "Projects");
			// the folder opened, and the picker left for a moment while its first page is on the way
			stubserver.Held.stalled(server, () -> {
				Screens.tapNamed(list, "Many");
				return picking.pause().stop();
			});
			// Log 050.txt being listed while the picker is stopped shows the first page was still
			// applied to the list during its absence.
			waitFor("the first page taken while away", () -> rowWithText(list, "Log 050.txt") >= 0);
			picking.restart().resume();
			// Log 100.txt appearing alongside Log 000.txt shows a further page was appended rather
			// than replacing the first.
			waitFor("both ends of the folder", () -> Screens.listed(list, "Log 000.txt") && Screens.listed(list, "Log 100.txt"));
			// a refused list: the loading view gives way to the list again
			com.galveza.android.preferences.UserPreferences.setUserTokens("expired");
			Screens.tap(picker.findViewById(R.id.return_button));
			// Both the get_filelist_fail toast and a shown list are required, so a loading view
			// left up after the refusal fails the test.
			waitFor("the list back after the refusal", () -> picker.getString(R.string.get_filelist_fail)
					.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && list.isShown());
		} finally {
			// The added folder is removed even if a wait fails, so other tests still see the
			// seeded /Projects.
			stubserver.Held.delete(server, "sharedisk", "/Projects/Many");
		}
	}
}
