/*
 * Exercises the transfer list reached from the More tab, working against rows stored in the
 * transport provider. Tests either trigger a download through the disc or seed rows the way an
 * earlier run would have left them, using the app's own helpers. They then open a tab with
 * transferList and act on its rows. Assertions read back through small lookups: row and download
 * scan the provider by id or name, position scans a list adapter, and finishedDownloads counts
 * finished download rows. Waits advance the main looper's clock because the tabs reload shortly
 * after a change.
 */
package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.galveza.android.app.fragments.transportlist.TransportDownloadFragment;
import com.galveza.android.app.fragments.transportlist.TransportUploadFragment;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.widget.MenuBar;
import com.pulltorefresh.lib.PullToRefreshListView;

import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.fragments.transportlist.TransListFragment;
import com.galveza.android.app.fragments.transportlist.TransportCompletedFragment;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J8: the transfer list (More -> transfer list): the upload tab's controls; the completed tab lists and clears finished transfers. */
public class TransferListTest extends TransferTest {

	/**
	 * One provider, built on the test application, serves every lookup in this class.
	 */
	private final TransportProvider provider = new TransportProvider(RuntimeEnvironment.getApplication());

	/**
	 * Counts the signed-in user's finished shared-disk download rows; the completed tab's download
	 * group is expected to list exactly this many.
	 */
	private int finishedDownloads() {
		return provider.getDownloadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk", "finish").size();
	}

	@Test
	public void completedTabListsTheFinishedDownloadAndClearsIt() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		// the disc's download action on Handbook.txt (its row's "more" dialog)
		Screens.action(Screens.enterpriseDisc(main), "Handbook.txt", FragmentConst.MENU_MORE);
		Screens.tap(Screens.dialog(), main.getString(R.string.download));
		// download is called twice; the first call guards the null case while the row does not
		// exist yet.
		waitFor("the download", () -> download("Handbook.txt") != null && "finish".equals(download("Handbook.txt").getStatus()));

		transferList(main, R.string.completed);
		final ExpandableListView completed = (ExpandableListView) Screens.find(main, TransportCompletedFragment.class)
				.getView().findViewById(R.id.transportListView);
		waitFor("the completed download listed", new Callable<Boolean>() {
			public Boolean call() {
				Screens.later();
				ExpandableListAdapter a = completed.getExpandableListAdapter();
				// Group 1's child count is compared with the provider's finished-download count,
				// so the wait ends only when the tab shows every finished download.
				return a != null && a.getChildrenCount(1) == finishedDownloads();
			}
		});
		// (rows an earlier test of this JVM left can be listed too, see UploadTest.uploaded)
		ExpandableListAdapter a = completed.getExpandableListAdapter();
		boolean listed = false;
		// Checks every child of group 1 for Handbook.txt instead of expecting a single row.
		for (int i = 0; i < a.getChildrenCount(1); i++) {
			listed |= "Handbook.txt".equals(((TransportDTO) a.getChild(1, i)).getName());
		}
		assertTrue(listed);

