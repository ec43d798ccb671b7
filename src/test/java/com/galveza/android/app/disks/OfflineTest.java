/*
 * Covers offline copies. A file can be queued for offline download from its row. With the
 * background service running, the offline list under the More tab opens the local copy in the text
 * reader, and its expand menu updates the copy from a newer server version, jumps to the file's
 * folder and removes it. The list's rows are read by reflection through the fragment's private
 * adapter. The menu is reached by expanding the first group and finding its child view, and
 * offlineText reads the saved copy from disk so each step is checked against the file's content.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.fragments.offline.OfflineFragment;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.widget.MenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Held;

/** Make a file available offline (its row's offline action), and the offline list (More tab). */
public class OfflineTest extends DiskTest {

	@Test
	public void makeAFileAvailableOffline() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		// The DTO is taken before the action so its guid can be looked up in the transfer table.
		FileNewDTO handbook = Screens.rows(ent).get(Screens.index(ent, "Handbook.txt"));
		Screens.rowAction(ent, "Handbook.txt", 273);
		assertEquals(main.getString(R.string.files_add_offline_download), ShadowToast.getTextOfLatestToast());
		// the transfer table holds the offline download, for the background download service
		assertTrue(WelberenTools.isExistOfflineDownLoading(main, UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), "sharedisk", handbook.getFileGuid()));
	}

	/**
	 * Calls the fragment's private getAdapter by reflection and returns its groupList; a null list
	 * becomes an empty one so wait conditions can call isEmpty before the first load.
	 */
	@SuppressWarnings("unchecked")
	private static List<FileNewDTO> rows(OfflineFragment page) throws Exception {
		Method m = OfflineFragment.class.getDeclaredMethod("getAdapter");
		m.setAccessible(true);
		List<FileNewDTO> rows = ((DiscExpandAdapter<FileNewDTO, ?>) m.invoke(page)).groupList;
		return rows == null ? new ArrayList<FileNewDTO>() : rows;
	}

	private static ExpandableListView list(OfflineFragment page) {
		// The pull-to-refresh wrapper holds the ExpandableListView that rows and groups are read
		// from.
		return ((PullToRefreshExpandableListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
	}

	/** Taps entry i (0 update, 1 jump to folder, 2 delete) of the first row's expand row, opened with the row's arrow. */
	private static void rowMenu(OfflineFragment page, int i) throws Exception {
		final ExpandableListView list = list(page);
		// A one-element array lets the lambda hand the found view out, since captured locals must
		// be effectively final.
		final View[] bar = new View[1];
		// looked for again while the list is still reloading (a reload may close the row again)
		waitFor("the row's menu", () -> {
			View row = Screens.rowOnScreen(list, "Roadmap.txt");
			// Expanding only when collapsed keeps a repeated poll from closing the row it has just
			// opened.
			if (!list.isGroupExpanded(0)) {
				Screens.tapIn(row, R.id.right_expand);
			}
			Screens.frame();
			// The menu is child 0 of group 0, and its flat position minus the first visible
			// position gives its index among the list's child views. For example, flat position 1
			// with first visible 0 is child 1; a child out of view gives null and the poll
			// retries.
			int menu = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
			View child = list.getChildAt(menu - list.getFirstVisiblePosition());
			bar[0] = child == null ? null : Screens.onScreen(child).findViewById(R.id.expandable);
			return bar[0] != null;
		});
		Screens.tap(((MenuBar) bar[0]).getChildMenuViewAt(i));
	}

	/**
	 * Returns the offline copy's text decoded as UTF-8, or null while no offline file exists for
	 * the guid; the lookup runs once to test and once to read.
	 */
	private static String offlineText(String guid) throws Exception {
		return WelberenTools.isExistOfflineEntFile(guid) == null ? null
				: new String(Files.readAllBytes(WelberenTools.isExistOfflineEntFile(guid).getNativeFile().toPath()), "UTF-8");
	}

	@Test
	public void offlineListOpensUpdatesJumpsAndRemoves() throws Exception {
		// The service is started with the login because it performs the offline download that puts
		// the copy on disk.
		final MainActivity main = loginWithService("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		final String guid = Screens.rows(ent).get(Screens.index(ent, "Roadmap.txt")).getFileGuid();
		Screens.rowAction(ent, "Roadmap.txt", 273);
		// The wait is on the file's content on disk, not on a toast, so the download must have
		// finished.
		waitFor("the offline copy", () -> offlineText(guid) != null);

		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.sharelist));
		waitFor("the offline list", () -> Screens.findOrNull(main, OfflineFragment.class) != null
				&& Screens.findOrNull(main, OfflineFragment.class).isResumed()
				&& !rows(Screens.find(main, OfflineFragment.class)).isEmpty());
		final OfflineFragment offline = Screens.find(main, OfflineFragment.class);
		// The only file made available offline must be the first row.
		assertEquals("Roadmap.txt", rows(offline).get(0).getFileName());

		// open: the local copy goes straight to the reader
		Screens.tapRow(list(offline), "Roadmap.txt");
		// Opening the row must start the text reader directly, carrying the file's name.
		Intent viewer = shadowOf(main).getNextStartedActivity();
		assertEquals(ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("Roadmap.txt", viewer.getStringExtra("fileName"));

		// update: the server holds a newer version, which is downloaded again
		Held.newVersion(server, "sharedisk", "/Projects/Roadmap.txt", "Q4: viewers\n");
		rowMenu(offline, 0);
		// The guid is read from the current first row, so a row replaced by the update is still
		// checked.
		waitFor("the new version offline", () -> !rows(offline).isEmpty()
				&& "Q4: viewers\n".equals(offlineText(rows(offline).get(0).getFileGuid())));

		// jump to the file's folder: the main screen is asked for the enterprise disc there
		rowMenu(offline, 1);
		waitFor("the main screen asked", () -> shadowOf(main).peekNextStartedActivity() != null);
		Intent jump = shadowOf(main).getNextStartedActivity();
		// The jump request carries cmd 5; the shadow only records the intent, so it is delivered
		// to the screen by hand.
		assertEquals(5, jump.getIntExtra("cmd", -1));
		new Instrumentation().callActivityOnNewIntent(main, jump);
		waitFor("the Projects folder shown", () -> {
			EnterpriseDiscFragment page = Screens.findOrNull(main, EnterpriseDiscFragment.class);
			return page != null && page.isResumed() && Screens.names(page).contains("Roadmap.txt");
		});

		// delete: the file leaves the offline list (back leaves the jumped-to view, then the disc shown over the tabs)
		main.onBackPressed();
		main.onBackPressed();
		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.sharelist));
		waitFor("the offline list again", () -> Screens.findOrNull(main, OfflineFragment.class) != null
				&& Screens.findOrNull(main, OfflineFragment.class).isResumed()
				&& !rows(Screens.find(main, OfflineFragment.class)).isEmpty());
		final OfflineFragment again = Screens.find(main, OfflineFragment.class);
		rowMenu(again, 2);
		// the list reloads 10 ms after the table changes
		waitFor("the offline list empty", () -> {
			// Each poll advances the main looper by 20 ms, so one advance covers the 10 ms reload
			// delay.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			return rows(again).isEmpty();
		});
	}
}
