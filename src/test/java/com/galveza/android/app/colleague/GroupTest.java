/*
 * Runs the group screens directly against the test server, each started with the extras it reads.
 * The tests cover creating a group and inviting to it, and group chat with a live second user.
 * They also cover the details screen's rename and history, answering an invitation and quitting,
 * and making a vice owner and disbanding. The last ones list the group files and host the group
 * search and join pages in a bare activity. Other users act over HTTP with their own tokens, or
 * through a Peer connection for live messages. Groups are set up with groupOf and accept, then
 * read back with group so the screens receive the same DTO the app would fetch.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.dialog.GroupMsgOperateDialog;
import com.galveza.android.app.ui.group.GroupChatActivity;
import com.galveza.android.app.ui.group.GroupChatHistoryActivity;
import com.galveza.android.app.ui.group.GroupMsgActivity;
import com.galveza.android.app.ui.newgroup.CreateGroupActivity;
import com.galveza.android.app.ui.newgroup.CreateGroupSuccessActivity;
import com.galveza.android.app.ui.newgroup.GroupInfoActivity;
import com.galveza.android.app.ui.newgroup.GroupInviteActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.JSON;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.Map;
import java.util.concurrent.Callable;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Group jobs, from the screens that nothing in the app starts (the group list is missing), each
 * started with the extras its code reads: 22 create (after a too short name), 23 invite, 18 group
 * chat, 24 details, 19 group chat history, 28 an invitation answered, 25 quit.
 */
public class GroupTest extends ColleagueJobTest {

	/** Another phone's app: creates a group and invites users; returns the group id. */
	private static long groupOf(String token, String name, long... invite) throws Exception {
		// Creates the group as the token's user, then posts once more per invited user id with the
		// group id set; each such member stays pending until he accepts. With no ids, as for Night
		// Shift, the group has only its creator.
		String reply = Peer.http(server.getBaseUrl(), token, "POST", "/os/java/sc/group",
				"{\"data\":{\"groupName\":\"" + name + "\"}}");
		long id = new ObjectMapper().readTree(reply).path("data").path("groupId").asLong();
		for (long u : invite) {
			Peer.http(server.getBaseUrl(), token, "POST", "/os/java/sc/group",
					"{\"data\":{\"groupId\":" + id + ",\"members\":[{\"userId\":" + u + ",\"memberType\":\"member\"}]}}");
		}
		return id;
	}

	private static void accept(String token, long groupId) throws Exception {
		// Accepts a pending invitation as the token's user, which makes him a member.
		Peer.http(server.getBaseUrl(), token, "PUT", "/os/java/sc/group/member/invite?groupid=" + groupId + "&status=active", null);
	}

	/** The group as the app reads it (GET sc/group?groupid). */
	private static GroupDTO group(long id) throws Exception {
		// GETs with the logged-in token so the DTO holds what the app itself would receive.
		String reply = Peer.http(server.getBaseUrl(), UserPreferences.getToken(), "GET", "/os/java/sc/group?groupid=" + id, null);
		return JSON.fromJsonAsObject(new ObjectMapper().readTree(reply).path("data").toString(), GroupDTO.class);
	}

