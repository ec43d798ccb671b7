/*
 * Two server-backed checks of the remind tab's feeds. Each first acts as one account through the
 * app's own client calls (a rename, a new version and a new folder; or two shares). It then logs
 * in a second account with the service running and polls a feed page's list until the expected
 * rows show. Sentences are checked by their prefix, and taps by the intents they start, which the
 * test hands back to the main screen itself.
 */
package com.galveza.android.app.office;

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
public class RemindTabTest extends OfficeTest {

	/** At 320 dp (text measured as drawn) a feed row's sentence reads whole. */
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w320dp-h640dp")
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void fileStatusFeedShowsAColleaguesRename() throws Exception {
		// Dave renames his price list (the disc's rename, through the app's own client)
		login("13800000004", "dave123");
		// a new version of the handbook and a new folder in Sales, his too (the rename's call finds them)
		stubserver.Held.newVersion(server, "sharedisk", "/Handbook.txt", "Welcome back.\n");
		stubserver.Held.putFolder(server, "/Sales", "Photos", "Photo ", 1);
		FileNewDTO prices = null;
		// Lists the children of Sales by its file id; the loop keeps the last entry that is not a
		// folder, and that entry is the one renamed below.
		for (FileNewDTO f : new EntDiskServer(ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(), false,
				ParamTool.getFileQueryParam(entFile("Sales").getFileId(), null, "sharedisk")).getFiles()) {
			if (!f.isFolder()) {
				prices = f;
			}
		}
		new EntDiskServer(ServiceURL.getServiceURL()).renameSharedFileFn(UserPreferences.getToken(),
				ParamTool.getRenameFileParam(prices, "Prices 2027.txt"), false);

		// Alice, the admin, sees it in her file-status feed (Manager mode)
		final MainActivity main = loginWithService("13800000001", "alice123");
		RemindFragment remind = (RemindFragment) openTab(main, TAB_REMIND);
		// The first child fragment of the tab at TAB_REMIND (2) is expected to be the file-status
		// page, which the next line pins down before its list is used.
		final Fragment page = remind.getChildFragmentManager().getFragments().get(0);
		assertTrue(page instanceof RemindStateUpdateFragment);
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview))
				.getRefreshableView();
		waitFor("the rename in the feed", () -> listed(list, "Prices 2027.txt"));
		// The sentence must start with the actor's display prefix followed by the localized rename
		// label, so changing either the order or the string resource fails here.
		assertTrue(feed(list, "Prices 2027.txt").startsWith("Dave Sales " + page.getString(R.string.rename)));
		waitFor("the new version and the folder in the feed", () -> listed(list, "Handbook.txt") && listed(list, "Photos"));
		// The first argument is the failure message: the actual sentence, shown when the prefix
		// does not match.
		assertTrue(feed(list, "Handbook.txt"), feed(list, "Handbook.txt").startsWith("Dave Sales " + page.getString(R.string.oper_file_replace)));
		TextView sentence = (TextView) com.galveza.android.app.disks.Screens.rowOnScreen(list, "Handbook.txt").findViewById(R.id.updatelist_name);
		// With the 320 dp qualifier and native graphics, text is measured as drawn. No ellipsis on
		// the first layout line and a layout height within the view's height mean the sentence is
		// neither cut nor clipped.
		assertTrue("the sentence whole", sentence.getLayout().getEllipsisCount(0) == 0 && sentence.getLayout().getHeight() <= sentence.getHeight());
		// a tap opens the file
		com.galveza.android.app.disks.Screens.tapRow(list, "Prices 2027.txt");
		// Peeking leaves the started intent queued, so polling does not consume it;
		// getNextStartedActivity then takes it for the checks below.
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		android.content.Intent viewer = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		org.junit.Assert.assertEquals(com.galveza.android.app.ui.txt.ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		org.junit.Assert.assertEquals("Prices 2027.txt", viewer.getStringExtra("fileName"));

		// a tap on the folder's row opens the enterprise disk at it, its route from the root
		final ListView again = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("the feed again", () -> listed(again, "Photos"));
		com.galveza.android.app.disks.Screens.tapRow(again, "Photos");
		// Robolectric records started activities instead of launching them, so the intent aimed at
		// the main screen is handed to onNewIntent by hand; without this the disk would never open
		// the folder.
		waitFor("the main screen asked", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		new android.app.Instrumentation().callActivityOnNewIntent(main, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
		// Holds only when the enterprise disk fragment exists, is resumed, lists a file of the new
		// folder, and its route bar shows the full path from the enterprise root.
		waitFor("the folder on the disk", () -> {
			com.galveza.android.app.fragments.disc.EnterpriseDiscFragment ent = com.galveza.android.app.disks.Screens.findOrNull(main,
					com.galveza.android.app.fragments.disc.EnterpriseDiscFragment.class);
			return ent != null && ent.isResumed() && com.galveza.android.app.disks.Screens.names(ent).contains("Photo 000.txt")
					&& "/Enterprise files/Sales/Photos".equals(((TextView) ent.getView().findViewById(R.id.routeBar)).getText().toString());
		});
	}

	/** What the feed's row on screen that names this item says. */
	private static String feed(ListView list, String item) {
		// Looks the row up by the item's name and returns its sentence; call it only after listed
		// has seen the item, since the lookup here is not guarded.
		return ((TextView) com.galveza.android.app.disks.Screens.rowOnScreen(list, item).findViewById(R.id.updatelist_name)).getText().toString();
	}

	@Test
	public void shareStatusFeedShowsWhatIsSharedToMeAndOpensIt() throws Exception {
		// Carol shares her Drafts folder and her notes with Dave (the colleague share, through the app's client)
		login("13800000003", "carol123");
		// Both lookups run against the personal disk (onlinedisk): first its root for the two
		// folders, then the documents folder for the note.
		FileNewDTO drafts = null, documents = null, notes = null;
		for (FileNewDTO f : new EntDiskServer(ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(), false,
				ParamTool.getFileQueryParam(null, null, "onlinedisk")).getFiles()) {
			if ("Drafts".equals(f.getName())) {
				drafts = f;
			} else if ("My documents".equals(f.getName())) {
				documents = f;
			}
		}
		// The note sits one level down, so a second query passes the documents folder's id as the
		// parent.
		for (FileNewDTO f : new EntDiskServer(ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(), false,
				ParamTool.getFileQueryParam(documents.getFileId(), null, "onlinedisk")).getFiles()) {
			if ("Notes.txt".equals(f.getName())) {
				notes = f;
			}
		}
		com.galveza.business.moudle.ShareUserParam dave = new com.galveza.business.moudle.ShareUserParam();
		dave.setUserId(4L);
		dave.setOperation(com.galveza.business.moudle.ShareOperationType.Preview);
		// One share call per item, a folder and a file, so the feed later holds a row of each
		// kind.
		for (FileNewDTO shared : new FileNewDTO[] { drafts, notes }) {
			new com.galveza.business.server.ColleagueServer(ServiceURL.getServiceURL()).updateSharePer(UserPreferences.getToken(),
					ParamTool.getShareParam(true, shared.getFileId(), java.util.Collections.singletonList(dave), null));
		}

		// Dave swipes to the share-status tab
		final MainActivity main = loginWithService("13800000004", "dave123");
		final RemindFragment remind = (RemindFragment) openTab(main, TAB_REMIND);
		// Taps the second top-menu child; the next line takes the matching second child fragment,
		// and the one after asserts that it is the share-status page.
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

		// from the Files tab, Follow again shows the tab as it was left, and its top tabs still switch
		openTab(main, 0);
		// Leaving for the Files tab and coming back must keep the share page selected; the check
		// looks the child fragment up again instead of reusing the earlier list.
		final RemindFragment shown = (RemindFragment) openTab(main, TAB_REMIND);
		final com.galveza.android.widget.SelectMenuBar top = (com.galveza.android.widget.SelectMenuBar) shown.getView().findViewById(R.id.topMenuBar);
		waitFor("share updates as left", () -> shown.getCurrIndex() == 1 && top.getChildMenuViewAt(1).isSelected() && listed(((PullToRefreshListView)
				shown.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), "Drafts"));
		// Switching to file status and back to share status shows the top tabs still respond, and
		// it leaves the share page current for the folder tap.
		com.galveza.android.app.disks.Screens.tap(top.getChildMenuViewAt(0));
		waitFor("file status", () -> shown.getCurrIndex() == 0 && top.getChildMenuViewAt(0).isSelected());
		com.galveza.android.app.disks.Screens.tap(top.getChildMenuViewAt(1));

		// a tap on the shared folder opens the personal disk at it, its route from the personal root
		final ListView again = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("the feed again", () -> listed(again, "Drafts"));
		com.galveza.android.app.disks.Screens.tapRow(again, "Drafts");
		waitFor("the main screen asked", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		new android.app.Instrumentation().callActivityOnNewIntent(main, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
		waitFor("the folder on the personal disk", () -> {
			com.galveza.android.app.fragments.disc.PerDiscFragment disk = com.galveza.android.app.disks.Screens.findOrNull(main,
					com.galveza.android.app.fragments.disc.PerDiscFragment.class);
			// The folder opens on the personal disk, with its route from the personal root rather
			// than the enterprise root.
			return disk != null && disk.getCurFragment() != null && disk.getCurFragment().getView() != null
					&& "/Personal files/Drafts".equals(((TextView) disk.getCurFragment().getView().findViewById(R.id.routeBar)).getText().toString());
		});
	}
}
