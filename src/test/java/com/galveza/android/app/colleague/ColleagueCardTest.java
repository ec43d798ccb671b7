/*
 * Checks the colleague card against the test server. A logged-in user walks the directory to a
 * colleague and opens the card from the avatar. The user then toggles the frequent-contact flag
 * twice and follows the card's chat and history links. Each toggle is checked on both sides: the
 * server's contact list and the user row kept on the phone. A card started without extras must
 * close itself.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.app.ui.colleague.ChatHistoryActivity;
import com.galveza.android.app.ui.colleague.ColleagueInfoActivity;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The colleague card, and adding / removing a frequent contact from it. */
public class ColleagueCardTest extends ColleagueJobTest {

	/**
	 * Reads the phone's own copy of the user for the current enterprise, so a toggle must reach
	 * local storage as well as the server.
	 */
	private static boolean localContact(long userId) {
		return new UserProvider(RuntimeEnvironment.getApplication())
				.queryUserByUserId(UserPreferences.getEnterpriseId(), userId).isUsualContact();
	}

	@Test
	public void cardShowsTheColleagueAndTogglesTheFrequentContact() throws Exception {
		com.galveza.android.app.ui.MainActivity main = loginWithService("13800000003", "carol123");
		android.widget.ListView list = walk(main, "Sales", "Dave Sales");
		Screens.tapIn(Screens.rowOnScreen(list, "Dave Sales"), R.id.img_head);
		ColleagueInfoActivity card = follow(main, ColleagueInfoActivity.class);
		assertEquals("Dave Sales", ((TextView) card.findViewById(R.id.realname)).getText().toString());

		// One button both adds and removes; each tap opens a confirm dialog, and the change is
		// only checked after that dialog is confirmed.
		Screens.tap(card.findViewById(R.id.add_contacts));
		confirmDialog();
		waitFor("Dave kept as Carol's frequent contact", new Callable<Boolean>() {
			public Boolean call() {
				return server.messaging.contactsOf(3).contains(4L) && localContact(4);
			}
		});
		Screens.tap(card.findViewById(R.id.add_contacts));
		confirmDialog();
		waitFor("Dave removed again", new Callable<Boolean>() {
			public Boolean call() {
				return !server.messaging.contactsOf(3).contains(4L) && !localContact(4);
			}
		});

		Screens.tap(card.findViewById(R.id.send_msg_to_person));
		Intent chat = shadowOf(card).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// 4 is the colleague's user id, the same one the contact checks use.
		assertEquals(4L, chat.getLongExtra("key_receiver", 0));
		// the history's row says so; a touch on its label opens it
		Screens.tap(Screens.withText(card.findViewById(R.id.chat_record), "Chat history"));
		follow(card, ChatHistoryActivity.class);
	}

	@Test
	public void cardOpenedWithoutAColleagueCloses() throws Exception {
		// Built with no intent, the card has no user to show and must finish during create.
		assertTrue(org.robolectric.Robolectric.buildActivity(ColleagueInfoActivity.class).create().get().isFinishing());
	}
}
