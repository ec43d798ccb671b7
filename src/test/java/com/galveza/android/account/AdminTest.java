/*
 * Drives the administrator's screens under Robolectric as user 13800000001 and checks the results
 * in the server's data through UserPeek, not only on screen. Each test starts from manage() and
 * follows the screen each tap opens. Waits on toasts, listeners or server state let asynchronous
 * replies land before the assertions run.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.ManageSettingActivity;
import com.galveza.android.app.ui.account.CreateAccWayActivity;
import com.galveza.android.app.ui.account.CreateAccountByAddress;
import com.galveza.android.app.ui.account.CreateAccountByHand;
import com.galveza.android.app.ui.account.CreatedAccountByAdmin;
import com.galveza.android.app.ui.account.ModifyAccountActivty;
import com.welberen.m.welberen.R;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.UserPeek;

/** The admin pages (enterprise info, create, list and search, edit, delete users). */
public class AdminTest extends AccountTest {

	/**
	 * Taps alert_one, the button used to confirm the delete in listSearchEditAndDeleteUsers.
	 */
	static void confirmDialog() {
		confirmDialogButton(R.id.alert_one);
	}

	/** Taps a button of the dialog on screen. */
	static void confirmDialogButton(int id) {
		Screens.tap(Screens.dialog().findViewById(id));
	}

	/** The More tab's manage row is always hidden (MoreFragment.setAdminiSetting): the admin's screen is started by its intent. */
	static ManageSettingActivity manage() throws Exception {
		login("13800000001", "alice123");
		// setup() takes the screen through create, start and resume, so it is returned already
		// visible; its data still has to be waited for.
		return Robolectric.buildActivity(ManageSettingActivity.class).setup().get();
	}

	@Test
	public void enterpriseInfoAndCreateAUserByHand() throws Exception {
		final ManageSettingActivity manage = manage();
		waitFor("the enterprise info", () -> "Demo Co.".equals(shown(manage, R.id.enterprise_name)));
		// The expected text is formatted from the same resource with the colleague count read from
		// the server and 50, so the screen and the server must agree on the count.
		assertEquals(text(R.string.accoutNums, UserPeek.colleagues(server, "13800000001"), 50), shown(manage, R.id.account_num_textview));

		click(manage, R.id.create_accout);
		CreateAccWayActivity ways = follow(manage, CreateAccWayActivity.class);
		click(ways, R.id.create_by_hand);
		CreateAccountByHand hand = follow(ways, CreateAccountByHand.class);
		type(hand, R.id.phone_num_edit, "13900000077");
		type(hand, R.id.realname_edit, "Erin New");
		click(hand, R.id.createbyhandBtn);
		// the app's own step: the server holds the user (an earlier dialog would not tell)
		waitFor("the created user on the server", () -> UserPeek.user(server, "13900000077") != null);
		ObjectNode erin = UserPeek.user(server, "13900000077");
		assertEquals("Erin New", erin.get("realName").asText());
		// No password was typed, so this checks the password the app itself gives users created by
		// hand.
		assertTrue(UserPeek.hasPassword(server, "13900000077", "welberen123"));

		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
		click(ways, R.id.add_from_addressbook);
		// This takes the pick request off the for-result queue; Robolectric also records it among
		// plain starts, which the next line drains.
		Intent pick = shadowOf(ways).getNextStartedActivityForResult().intent;
		shadowOf(ways).getNextStartedActivity(); // the same start, in the plain list
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick as if the user chose the contact DeviceContacts.CONTACT_ID; the
		// provider registered above serves its queries.
		shadowOf(ways).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, DeviceContacts.CONTACT_ID)));
		CreateAccountByAddress byAddress = follow(ways, CreateAccountByAddress.class);
		assertEquals("Demo Co.", shown(byAddress, R.id.enterpriseNametv));
		click(byAddress, R.id.createAccount);
		waitFor("the second created-user notice", () -> UserPeek.user(server, "13900000088") != null);
		// Neither this number nor this name is typed in the test, so both must come from the
		// picked contact.
		assertEquals("Frank Field", UserPeek.user(server, "13900000088").get("realName").asText());
	}

	@Test
	public void listSearchEditAndDeleteUsers() throws Exception {
		final ManageSettingActivity manage = manage();
		// the page wires its buttons once the enterprise info is in
		waitFor("the enterprise info", () -> manage.findViewById(R.id.create_accout).hasOnClickListeners());
		click(manage, R.id.create_accout);
		CreateAccWayActivity ways = follow(manage, CreateAccWayActivity.class);
		click(ways, R.id.manage_accout);
		final CreatedAccountByAdmin list = follow(ways, CreatedAccountByAdmin.class);
		final ListView users = (ListView) list.findViewById(R.id.created_account_listview);
		// Exactly four rows are expected; any other user count on the server stalls this wait
		// until it times out.
		waitFor("the users", () -> users.getAdapter() != null && users.getAdapter().getCount() == 4);

		click(list, R.id.search_button);
		type(list, R.id.search_edit, "Dave");
		// Runs what the typing left queued on the main looper, so the count below reflects the
		// search.
		idle();
		assertEquals(1, users.getAdapter().getCount());
		Screens.tapRow(users, "Dave Sales");
		final ModifyAccountActivty modify = follow(list, ModifyAccountActivty.class);
		assertEquals("Dave Sales", shown(modify, R.id.real_name_edit));

		type(modify, R.id.real_name_edit, "Dave Seller");
		type(modify, R.id.login_password_edit, "Dave2024x");
		type(modify, R.id.email_edit, "dave@demo.com"); // the form takes a 2-4 letter top-level domain
		click(modify, R.id.modify_account);
		waitToast(R.string.modify_account_success);
		assertEquals("Dave Seller", UserPeek.user(server, "13800000004").get("realName").asText());
		assertTrue(UserPeek.hasPassword(server, "13800000004", "Dave2024x"));
		assertEquals("dave@demo.com", UserPeek.user(server, "13800000004").get("mail").asText());

		click(modify, R.id.delete_account);
		confirmDialog();
		waitToast(R.string.delete_account_success);
		// The user must be gone from the server itself, not only from the list.
		assertNull(UserPeek.user(server, "13800000004"));
	}
}
