/*
 * Covers two owner jobs against the test server: agreeing to a join request from the group notices
 * screen, then handing ownership over from the quit screen. The group and the request are made
 * over HTTP with each user's token while the notices screen is already open. The request therefore
 * has to appear on that screen after it opened. The quit screen then gets a freshly fetched group
 * that includes the new member.
 */
package com.galveza.android.app.colleague;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.dialog.GroupMsgOperateDialog;
import com.galveza.android.app.ui.group.GroupMsgActivity;
import com.galveza.android.app.ui.newgroup.GroupMemberListActivity;
import com.galveza.android.app.ui.newgroup.QuitGroupActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.JSON;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/** The owner hands the group over; the owner agrees to a join request. */
public class GroupManageTest extends ColleagueJobTest {

	/**
	 * Creates an empty group owned by the token's user and returns its id from the reply's data.
	 */
	private static long groupOf(String token, String name) throws Exception {
		String reply = Peer.http(server.getBaseUrl(), token, "POST", "/os/java/sc/group", "{\"data\":{\"groupName\":\"" + name + "\"}}");
		return new ObjectMapper().readTree(reply).path("data").path("groupId").asLong();
	}

	/**
	 * Sends a join request as the token's user, with an empty reason.
	 */
	private static void joinRequest(String token, long id) throws Exception {
		Peer.http(server.getBaseUrl(), token, "POST", "/os/java/sc/group/member", "{\"data\":{\"groupId\":" + id + ",\"reason\":\"\"}}");
	}

	private static GroupDTO group(long id) throws Exception {
		String reply = Peer.http(server.getBaseUrl(), UserPreferences.getToken(), "GET", "/os/java/sc/group?groupid=" + id, null);
		return JSON.fromJsonAsObject(new ObjectMapper().readTree(reply).path("data").toString(), GroupDTO.class);
	}

	@Test
	public void agreeToAJoinRequestThenHandTheGroupOver() throws Exception {
		signIn("13800000003", "carol123");
		// Started before the group exists, so the listed request must arrive after the screen
		// opened.
		final GroupMsgActivity notices = start(GroupMsgActivity.class, intent(GroupMsgActivity.class));
		long id = groupOf(UserPreferences.getToken(), "Relay");
		joinRequest(server.messaging.signIn(4), id);
		final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.record_list)).getRefreshableView();
		waitFor("Dave's request listed", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Relay") >= 0;
			}
		});
		Screens.tapIn(Screens.rowOnScreen(list, "Relay"), R.id.msg_item);
		// The first option of the request's dialog agrees to it.
		Screens.tap(dialog(GroupMsgOperateDialog.class).findViewById(R.id.alert_one));
		waitFor("Dave a member", new Callable<Boolean>() {
			public Boolean call() {
				return "member".equals(server.messaging.groupMembers("Relay").get(4L));
			}
		});

		Intent i = intent(QuitGroupActivity.class);
		// This screen reads the group from from_group_object, not group_object as the details
		// screen does.
		i.putExtra("from_group_object", group(id));
		QuitGroupActivity quit = start(QuitGroupActivity.class, i);
		Screens.tap(quit.findViewById(R.id.transfer));
		GroupMemberListActivity members = follow(quit, GroupMemberListActivity.class);
		final ListView people = ((PullToRefreshListView) members.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("the members", new Callable<Boolean>() {
			public Boolean call() {
				return people.getAdapter() != null && rowWithText(people, "Dave") >= 0;
			}
		});
		Screens.tapRow(people, "Dave");
		// Picking the new owner asks for confirmation first.
		confirmDialog();
		waitFor("Dave the owner", new Callable<Boolean>() {
			public Boolean call() {
				return "owner".equals(server.messaging.groupMembers("Relay").get(4L));
			}
		});
		// The old owner stays in the group, stepped down to member.
		assertEquals("member", server.messaging.groupMembers("Relay").get(3L));
	}
}