	/**
	 * Unwraps the pull-to-refresh container to the ListView inside it.
	 */
	private static ListView ptr(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void createAfterATooShortNameThenInvite() throws Exception {
		signIn("13800000003", "carol123");
		final CreateGroupActivity create = start(CreateGroupActivity.class, intent(CreateGroupActivity.class));
		((EditText) create.findViewById(R.id.group_name_edit)).setText("D");
		Screens.tap(create.findViewById(R.id.next_step));
		assertEquals("The group name needs at least 2 characters", ShadowToast.getTextOfLatestToast());

		((EditText) create.findViewById(R.id.group_name_edit)).setText("Design");
		((EditText) create.findViewById(R.id.group_info_et)).setText("UI work");
		Screens.tap(create.findViewById(R.id.next_step));
		// Other screens may be started first. peekNextStartedActivity leaves the queue as it is,
		// so a start for another screen is taken off with getNextStartedActivity, and the check
		// repeats until the success screen is next in line.
		waitFor("the group created", new Callable<Boolean>() {
			public Boolean call() {
				android.content.Intent next = shadowOf(create).peekNextStartedActivity();
				if (next != null && !CreateGroupSuccessActivity.class.getName().equals(next.getComponent().getClassName())) {
					shadowOf(create).getNextStartedActivity(); // the base screen's own routing, not this job's
					return false;
				}
				return next != null;
			}
		});
		CreateGroupSuccessActivity done = follow(create, CreateGroupSuccessActivity.class);
		assertEquals("Design", ((TextView) done.findViewById(R.id.new_group_name)).getText().toString());
		// The server records the creator as owner, keyed by user id 3.
		assertEquals("owner", server.messaging.groupMembers("Design").get(3L));

		Screens.tap(done.findViewById(R.id.inviteTextView));
		final GroupInviteActivity invite = follow(done, GroupInviteActivity.class);
		final ListView list = ptr(invite, R.id.listview);
		waitFor("Sales in the directory", new Callable<Boolean>() {
			public Boolean call() {
				// Each tap sits inside its wait, so it happens once the row has shown; the check
				// repeats until the next level is listed.
				if (rowWithText(list, "Head Office") >= 0) {
					Screens.tapRow(list, "Head Office");
				}
				return rowWithText(list, "Sales") >= 0;
			}
		});
		waitFor("Dave in Sales", new Callable<Boolean>() {
			public Boolean call() {
				if (rowWithText(list, "Sales") >= 0) {
					Screens.tapRow(list, "Sales");
				}
				return rowWithText(list, "Dave Sales") >= 0;
			}
		});
		// The checkbox picks the colleague; the finish button sends the invitations.
		Screens.tapIn(Screens.rowOnScreen(list, "Dave Sales"), R.id.multiple_checkbox);
		Screens.tap(invite.findViewById(R.id.finish_button));
		waitFor("Dave invited", new Callable<Boolean>() {
			public Boolean call() {
				// Invited users stay pending as invite until they accept.
				return "invite".equals(server.messaging.groupPending("Design").get(4L));
			}
		});
	}

	@Test
	public void groupChatDetailsAndHistory() throws Exception {
		signIn("13800000003", "carol123");
		long id = groupOf(UserPreferences.getToken(), "Ops", 4);
		accept(server.messaging.signIn(4), id);
		// A second live connection as user 4; it is closed in finally so a failed check does not
		// leave it open.
		final Peer dave = new Peer(server.getHost(), 4);
		try {
			Intent i = intent(GroupChatActivity.class);
			i.putExtra(GroupChatActivity.GroupInfo, group(id));
			final GroupChatActivity chat = start(GroupChatActivity.class, i);
			assertEquals("Ops", ((TextView) chat.findViewById(R.id.titleText)).getText().toString());
			((EditText) chat.findViewById(R.id.chat_input)).setText("stand-up at ten");
			Screens.tap(chat.findViewById(R.id.sent));
			// The text must reach Dave's connection as a GroupChat message.
			waitFor("Dave gets the group text", new Callable<Boolean>() {
				public Boolean call() {
					return dave.got("GroupChat", "stand-up at ten");
				}
			});
			dave.send("GroupChat", id, id, "on my way");
			// Dave's text must then show in the open chat's list.
			final ListView list = ptr(chat, R.id.chat_record_list);
			waitFor("Dave's group text shown", new Callable<Boolean>() {
				public Boolean call() {
					return rowWithText(list, "on my way") >= 0;
				}
			});
			// the row that came in live names its sender
			assertEquals("Dave Sales", ((TextView) Screens.rowOnScreen(list, "on my way").findViewById(R.id.name)).getText().toString());
			// a long press on a sent and on a received text gives the message's menu, with no Delete that does nothing
			for (String text : new String[] { "stand-up at ten", "on my way" }) {
				// The long press goes to the text view inside the row; each menu is cancelled
				// before the next press so getLatestDialog sees a new one.
				Screens.hold(Screens.withText(Screens.rowOnScreen(list, text), text));
				android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
				assertTrue(text, menu instanceof com.galveza.android.app.ui.dialog.ChatMessageSelectDialog && menu.isShowing());
				assertFalse(menu.findViewById(R.id.chat_delete).isShown());
				menu.cancel();
			}
			// a touch on his avatar opens his card
			Screens.tap(Screens.rowOnScreen(list, "on my way").findViewById(R.id.icon));
			Intent card = shadowOf(chat).getNextStartedActivity();
			// The null guard turns a missing start into a failed assertion rather than a
			// NullPointerException.
			assertEquals(com.galveza.android.app.ui.colleague.ColleagueInfoActivity.class.getName(), card == null ? null : card.getComponent().getClassName());
			assertEquals(4L, card.getLongExtra("User_Id", 0));

			Screens.tap(chat.findViewById(R.id.group_info));
			GroupInfoActivity info = follow(chat, GroupInfoActivity.class);
			// The name row opens an edit dialog; confirming it sends the rename.
			Screens.tap(info.findViewById(R.id.groupName_lay));
			com.galveza.android.app.ui.dialog.AlertButtonDialog edit = dialog(com.galveza.android.app.ui.dialog.AlertButtonDialog.class);
			((EditText) edit.findViewById(R.id.dialog_edit)).setText("Ops Team");
			Screens.tap(edit.enter);
			waitFor("the group renamed on the server", new Callable<Boolean>() {
				public Boolean call() {
					// The server looks groups up by name, so a non-null lookup under the new name
					// shows the rename took effect.
					return server.messaging.groupMembers("Ops Team") != null;
				}
			});

			// the history's row says so; a touch on its label opens it
			Screens.tap(Screens.withText(info.findViewById(R.id.chat_record_lay), "Chat history"));
			final GroupChatHistoryActivity history = follow(info, GroupChatHistoryActivity.class);
			waitFor("the group history", new Callable<Boolean>() {
				public Boolean call() {
					// The list is looked up on each check, and both the sent and the received text
					// must appear in the history.
					ListView l = ptr(history, R.id.chat_record_list);
					return l.getAdapter() != null && rowWithText(l, "stand-up at ten") >= 0 && rowWithText(l, "on my way") >= 0;
				}
			});
		} finally {
			dave.close();
		}
	}

	@Test
	public void answerAnInvitationThenQuit() throws Exception {
		signIn("13800000003", "carol123");
		// Started before Dave invites Carol, so the invitation must appear on the already open
		// screen.
		final GroupMsgActivity notices = start(GroupMsgActivity.class, intent(GroupMsgActivity.class));
		long id = groupOf(server.messaging.signIn(4), "Sales Team", 3);
		final ListView list = ptr(notices, R.id.record_list);
		waitFor("the invitation listed", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Sales Team") >= 0;
			}
		});
		Screens.tapIn(Screens.rowOnScreen(list, "Sales Team"), R.id.msg_item);
		// The first option of the notice's dialog accepts the invitation.
		Screens.tap(dialog(GroupMsgOperateDialog.class).findViewById(R.id.alert_one));
		waitFor("Carol a member", new Callable<Boolean>() {
			public Boolean call() {
				return "member".equals(server.messaging.groupMembers("Sales Team").get(3L));
			}
		});

