/*
 * Drives the main screen's colleague tab after a login with the message service running. The
 * directory is walked level by level, and a frequent contact seeded on the server is listed,
 * opened and removed. The directory search is checked last. Each check waits for a list to fill
 * before tapping, and where a tap lands in a row decides whether the chat or the card starts.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.fragments.colleague.ColleagueFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.colleague.ChatActivity;
import com.galveza.android.app.ui.colleague.ColleagueInfoActivity;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;

/** From the main screen's colleague tab: the directory by department, and frequent contacts. */
public class ColleagueTabTest extends ColleagueJobTest {

	@Test
	public void walkTheDirectoryToAColleague() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		// The same steps as ColleagueJobTest.walk, done inline so each level's contents can be
		// checked on the way.
		final ListView list = ((PullToRefreshListView) colleaguePage(main, ColleagueFragment.INDEX_COLLEAGUE).getView()
				.findViewById(R.id.listview)).getRefreshableView();
		waitFor("the top departments", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rowWithText(list, "Head Office") >= 0;
			}
		});
		Screens.tapRow(list, "Head Office");
		// Head Office's level lists both its sub-departments and the people directly in it.
		waitFor("Head Office's departments and people", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Sales") >= 0 && rowWithText(list, "Bob Boss") >= 0;
			}
		});
		Screens.tapRow(list, "Sales");
		waitFor("Sales' people", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Dave Sales") >= 0;
			}
		});
		// The avatar starts the card with the user id as User_Id; a tap elsewhere on the row
		// starts the chat instead.
		Screens.tapIn(Screens.rowOnScreen(list, "Dave Sales"), R.id.img_head);
		Intent card = shadowOf(main).getNextStartedActivity();
		assertEquals(ColleagueInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(4L, card.getLongExtra("User_Id", 0));
		Screens.tapRow(list, "Dave Sales");
		follow(main, ChatActivity.class);
	}

	@Test
	public void frequentContactsListedOpenedAndRemoved() throws Exception {
		// added earlier, on another phone (the colleague card's button is tested in ColleagueCardTest)
		Peer.http(server.getBaseUrl(), server.messaging.signIn(3), "POST", "/os/java/sc/contact/addContact",
				"{\"contactUserId\":4}");
		// The login comes after the seeding, so the list can only show Dave if it loads the
		// contacts from the server.
		MainActivity main = loginWithService("13800000003", "carol123");
		final ListView list = ((PullToRefreshListView) colleaguePage(main, ColleagueFragment.INDEX_FREQUENT).getView()
				.findViewById(R.id.listview)).getRefreshableView();
		waitFor("Dave among the frequent contacts", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rowWithText(list, "Dave Sales") >= 0;
			}
		});
		Screens.tapRow(list, "Dave Sales");
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(4L, chat.getLongExtra("key_receiver", 0));
		// The row's own button removes the contact with no confirm dialog, unlike the card's
		// button; the list must drop the row as well.
		Screens.tapIn(Screens.rowOnScreen(list, "Dave Sales"), R.id.add_contacts_btn);
		waitFor("Dave no longer a frequent contact", new Callable<Boolean>() {
			public Boolean call() {
				return !server.messaging.contactsOf(3).contains(4L) && rowWithText(list, "Dave Sales") < 0;
			}
		});
	}

	/** The directory's search finds a colleague by name among the kept users. */
	@Test
	public void searchTheDirectory() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		final ListView list = directory(main);
		Screens.tap(main.findViewById(R.id.search_button));
		((android.widget.EditText) main.findViewById(R.id.search_edit)).setText("dave");
		// The query is lower case while the row reads "Dave Sales", so the match must ignore case;
		// while searching, the department rows give way to the results.
		waitFor("Dave found, the departments hidden", () -> rowWithText(list, "Dave Sales") >= 0 && rowWithText(list, "Head Office") < 0);
		// The adapter count includes header views, so they are subtracted: exactly one result row
		// must remain.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}
}
