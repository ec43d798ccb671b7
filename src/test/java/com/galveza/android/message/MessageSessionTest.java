package com.galveza.android.message;

import static org.junit.Assert.assertEquals;

import com.galveza.android.process.communication.ChatEntry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The session list behind the unread badges (MainActivity counts "Chat" and "RDynamic"): counts
 * per session and type, the latest session first, and observers get a snapshot.
 */
public class MessageSessionTest {

	@Test
	public void unreadCountsPerSessionAndType() {
		MessageSession session = new MessageSession();
		final List<List<ChatEntry>> seen = new ArrayList<List<ChatEntry>>();
		session.addSessionChangeObserver(new MessageSession.SessionChange() {
			public void onSessionChange(List<ChatEntry> chatEntries) {
				seen.add(chatEntries);
			}
		});
		session.addVisableMsg(5, "Chat");
		session.addVisableMsg(5, "Chat");
		session.addVisableMsg(5, "RDynamic");
		session.addVisableMsg(7, "Chat");
		session.updateChatList(7);
		session.notifyChatListChange();

		List<ChatEntry> list = seen.get(0);
		assertEquals(7, list.get(0).getId());
		assertEquals(1, list.get(0).getVisibleMsgCount("Chat"));
		assertEquals(5, list.get(1).getId());
		assertEquals(2, list.get(1).getVisibleMsgCount("Chat"));
		assertEquals(1, list.get(1).getVisibleMsgCount("RDynamic"));

		// read: one type of one session, then one type everywhere
		session.resetVisableMsg(5, "Chat");
		session.clear("RDynamic");
		List<ChatEntry> now = session.getChatList();
		assertEquals(0, now.get(1).getVisibleMsgCount("Chat"));
		assertEquals(0, now.get(1).getVisibleMsgCount("RDynamic"));
		assertEquals(1, now.get(0).getVisibleMsgCount("Chat"));
		// the snapshot the observer got does not change afterwards
		assertEquals(2, list.get(1).getVisibleMsgCount("Chat"));
	}
}