		// "clear all" on the downloads group, confirmed
		Screens.tapIn(Screens.rowOnScreen(completed, main.getString(R.string.downloaded_task)), R.id.doing_task_cancel);
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
		// The confirmed clear removes the rows from the provider itself, so the count drops to 0
		// right after the tap.
		assertEquals(0, finishedDownloads());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/** More -> the transfer list, then its tab of that name in the top menu bar. */
	private static void transferList(MainActivity main, int tab) {
		// Tab 3 is the More tab, which holds the transfer list entry.
		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.transportlist));
		// The top menu bar is tapped on the item whose text equals the given tab string.
		Screens.tap(Screens.find(main, TransListFragment.class).getView().findViewById(R.id.topMenuBar), main.getString(tab));
	}

	/** The upload tab's row of that name, or -1 (the list has the empty footer too). */
	private static int position(ListView list, String name) {
		// Only TransportDTO items count, which skips the footer; the first match by name wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof TransportDTO && name.equals(((TransportDTO) row).getName())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans the shared-disk upload rows by id and returns null after deletion, which the delete
	 * wait relies on.
	 */
	private TransportDTO row(long id) {
		for (TransportDTO r : provider.getUploadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk")) {
			if (r.getId() == id) {
				return r;
			}
		}
		return null;
	}

	/** An upload an earlier run left queued: waiting (2) or paused (4). */
	private long queued(String name, long taskStatus) throws Exception {
		File local = new File(Environment.getExternalStorageDirectory(), name);
		Files.write(local.toPath(), (name + "\n").getBytes("UTF-8"));
		// Queued into the Projects folder; the row id is the last path segment of the returned
		// URI.
		long id = Long.parseLong(WelberenTools.addBackgroundUp(RuntimeEnvironment.getApplication(), UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), local.getAbsolutePath(), cloudFile("sharedisk", 0, "/Projects").getFileId(), "sharedisk", null)
				.getLastPathSegment());
		TransportDTO r = row(id);
		r.setTaskStatus(taskStatus);
		provider.update(r);
		return id;
	}

	@Test
	public void uploadTabPausesStartsAndDeletesRows() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		long waiting = queued("waiting.txt", 2L);
		long paused = queued("paused.txt", 4L);
		// above.txt is a second paused row, used later to finish a row while another is selected.
		long above = queued("above.txt", 4L);
		transferList(main, R.string.uploading);
		TransportUploadFragment tab = null;
		// Finds the upload tab among the child fragments by exact class, skipping null entries; if
		// several match, the last one is kept.
		for (android.support.v4.app.Fragment f : Screens.find(main, TransListFragment.class).getChildFragmentManager().getFragments()) {
			if (f != null && f.getClass() == TransportUploadFragment.class) {
				tab = (TransportUploadFragment) f;
			}
		}
		final ListView list = ((PullToRefreshListView) tab.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("both rows listed", () -> position(list, "waiting.txt") >= 0 && position(list, "paused.txt") >= 0);

		// pause the waiting row, then start it again: it goes up
		Screens.tapIn(Screens.rowOnScreen(list, "waiting.txt"), R.id.start_pause_button);
		waitFor("the row paused", () -> {
			Screens.later(); // the tab reloads shortly after a change
			// Both the stored row and the adapter's copy must read 4, so the next tap acts on a
			// reloaded row.
			return row(waiting).getTaskStatus() == 4L && ((TransportDTO) list.getAdapter().getItem(position(list, "waiting.txt"))).getTaskStatus() == 4L;
		});
		Screens.tapIn(Screens.rowOnScreen(list, "waiting.txt"), R.id.start_pause_button);
		waitFor("the row uploaded", () -> "finish".equals(row(waiting).getStatus()));
		// The uploaded content is the file's name plus a newline, as queued wrote it.
		assertEquals("waiting.txt\n", cloudText("sharedisk", 0, "/Projects/waiting.txt"));

		// multi-select the paused row; the row above it finishes and leaves the list; delete the selected one from the bottom bar
		waitFor("the select button drawn", () -> {
			// Polls until the multi-select button has a nonzero width, that is, until it has been
			// laid out and can take the tap.
			Screens.frame();
			return main.findViewById(R.id.multiple_selected_button).getWidth() > 0;
		});
		Screens.tap(main.findViewById(R.id.multiple_selected_button));
		Screens.tapIn(Screens.rowOnScreen(list, "paused.txt"), R.id.checkbox);
		TransportDTO finished = row(above);
		// The finished status is written straight to the provider while paused.txt is selected;
		// the tab drops above.txt on its next reload.
		finished.setStatus("finish");
		provider.update(finished);
		waitFor("the finished row gone from the tab", () -> {
			Screens.later();
			return position(list, "above.txt") < 0;
		});
		// Item 1 of the bottom bar is the delete action; the enter button of its confirm dialog is
		// tapped next.
		Screens.tap(((MenuBar) main.findViewById(R.id.bottom_toolsBar)).getChildMenuViewAt(1));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
		waitFor("the row deleted", () -> row(paused) == null);
		// Only the selected row was deleted: the finished row is still stored, and nothing named
		// paused.txt reached the server.
		assertEquals("finish", row(above).getStatus());
		assertNull(server.item("sharedisk", 0, "/Projects/paused.txt"));
	}

	private TransportDTO download(String name) {
		// Returns the first row from getTransportDTOList with 1L and a null last argument whose
		// name matches, or null if there is none.
		for (TransportDTO r : provider.getTransportDTOList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk", 1L, null)) {
			if (name.equals(r.getName())) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void downloadTabPausesStartsAndDeletesRows() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		// two downloads an earlier run left queued: one waiting, one paused
		FileNewDTO roadmap = cloudFile("sharedisk", 0, "/Projects/Roadmap.txt");
		FileNewDTO prices = cloudFile("sharedisk", 0, "/Sales/Price list.csv");
		for (FileNewDTO f : Arrays.asList(roadmap, prices)) {
			// Both files are queued as downloads through the app's own helper, which leaves each
			// row waiting.
			WelberenTools.addBackgroundNewDownload(RuntimeEnvironment.getApplication(), UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), f.getFileId(), f.getFileGuid(), f.getFileName(), "sharedisk", f, null);
		}
		// Sets the price list's row to 4 (paused) directly in the provider, leaving Roadmap.txt
		// waiting.
		provider.updateTransportTaskStatus(download("Price list.csv").getId(), 4L);
		transferList(main, R.string.transdownloading);
		final ListView list = ((PullToRefreshListView) Screens.find(main, TransportDownloadFragment.class).getView()
				.findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("both rows listed", () -> position(list, "Roadmap.txt") >= 0 && position(list, "Price list.csv") >= 0);

		// pause the waiting row, then start it again: it comes down
		Screens.tapIn(Screens.rowOnScreen(list, "Roadmap.txt"), R.id.start_pause_button);
		waitFor("the row paused", () -> {
			Screens.later(); // the tab reloads shortly after a change
			return download("Roadmap.txt").getTaskStatus() == 4L
					&& ((TransportDTO) list.getAdapter().getItem(position(list, "Roadmap.txt"))).getTaskStatus() == 4L;
		});
		Screens.tapIn(Screens.rowOnScreen(list, "Roadmap.txt"), R.id.start_pause_button);
		waitFor("the row downloaded", () -> "finish".equals(download("Roadmap.txt").getStatus()));
		// Once the download has finished, ssize and fsize hold the same number.
		assertEquals(download("Roadmap.txt").getSsize(), download("Roadmap.txt").getFsize());

		// multi-select the paused row and delete it from the bottom bar
		Screens.tap(main.findViewById(R.id.multiple_selected_button));
		Screens.tapIn(Screens.rowOnScreen(list, "Price list.csv"), R.id.checkbox);
		Screens.tap(((MenuBar) main.findViewById(R.id.bottom_toolsBar)).getChildMenuViewAt(1));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.enter));
		// The row is gone from the provider once the confirmed delete has gone through.
		waitFor("the row deleted", () -> download("Price list.csv") == null);
	}
}
