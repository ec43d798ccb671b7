package com.galveza.android.app.colleague;

import android.content.Intent;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;

/** Job 13: a net-disk file a colleague sends shows in the chat and is accepted into my disk. */
public class NetFileTest extends ColleagueJobTest {

	@Test
	public void acceptANetDiskFileFromAColleague() throws Exception {
		signIn("13800000003", "carol123");
		Intent i = intent(ChatActivity.class);
		i.putExtra("key_receiver", 4L);
		ChatActivity chat = start(ChatActivity.class, i);
		long handbook = server.messaging.itemId("sharedisk", 0, "Handbook.txt");
		// Dave's app sends it (sc/send/files); the server pushes SF to Carol
		Peer.http(server.getBaseUrl(), server.messaging.signIn(4), "POST", "/os/java/sc/send/files",
				"{\"data\":{\"receiverId\":3,\"srcType\":\"sharedisk\",\"desType\":\"sendfile\",\"fileIds\":[" + handbook + "]}}");
		final ListView list = ((PullToRefreshListView) chat.findViewById(R.id.chat_record_list)).getRefreshableView();
		waitFor("the sent file in the chat", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Handbook.txt") >= 0;
			}
		});
		Screens.tapIn(Screens.rowOnScreen(list, "Handbook.txt"), R.id.receiver_net_layout);
		confirmDialog();
		waitFor("the file in Carol's personal disk", new Callable<Boolean>() {
			public Boolean call() {
				return server.messaging.itemId("onlinedisk", 3, "Handbook.txt") != null;
			}
		});
	}

	/** Job 12: net-disk files sent to a colleague from the chat's net-disk picker. */
	@Test
	public void sendAnEnterpriseFileToAColleague() throws Exception {
		signIn("13800000003", "carol123");
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			Intent i = intent(com.galveza.android.app.ui.colleague.NetDiscActivity.class);
			i.putExtra("load_to_netdisc_from_way", 33);
			i.putExtra("receiverId", 4L);
			com.galveza.android.app.ui.colleague.NetDiscActivity picker = start(com.galveza.android.app.ui.colleague.NetDiscActivity.class, i);
			final ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
			waitFor("the enterprise disk's files", new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter() != null && rowWithText(list, "Handbook.txt") >= 0;
				}
			});
			Screens.tapRow(list, "Handbook.txt");
			Screens.tap(picker.findViewById(R.id.sent));
			waitFor("Dave's phone gets the file", new Callable<Boolean>() {
				public Boolean call() {
					return dave.got("SF", "Handbook.txt");
				}
			});
		} finally {
			dave.close();
		}
	}
}
