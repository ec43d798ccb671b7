/*
 * Exercises the group details screen as the group's owner. A group with one member is made through
 * the server's HTTP API, the member accepts, and the screen is started directly with the group
 * fetched as the app reads it. The owner then edits the notice, removes the member through the
 * grid's remove mode, and invites him back through the add flow and the directory picker. Each
 * step is checked on the server and, where it shows, on screen.
 */
package com.galveza.android.app.colleague;


import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.newgroup.AddMemberWayActivity;
import com.galveza.android.app.ui.newgroup.GroupInfoActivity;
import com.galveza.android.app.ui.newgroup.GroupInviteActivity;
import com.galveza.android.app.ui.newgroup.GroupMemberGridAdapter;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.JSON;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/** The group details' owner work: the notice edited, a member removed and invited back. */
public class GroupDetailsTest extends ColleagueJobTest {

	/**
	 * GETs the group with the logged-in token and maps the reply's data object into the DTO the
	 * screens take as an extra.
	 */
	private static GroupDTO group(long id) throws Exception {
		String reply = Peer.http(server.getBaseUrl(), UserPreferences.getToken(), "GET", "/os/java/sc/group?groupid=" + id, null);
		return JSON.fromJsonAsObject(new ObjectMapper().readTree(reply).path("data").toString(), GroupDTO.class);
	}

	/** Taps the add / remove cell (by its marker icon) on screen. */
	private static void tapCell(GridView grid, String icon) {
		// Finds the marker cell by scanning the adapter items for its icon, then converts the
		// adapter position to a child index: position 4 with the first visible position at 1 is
		// child 3.
		int i = 0;
		while (!icon.equals(((GroupMemberDTO) grid.getAdapter().getItem(i)).getIcon())) {
			i++;
		}
		Screens.frame();
		Screens.tap(grid.getChildAt(i - grid.getFirstVisiblePosition()));
	}

	@Test
	public void editTheNoticeRemoveAMemberAndInviteHimBack() throws Exception {
		signIn("13800000003", "carol123");
		String reply = Peer.http(server.getBaseUrl(), UserPreferences.getToken(), "POST", "/os/java/sc/group",
				"{\"data\":{\"groupName\":\"Board\",\"members\":[{\"userId\":4,\"memberType\":\"member\"}]}}");
		final long id = new ObjectMapper().readTree(reply).path("data").path("groupId").asLong();
		// Dave accepts with his own token, so he is a full member before the screen opens.
		Peer.http(server.getBaseUrl(), server.messaging.signIn(4), "PUT", "/os/java/sc/group/member/invite?groupid=" + id + "&status=active", null);
		Intent i = intent(GroupInfoActivity.class);
		i.putExtra("group_object", group(id));
		final GroupInfoActivity info = start(GroupInfoActivity.class, i);

		Screens.tap(info.findViewById(R.id.group_introduce));
		AlertButtonDialog edit = dialog(AlertButtonDialog.class);
		((EditText) edit.findViewById(R.id.dialog_edit)).setText("Meets on Fridays");
		Screens.tap(edit.enter);
		waitFor("the notice on the server and the screen", () -> "Meets on Fridays".equals(group(id).getNotice())
				&& "Meets on Fridays".equals(((TextView) info.findViewById(R.id.group_introduce_tv)).getText().toString()));

		final GridView grid = (GridView) info.findViewById(R.id.member_list_GridView);
		// The grid fills after the screen starts, so the check repeats, calling Screens.frame
		// before each look at the cells.
		waitFor("Dave in the member grid", () -> {
			Screens.frame();
			return Screens.showing(grid, "Dave");
		});
		// The remove cell switches the grid into its remove mode; a tap on a member then removes
		// him.
		tapCell(grid, GroupMemberGridAdapter.LOCAL_REDUCE_MEMBER_IMAGE);
		Screens.tapRow(grid, "Dave");
		waitFor("Dave removed on the server and from the grid", () -> {
			Screens.frame();
			return !server.messaging.groupMembers("Board").containsKey(4L) && !Screens.showing(grid, "Dave");
		});

		// out of the remove mode (a touch beside the cells), then the add cell: the invite screen, Dave picked from Sales
		Screens.touch(grid, 0.9f, 0.5f);
		tapCell(grid, GroupMemberGridAdapter.LOCAL_ADD_MEMBER_IMAGE);
		AddMemberWayActivity way = follow(info, AddMemberWayActivity.class);
		Screens.tap(way.findViewById(R.id.groupInfo_lay));
		GroupInviteActivity invite = follow(way, GroupInviteActivity.class);
		final ListView list = ((PullToRefreshListView) invite.findViewById(R.id.listview)).getRefreshableView();
		for (final String name : new String[] { "Head Office", "Sales" }) {
			waitFor(name, () -> list.getAdapter() != null && rowWithText(list, name) >= 0);
			Screens.tapRow(list, name);
		}
		waitFor("Dave in Sales", () -> rowWithText(list, "Dave Sales") >= 0);
		Screens.tapIn(Screens.rowOnScreen(list, "Dave Sales"), R.id.multiple_checkbox);
		Screens.tap(invite.findViewById(R.id.finish_button));
		// An invite from the add flow leaves Dave pending as invite, not a member, until he
		// accepts.
		waitFor("Dave invited again", () -> "invite".equals(server.messaging.groupPending("Board").get(4L)));
	}
}
