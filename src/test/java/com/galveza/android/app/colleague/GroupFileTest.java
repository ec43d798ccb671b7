package com.galveza.android.app.colleague;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.group.GroupFileActivity;
import com.galveza.android.app.ui.upload.LocalUploadAllActivity;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.JSON;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 29, the group files: search, upload from the phone, download. */
public class GroupFileTest extends ColleagueJobTest {

	/** Carol's group with Dave, into which Dave's app sent the enterprise disk's Roadmap.txt. */
	private static GroupFileActivity groupFiles(String name) throws Exception {
		String carol = UserPreferences.getToken(), dave = server.messaging.signIn(4);
		String reply = Peer.http(server.getBaseUrl(), carol, "POST", "/os/java/sc/group",
				"{\"data\":{\"groupName\":\"" + name + "\",\"members\":[{\"userId\":4,\"memberType\":\"member\"}]}}");
		long id = new ObjectMapper().readTree(reply).path("data").path("groupId").asLong();
		Peer.http(server.getBaseUrl(), dave, "PUT", "/os/java/sc/group/member/invite?groupid=" + id + "&status=active", null);
		long roadmap = server.messaging.itemId("sharedisk", 0, "Roadmap.txt");
		Peer.http(server.getBaseUrl(), dave, "POST", "/os/java/sc/send/files", "{\"data\":{\"receiverId\":" + id + ",\"groupId\":" + id
				+ ",\"srcType\":\"sharedisk\",\"desType\":\"groupfile\",\"fileIds\":[" + roadmap + "]}}");
		String group = Peer.http(server.getBaseUrl(), carol, "GET", "/os/java/sc/group?groupid=" + id, null);
		Intent i = intent(GroupFileActivity.class);
		i.putExtra("group_object", JSON.fromJsonAsObject(new ObjectMapper().readTree(group).path("data").toString(), GroupDTO.class));
		return start(GroupFileActivity.class, i);
	}

	private static ExpandableListView list(Activity a, int id) {
		return ((PullToRefreshExpandableListView) a.findViewById(id)).getRefreshableView();
	}

	/** The top bar's "more" menu, then its item at that position. */
	private static void more(GroupFileActivity files, int item) {
		ToggleButton more = (ToggleButton) files.findViewById(R.id.more_operate);
		more.setPressed(true);
		more.performClick();
		GridView grid = (GridView) files.findViewById(R.id.moreOper_GridView);
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Search by the title bar's button. The first commit offers no copy of a group file: its rows
	 * hide their menu arrow, and the multi-select bar (FileListToolsBar, FORM_GROUP) holds download
	 * and delete only.
	 */
	@Test
	public void searchAGroupFile() throws Exception {
		signIn("13800000003", "carol123");
		GroupFileActivity files = groupFiles("Docs");
		Screens.tap(files.findViewById(R.id.search_button));
		((EditText) files.findViewById(R.id.search_edit)).setText("Road");
		final ExpandableListView found = list(files, R.id.search_group_file);
		waitFor("Roadmap.txt found", () -> found.getAdapter() != null && rowWithText(found, "Roadmap.txt") >= 0);
		org.junit.Assert.assertTrue(Screens.showing(Screens.rowOnScreen(found, "Roadmap.txt"), "33B,"));
	}

	@Test
	public void uploadFromThePhoneAndDownloadAGroupFile() throws Exception {
		signIn("13800000003", "carol123");
		final GroupFileActivity files = groupFiles("Minutes");
		final ExpandableListView shown = list(files, R.id.pulltorefreshlistview);
		waitFor("the group's file", () -> shown.getAdapter() != null && rowWithText(shown, "Roadmap.txt") >= 0);

		// more -> upload: the upload page, "select a file", the file picked on the phone
		File local = new File(android.os.Environment.getExternalStorageDirectory(), "minutes.txt");
		Files.write(local.toPath(), "minutes of the meeting\n".getBytes("UTF-8"));
		more(files, 0);
		files.findViewById(R.id.select_file_layout).performClick();
		LocalUploadAllActivity host = follow(files, LocalUploadAllActivity.class);
		Activity picker = host.getLocalActivityManager().getCurrentActivity();
		ListView locals = (ListView) picker.findViewById(R.id.local_upload_list);
		for (int i = 0; i < locals.getAdapter().getCount(); i++) {
			if ("minutes.txt".equals(((java.util.Map<?, ?>) locals.getAdapter().getItem(i)).get("fileName"))) {
				shadowOf(locals).performItemClick(i);
			}
		}
		picker.findViewById(R.id.upload_button).performClick();
		final long group = ((GroupDTO) files.getIntent().getSerializableExtra("group_object")).getGroupId();
		waitFor("the upload in the group's files", () -> server.item("groupfile", group, "/minutes.txt") != null);

		// more -> multiple choice, the row ticked, download
		more(files, 5);
		int row = rowWithText(shown, "Roadmap.txt");
		shown.performItemClick(shown.getAdapter().getView(row, null, shown), row, row);
		files.findViewById(R.id.group_file_tools).findViewById(com.galveza.android.app.fragments.FragmentConst.MENU_DOWNLOAD).performClick();
		final TransportProvider transfers = new TransportProvider(RuntimeEnvironment.getApplication());
		waitFor("the download in the transfer list", () -> {
			java.util.List<com.galveza.android.business.moudle.TransportDTO> down = transfers.getDownloadList(
					UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "groupfile", null);
			return !down.isEmpty() && "Roadmap.txt".equals(down.get(0).getName());
		});
	}
}
