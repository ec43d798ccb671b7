package com.galveza.android.app.colleague;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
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

/** Job 24, the group details' owner work: the notice edited, a member removed and invited back. */
public class GroupDetailsTest extends ColleagueJobTest {

	private static GroupDTO group(long id) throws Exception {
		String reply = Peer.http(server.getBaseUrl(), UserPreferences.getToken(), "GET", "/os/java/sc/group?groupid=" + id, null);
		return JSON.fromJsonAsObject(new ObjectMapper().readTree(reply).path("data").toString(), GroupDTO.class);
	}

	/** The grid cell showing the text, or the add / remove cell (by its marker icon). */
	private static int cell(GridView grid, String text) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (text.equals(((GroupMemberDTO) grid.getAdapter().getItem(i)).getIcon())
					|| hasText(grid.getAdapter().getView(i, null, grid), text)) {
				return i;
			}
		}
		return -1;
	}

	private static void tapCell(GridView grid, int i) {
		grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void editTheNoticeRemoveAMemberAndInviteHimBack() throws Exception {
		signIn("13800000003", "carol123");
		String reply = Peer.http(server.getBaseUrl(), UserPreferences.getToken(), "POST", "/os/java/sc/group",
				"{\"data\":{\"groupName\":\"Board\",\"members\":[{\"userId\":4,\"memberType\":\"member\"}]}}");
		final long id = new ObjectMapper().readTree(reply).path("data").path("groupId").asLong();
		Peer.http(server.getBaseUrl(), server.messaging.signIn(4), "PUT", "/os/java/sc/group/member/invite?groupid=" + id + "&status=active", null);
		Intent i = intent(GroupInfoActivity.class);
		i.putExtra("group_object", group(id));
		final GroupInfoActivity info = start(GroupInfoActivity.class, i);

		info.findViewById(R.id.group_introduce).performClick();
		AlertButtonDialog edit = dialog(AlertButtonDialog.class);
		((EditText) edit.findViewById(R.id.dialog_edit)).setText("Meets on Fridays");
		edit.enter.performClick();
		waitFor("the notice on the server and the screen", () -> "Meets on Fridays".equals(group(id).getNotice())
				&& "Meets on Fridays".equals(((TextView) info.findViewById(R.id.group_introduce_tv)).getText().toString()));

		final GridView grid = (GridView) info.findViewById(R.id.member_list_GridView);
		waitFor("Dave in the member grid", () -> grid.getAdapter() != null && cell(grid, "Dave") >= 0);
		tapCell(grid, cell(grid, GroupMemberGridAdapter.LOCAL_REDUCE_MEMBER_IMAGE));
		tapCell(grid, cell(grid, "Dave"));
		waitFor("Dave removed on the server and from the grid", () -> !server.messaging.groupMembers("Board").containsKey(4L)
				&& cell(grid, "Dave") < 0);

		// out of the remove mode, then the add cell: the invite screen, Dave picked from Sales
		info.onTouchInvalidPosition(-1);
		tapCell(grid, cell(grid, GroupMemberGridAdapter.LOCAL_ADD_MEMBER_IMAGE));
		AddMemberWayActivity way = follow(info, AddMemberWayActivity.class);
		way.findViewById(R.id.groupInfo_lay).performClick();
		GroupInviteActivity invite = follow(way, GroupInviteActivity.class);
		final ListView list = ((PullToRefreshListView) invite.findViewById(R.id.listview)).getRefreshableView();
		for (final String name : new String[] { "Head Office", "Sales" }) {
			waitFor(name, () -> list.getAdapter() != null && rowWithText(list, name) >= 0);
			Screens.tapRow(list, name);
		}
		waitFor("Dave in Sales", () -> rowWithText(list, "Dave Sales") >= 0);
		CheckBox tick = (CheckBox) list.getAdapter().getView(rowWithText(list, "Dave Sales"), null, list)
				.findViewById(R.id.multiple_checkbox);
		tick.setPressed(true);
		tick.performClick();
		invite.findViewById(R.id.finish_button).performClick();
		waitFor("Dave invited again", () -> "invite".equals(server.messaging.groupPending("Board").get(4L)));
	}
}
