package com.galveza.android.app.a5;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.fragments.remind.RemindFragment;
import com.galveza.android.app.fragments.remind.RemindStateUpdateFragment;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.server.EntDiskServer;
import com.galveza.android.app.config.ServiceURL;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;

/** The remind tab: the file-status feed of what others did to the enterprise disk. */
public class RemindTabTest extends A5Test {

	@Test
	public void fileStatusFeedShowsAColleaguesRename() throws Exception {
		// Dave renames his price list (the disc's rename, through the app's own client)
		login("13800000004", "dave123");
		FileNewDTO prices = null;
		for (FileNewDTO f : new EntDiskServer(ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(), false,
				ParamTool.getFileQueryParam(entFile("Sales").getFileId(), null, "sharedisk")).getFiles()) {
			prices = f;
		}
		new EntDiskServer(ServiceURL.getServiceURL()).renameSharedFileFn(UserPreferences.getToken(),
				ParamTool.getRenameFileParam(prices, "Prices 2027.txt"), false);

		// Alice, the admin, sees it in her file-status feed (Manager mode)
		final MainActivity main = loginWithService("13800000001", "alice123");
		RemindFragment remind = (RemindFragment) openTab(main, TAB_REMIND);
		final Fragment page = remind.getChildFragmentManager().getFragments().get(0);
		assertTrue(page instanceof RemindStateUpdateFragment);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview))
				.getRefreshableView();
		waitFor("the rename in the feed", () -> listed(list, "Prices 2027.txt"));
		assertTrue(feed(list, "Prices 2027.txt").startsWith("Dave Sales " + page.getString(R.string.rename)));
		// a tap opens the file
		com.galveza.android.app.disks.Screens.tapRow(list, "Prices 2027.txt");
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		android.content.Intent viewer = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		org.junit.Assert.assertEquals(com.galveza.android.app.ui.txt.ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		org.junit.Assert.assertEquals("Prices 2027.txt", viewer.getStringExtra("fileName"));
	}

	/** What the feed's row on screen that names this item says. */
	private static String feed(ListView list, String item) {
		return ((TextView) com.galveza.android.app.disks.Screens.rowOnScreen(list, item).findViewById(R.id.updatelist_name)).getText().toString();
	}

	@Test
	public void shareStatusFeedShowsWhatIsSharedToMeAndOpensIt() throws Exception {
		// Carol shares her Drafts folder and her notes with Dave (the colleague share, through the app's client)
		login("13800000003", "carol123");
		FileNewDTO drafts = null, documents = null, notes = null;
		for (FileNewDTO f : new EntDiskServer(ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(), false,
				ParamTool.getFileQueryParam(null, null, "onlinedisk")).getFiles()) {
			if ("Drafts".equals(f.getName())) {
				drafts = f;
			} else if ("My documents".equals(f.getName())) {
				documents = f;
			}
		}
		for (FileNewDTO f : new EntDiskServer(ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(), false,
				ParamTool.getFileQueryParam(documents.getFileId(), null, "onlinedisk")).getFiles()) {
			if ("Notes.txt".equals(f.getName())) {
				notes = f;
			}
		}
		com.galveza.business.moudle.ShareUserParam dave = new com.galveza.business.moudle.ShareUserParam();
		dave.setUserId(4L);
		dave.setOperation(com.galveza.business.moudle.ShareOperationType.Preview);
		for (FileNewDTO shared : new FileNewDTO[] { drafts, notes }) {
			new com.galveza.business.server.ColleagueServer(ServiceURL.getServiceURL()).updateSharePer(UserPreferences.getToken(),
					ParamTool.getShareParam(true, shared.getFileId(), java.util.Collections.singletonList(dave), null));
		}

		// Dave swipes to the share-status tab
		final MainActivity main = loginWithService("13800000004", "dave123");
		final RemindFragment remind = (RemindFragment) openTab(main, TAB_REMIND);
		com.galveza.android.app.disks.Screens.tap(((com.galveza.android.widget.SelectMenuBar) remind.getView().findViewById(R.id.topMenuBar)).getChildMenuViewAt(1));
		final Fragment page = remind.getChildFragmentManager().getFragments().get(1);
		assertTrue(page instanceof com.galveza.android.app.fragments.remind.ShareStatusFragment);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview))
				.getRefreshableView();
		waitFor("the share in the feed", () -> listed(list, "Drafts") && listed(list, "Notes.txt"));
		for (String item : new String[] { "Drafts", "Notes.txt" }) {
			assertTrue(feed(list, item), feed(list, item).startsWith("Carol Engineer " + page.getString(R.string.oper_create_share)));
		}
		// a tap on the shared file opens it
		com.galveza.android.app.disks.Screens.tapRow(list, "Notes.txt");
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		org.junit.Assert.assertEquals("Notes.txt", org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("fileName"));
	}
}
