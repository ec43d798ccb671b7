package com.galveza.android.app.colleague;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.group.GroupFileActivity;
import com.galveza.android.app.ui.group.GroupChatActivity;
import com.galveza.android.app.ui.upload.LocalUploadOlderActivity;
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

/** The group files: search, upload from the phone, download. */
public class GroupFileTest extends ColleagueJobTest {

	/** Carol's group with Dave, into which Dave's app sent the enterprise disk's Roadmap.txt. */
	private static GroupDTO group(String name) throws Exception {
		String carol = UserPreferences.getToken(), dave = server.messaging.signIn(4);
		String reply = Peer.http(server.getBaseUrl(), carol, "POST", "/os/java/sc/group",
				"{\"data\":{\"groupName\":\"" + name + "\",\"members\":[{\"userId\":4,\"memberType\":\"member\"}]}}");
		long id = new ObjectMapper().readTree(reply).path("data").path("groupId").asLong();
		Peer.http(server.getBaseUrl(), dave, "PUT", "/os/java/sc/group/member/invite?groupid=" + id + "&status=active", null);
		long roadmap = server.messaging.itemId("sharedisk", 0, "Roadmap.txt");
		Peer.http(server.getBaseUrl(), dave, "POST", "/os/java/sc/send/files", "{\"data\":{\"receiverId\":" + id + ",\"groupId\":" + id
				+ ",\"srcType\":\"sharedisk\",\"desType\":\"groupfile\",\"fileIds\":[" + roadmap + "]}}");
		String group = Peer.http(server.getBaseUrl(), carol, "GET", "/os/java/sc/group?groupid=" + id, null);
		return JSON.fromJsonAsObject(new ObjectMapper().readTree(group).path("data").toString(), GroupDTO.class);
	}

	private static ExpandableListView list(Activity a, int id) {
		return ((PullToRefreshExpandableListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Search by the title bar's button. The first commit offers no copy of a group file: its rows
	 * hide their menu arrow, and the multi-select bar (FileListToolsBar, FORM_GROUP) holds download
	 * and delete only.
	 */
	@Test
	public void searchAGroupFile() throws Exception {
		signIn("13800000003", "carol123");
		GroupFileActivity files = start(GroupFileActivity.class, intent(GroupFileActivity.class).putExtra("group_object", group("Docs")));
		Screens.tap(files.findViewById(R.id.search_button));
		((EditText) files.findViewById(R.id.search_edit)).setText("Road");
		final ExpandableListView found = list(files, R.id.search_group_file);
		waitFor("Roadmap.txt found", () -> found.getAdapter() != null && rowWithText(found, "Roadmap.txt") >= 0);
		org.junit.Assert.assertTrue(Screens.showing(Screens.rowOnScreen(found, "Roadmap.txt"), "33B,"));
	}

	/**
	 * The group files' "more" grid (its upload page, its multiple choice) is out of reach: the
	 * first commit hides its toggle (GroupFileActivity.initUI). A file from the phone reaches the
	 * group's files as the group chat sends it (its "more" menu's local file), and a long press on
	 * a row starts the multiple choice with the row ticked.
	 */
	@Test
	public void uploadFromThePhoneAndDownloadAGroupFile() throws Exception {
		signIn("13800000003", "carol123");
		final GroupDTO group = group("Minutes");
		GroupChatActivity chat = start(GroupChatActivity.class, intent(GroupChatActivity.class).putExtra(GroupChatActivity.GroupInfo, group));
		File local = new File(android.os.Environment.getExternalStorageDirectory(), "minutes.txt");
		Files.write(local.toPath(), "minutes of the meeting\n".getBytes("UTF-8"));
		Screens.tap(chat.findViewById(R.id.more_chat));
		Screens.tapRow((GridView) chat.findViewById(R.id.menu_GridView), chat.getString(R.string.local_file));
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		LocalUploadOlderActivity picker = start(LocalUploadOlderActivity.class, pick);
		Screens.tapRow((ListView) picker.findViewById(R.id.local_upload_list), "minutes.txt");
		Screens.tap(picker.findViewById(R.id.upload_button));
		shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitFor("the upload in the group's files", () -> server.item("groupfile", group.getGroupId(), "/minutes.txt") != null);

		// the group's files from the chat's title bar; a long press ticks the row; download
		Screens.tap(chat.findViewById(R.id.group_file));
		final GroupFileActivity files = follow(chat, GroupFileActivity.class);
		final ExpandableListView shown = list(files, R.id.pulltorefreshlistview);
		waitFor("the group's files", () -> shown.getAdapter() != null && rowWithText(shown, "Roadmap.txt") >= 0
				&& rowWithText(shown, "minutes.txt") >= 0);
		Screens.hold(Screens.rowOnScreen(shown, "Roadmap.txt"));
		Screens.tap(files.findViewById(R.id.group_file_tools).findViewById(com.galveza.android.app.fragments.FragmentConst.MENU_DOWNLOAD));
		final TransportProvider transfers = new TransportProvider(RuntimeEnvironment.getApplication());
		waitFor("the download in the transfer list", () -> {
			java.util.List<com.galveza.android.business.moudle.TransportDTO> down = transfers.getDownloadList(
					UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "groupfile", null);
			return !down.isEmpty() && "Roadmap.txt".equals(down.get(0).getName());
		});
	}
}