		Intent i = intent(GroupInfoActivity.class);
		i.putExtra("group_object", group(id));
		GroupInfoActivity info = start(GroupInfoActivity.class, i);
		Screens.tap(info.findViewById(R.id.quit_group));
		// The menu's first option, then a confirm dialog, take a member out of the group.
		Screens.tap(dialog(com.galveza.android.app.ui.dialog.SystemMenuDialog.class).findViewById(R.id.alert_one));
		confirmDialog();
		waitFor("Carol out of the group", new Callable<Boolean>() {
			public Boolean call() {
				return !server.messaging.groupMembers("Sales Team").containsKey(3L);
			}
		});
	}

	@Test
	public void viceOwnerFoundBySearchThenDisband() throws Exception {
		signIn("13800000003", "carol123");
		long id = groupOf(UserPreferences.getToken(), "Crew", 4);
		accept(server.messaging.signIn(4), id);
		// The vice owner screen reads from_group_object, fetched after Dave accepted so he is
		// among the members.
		Intent i = intent(com.galveza.android.app.ui.newgroup.SetViceGroupOwner.class);
		i.putExtra("from_group_object", group(id));
		com.galveza.android.app.ui.newgroup.SetViceGroupOwner vice = start(com.galveza.android.app.ui.newgroup.SetViceGroupOwner.class, i);
		Screens.tap(vice.findViewById(R.id.set_vice_group_lay));
		final com.galveza.android.app.ui.newgroup.GroupMemberListActivity members = follow(vice,
				com.galveza.android.app.ui.newgroup.GroupMemberListActivity.class);
		Screens.tap(members.findViewById(R.id.searchTextView));
		((EditText) members.findViewById(R.id.search_edit)).setText("dave");
		final ListView found = ptr(members, R.id.searchColleaguelistview);
		waitFor("Dave found among the members", new Callable<Boolean>() {
			public Boolean call() {
				return found.getAdapter() != null && rowWithText(found, "Dave") >= 0;
			}
		});
		// A tap on a search result makes him vice owner, recorded by the server as admin.
		Screens.tapRow(found, "Dave");
		waitFor("Dave a vice owner", new Callable<Boolean>() {
			public Boolean call() {
				return "admin".equals(server.messaging.groupMembers("Crew").get(4L));
			}
		});

		Intent g = intent(GroupInfoActivity.class);
		// The group is fetched again so the details screen sees the current roles.
		g.putExtra("group_object", group(id));
		GroupInfoActivity info = start(GroupInfoActivity.class, g);
		Screens.tap(info.findViewById(R.id.quit_group));
		// As owner, the menu's first option disbands the group without a confirm step, after which
		// the server no longer knows the name.
		Screens.tap(dialog(com.galveza.android.app.ui.dialog.SystemMenuDialog.class).findViewById(R.id.alert_one));
		waitFor("the group disbanded", new Callable<Boolean>() {
			public Boolean call() {
				return server.messaging.groupMembers("Crew") == null;
			}
		});
	}

	@Test
	public void groupFilesListed() throws Exception {
		signIn("13800000003", "carol123");
		long id = groupOf(UserPreferences.getToken(), "Docs", 4);
		String dave = server.messaging.signIn(4);
		accept(dave, id);
		// The file is taken from the shared disk by id and sent into the group by Dave, so the
		// list must load it from the server.
		long handbook = server.messaging.itemId("sharedisk", 0, "Handbook.txt");
		// Dave's app sends it to the group (sc/send/files, desType groupfile)
		Peer.http(server.getBaseUrl(), dave, "POST", "/os/java/sc/send/files", "{\"data\":{\"receiverId\":" + id
				+ ",\"groupId\":" + id + ",\"srcType\":\"sharedisk\",\"desType\":\"groupfile\",\"fileIds\":[" + handbook + "]}}");
		Intent i = intent(com.galveza.android.app.ui.group.GroupFileActivity.class);
		i.putExtra("group_object", group(id));
		com.galveza.android.app.ui.group.GroupFileActivity files = start(com.galveza.android.app.ui.group.GroupFileActivity.class, i);
		// Group files show in an expandable list inside a pull-to-refresh wrapper.
		final android.widget.ExpandableListView list = ((com.pulltorefresh.lib.PullToRefreshExpandableListView) files
				.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("the group's file listed", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rowWithText(list, "Handbook.txt") >= 0;
			}
		});
	}

	/** The group search and join pages, in a plain host (their group list screen is missing). */
	private static <F extends com.galveza.android.app.fragments.group.GroupSearchFragment> F page(F fragment) {
		// A bare FragmentActivity hosts the page. executePendingTransactions makes the commit take
		// effect at once so the view exists, and idling the main looper runs work posted while it
		// was created.
		android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric
				.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return fragment;
	}

	@Test
	public void searchMyGroupsAndApplyToAnother() throws Exception {
		signIn("13800000003", "carol123");
		String dave = server.messaging.signIn(4);
		// Dave creates Field Ops and invites Carol, who accepts; Night Shift is created without
		// her, so it should only turn up on the join page.
		long mine = groupOf(dave, "Field Ops", 3);
		accept(UserPreferences.getToken(), mine);
		groupOf(dave, "Night Shift");

		final com.galveza.android.app.fragments.group.GroupSearchFragment search = page(
				new com.galveza.android.app.fragments.group.GroupSearchFragment());
		((EditText) search.getView().findViewById(R.id.search_edit)).setText("Field");
		final ListView found = (ListView) search.getView().findViewById(R.id.result_list);
		waitFor("my group found", new Callable<Boolean>() {
			public Boolean call() {
				// The search must find the group Carol belongs to and leave out the one she does
				// not.
				return rowWithText(found, "Field Ops") >= 0 && rowWithText(found, "Night Shift") < 0;
			}
		});
		Screens.tapRow(found, "Field Ops");
		// A result row starts the group chat, carrying the found group's DTO under GroupInfo.
		Intent chat = shadowOf(search.getActivity()).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(mine, (long) ((GroupDTO) chat.getSerializableExtra(GroupChatActivity.GroupInfo)).getGroupId());

		final com.galveza.android.app.fragments.group.GroupJoinFragment join = page(
				new com.galveza.android.app.fragments.group.GroupJoinFragment());
		((EditText) join.getView().findViewById(R.id.search_edit)).setText("Night");
		final ListView others = (ListView) join.getView().findViewById(R.id.result_list);
		waitFor("the other group found", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(others, "Night Shift") >= 0;
			}
		});
		// The row's join label sends an application, which the server keeps as apply for user 3.
		Screens.tapIn(Screens.rowOnScreen(others, "Night Shift"), R.id.joinGrouptextView);
		waitFor("Carol's request kept by the server", new Callable<Boolean>() {
			public Boolean call() {
				return "apply".equals(server.messaging.groupPending("Night Shift").get(3L));
			}
		});
	}
}
