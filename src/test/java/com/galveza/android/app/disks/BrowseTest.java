/*
 * Drives the enterprise disk fragment of MainActivity against the stub server. It covers listing
 * the seeded root and folders, sorting, the route bar, creating, renaming and deleting items,
 * loading a folder past its first page, and saving a new text file. It also lists from the local
 * disk cache once the server address points at a closed port. Results are checked both on screen
 * through Screens and on the server through Held, whose "live" and "deleted" statuses show what
 * the app's requests did. waitFor polls throughout, because listings arrive asynchronously.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;

import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.txt.TextEditorActivity;
import android.content.Intent;
import org.robolectric.Robolectric;
import com.galveza.android.widget.RouteBar;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.business.provider.EntDiskProvider;
import com.galveza.android.preferences.UserPreferences;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Held;

/** On the enterprise disk: browse, sort, route, new folder, rename, delete. */
public class BrowseTest extends DiskTest {

	@Test
	public void browseIntoAFolderAndBack() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		// The fragment lists asynchronously, so rows are awaited before any name is read.
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		// Compared as sets, so only which entries the root holds is checked here; order is tested
		// separately.
		assertEquals(new HashSet<>(Arrays.asList("Projects", "Sales", "Handbook.txt")), new HashSet<>(Screens.names(ent)));
		// a file's size in bytes, as the server sends it
		assertTrue(Screens.showing(Screens.rowOnScreen(((PullToRefreshExpandableListView) ent.getView()
				.findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), "Handbook.txt"), "51B"));


		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		assertTrue(Screens.names(ent).containsAll(Arrays.asList("Specs", "Roadmap.txt")));
		// Handbook.txt exists only at the root, so its absence shows the list was replaced by the
		// folder's entries rather than added to.
		assertTrue(!Screens.names(ent).contains("Handbook.txt"));

		// Back pops to the parent folder, and the root listing must come back.
		main.onBackPressed();
		waitFor("the root again", () -> Screens.names(ent).contains("Handbook.txt"));
	}

	@Test
	public void sortByNameTogglesTheOrder() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		// The same call with 6 is made twice. The first must give ascending order with folders
		// before the file; the second reverses the folders while Handbook.txt stays last.
		Screens.more(main, 6);
		waitFor("sorted by name", () -> Screens.names(ent).equals(Arrays.asList("Projects", "Sales", "Handbook.txt")));
		Screens.more(main, 6);
		waitFor("sorted by name, descending", () -> Screens.names(ent).equals(Arrays.asList("Sales", "Projects", "Handbook.txt")));
	}

	@Test
	public void newFolderInAFolder() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));

		// Inside a folder, the call with 4 opens a name dialog; at the root the next test shows it
		// is refused.
		Screens.more(main, 4);
		((EditText) Screens.dialog().findViewById(R.id.dialog_edit)).setText("Minutes");
		Screens.tap(Screens.dialog(), main.getString(R.string.enter));
		waitFor("the new folder listed", () -> Screens.names(ent).contains("Minutes"));
		// "live" from Held shows the server created /Projects/Minutes, not just the on-screen
		// list.
		assertEquals("live", Held.status(server, "sharedisk", "/Projects/Minutes"));
	}

	@Test
	public void newFolderAtTheRootIsRefused() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.more(main, 4);
		// Only the toast is checked: please_enter_folder is expected, and no folder is made.
		assertEquals(main.getString(R.string.please_enter_folder), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void renameThenDeleteToTheBin() throws Exception {
		MainActivity main = login("13800000001", "alice123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Sales");
		waitFor("the Sales folder", () -> Screens.names(ent).contains("Price list.csv"));

		// The call with 267 on a row is expected to open a dialog offering rename and delete.
		Screens.rowAction(ent, "Price list.csv", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.rename));
		EditText name = (EditText) Screens.dialog().findViewById(R.id.dialog_edit);
		// The field is prefilled without the extension, and the extension is kept on save, so
		// "Guide" becomes "Guide.csv".
		assertEquals("Price list", name.getText().toString());
		name.setText("Guide");
		Screens.tap(Screens.dialog(), main.getString(R.string.enter));
		waitFor("the new name listed", () -> Screens.names(ent).contains("Guide.csv"));
		assertEquals("live", Held.status(server, "sharedisk", "/Sales/Guide.csv"));

		Screens.rowAction(ent, "Guide.csv", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.delete));
		Screens.tap(Screens.dialog(), main.getString(R.string.enter));
		waitFor("the file gone from the list", () -> !Screens.names(ent).contains("Guide.csv"));
		// Deleting leaves the item on the server with the status "deleted" instead of removing it.
		assertEquals("deleted", Held.status(server, "sharedisk", "/Sales/Guide.csv"));
	}
	@Test
	public void loadAllOfALargeFolder() throws Exception {
		// Adds 60 entries named Log 000.txt to Log 059.txt under /Projects/Archive.
		Held.putFolder(server, "/Projects", "Archive", "Log ", 60);
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Archive"));
		Screens.open(ent, "Archive");
		// Only the first 50 of the 60 entries are listed on opening.
		waitFor("the first page of Archive", () -> Screens.rows(ent).size() == 50);

		Screens.more(main, 5);
		// The call with 5 is expected to load the remaining 10, giving all 60 rows.
		waitFor("the whole folder", () -> Screens.rows(ent).size() == 60);
		assertTrue(Screens.names(ent).containsAll(Arrays.asList("Log 000.txt", "Log 059.txt")));
	}

	@Test
	public void routeBarJumpsToAnAncestor() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		Screens.open(ent, "Specs");
		final RouteBar bar = (RouteBar) ent.getView().findViewById(R.id.routeBar);
		// Specs has no entries, so the route bar ending in Specs is what shows the folder actually
		// opened.
		waitFor("the empty Specs folder", () -> Screens.rows(ent).isEmpty() && bar.getText().toString().endsWith("Specs"));

		// the route bar opens the route grid: root, Projects, Specs
		Screens.tap(bar);
		GridView route = (GridView) ent.getView().findViewById(R.id.routebar_gridview);
		assertEquals(android.view.View.VISIBLE, route.getVisibility());
		// One grid entry per level of the route: the root, Projects and Specs.
		assertEquals(3, route.getAdapter().getCount());
		// The root's grid entry is labelled with enterprise_files, and tapping it jumps straight
		// there, skipping Projects.
		Screens.tapRow(route, main.getString(R.string.enterprise_files));
		waitFor("the root", () -> Screens.names(ent).contains("Handbook.txt"));
		assertTrue(!bar.getText().toString().contains("Projects"));
	}
	/** The grid offers no "new text file" entry (nothing calls createTxtFile): the editor is started as its code reads it. */
	@Test
	public void newTextFileInAFolder() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		// The id of the Projects folder is taken from its listed row, so the editor saves into
		// that folder.
		long projects = Screens.rows(ent).get(Screens.index(ent, "Projects")).getFileId();
		// The cast stores key_form as a short extra, a type Bundle keeps apart from int.
		Intent start = new Intent(main, TextEditorActivity.class).putExtra("key_form", (short) 1).putExtra("folderIds", projects);
		TextEditorActivity editor = Robolectric.buildActivity(TextEditorActivity.class, start).setup().get();
		((EditText) editor.findViewById(R.id.editText)).setText("Agenda: budget");
		Screens.tap(editor.findViewById(R.id.save));
		((EditText) Screens.dialog().findViewById(R.id.dialog_edit)).setText("Agenda");
		// After the name is entered, the save is expected to add ".txt", producing
		// /Projects/Agenda.txt.
		Screens.tap(Screens.dialog().findViewById(R.id.enter));
		waitFor("the file held", () -> "live".equals(Held.status(server, "sharedisk", "/Projects/Agenda.txt")));
		// Held.text returns the stored content, so the typed text must have reached the server
		// unchanged.
		assertEquals("Agenda: budget", Held.text(server, "sharedisk", "/Projects/Agenda.txt"));
		waitFor("the editor closed", () -> editor.isFinishing());
		// The save_sucess toast is the latest one once the editor has finished.
		assertEquals(editor.getString(R.string.save_sucess), ShadowToast.getTextOfLatestToast());
	}

	/** A folder's page, once listed, is kept in the disk cache and listed from it when the server cannot be reached. */
	@Test
	public void aVisitedFolderIsListedFromTheCacheWhenTheServerIsUnreachable() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		final long roadmap = Screens.rows(ent).get(Screens.index(ent, "Roadmap.txt")).getFileId();
		final long specs = Screens.rows(ent).get(Screens.index(ent, "Specs")).getFileId();
		final EntDiskProvider cache = new EntDiskProvider(main);
		final long entId = UserPreferences.getEnterpriseId(), userId = UserPreferences.getUserId();
		// Both the file and the folder of the Projects page must be cached before the server is
		// cut off.
		waitFor("the page in the cache", () -> !cache.queryEnterpriseFileDTOs(entId, userId, roadmap).isEmpty()
				&& !cache.queryEnterpriseFolderDTOs(entId, userId, specs).isEmpty());
		main.onBackPressed();
		waitFor("the root again", () -> Screens.names(ent).contains("Handbook.txt"));

		// From here every request fails, so any listing must come from the cache.
		unreachable();
		Screens.open(ent, "Projects");
		waitFor("the Projects folder from the cache", () -> Screens.names(ent).containsAll(Arrays.asList("Specs", "Roadmap.txt"))
				&& !Screens.names(ent).contains("Handbook.txt"));
		// The network_error toast shows the server was tried first and the cache was used after
		// that failure.
		assertEquals(main.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}

	/** The server can no longer be reached: nothing listens on its address. */
	private static void unreachable() throws Exception {
		// Port 0 makes the system pick a free loopback port; closing the socket leaves that port
		// with nothing listening, so connections to it are refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = closed.getLocalPort();
		closed.close();
		// Points the app's service address at the closed port for the rest of the test.
		ServiceURL.saveServiceURL("127.0.0.1:" + port);
	}

	/** The enterprise root, once listed, is listed from the disk cache when the server cannot be reached. */
	@Test
	public void theRootIsListedFromTheCacheWhenTheServerIsUnreachable() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> Screens.names(ent).contains("Handbook.txt"));
		final long handbook = Screens.rows(ent).get(Screens.index(ent, "Handbook.txt")).getFileId();
		final EntDiskProvider cache = new EntDiskProvider(main);
		waitFor("the root in the cache", () -> !cache.queryEnterpriseFileDTOs(UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId(), handbook).isEmpty());
		unreachable();
		// Sales is opened and left so that returning forces the root to be listed again.
		Screens.tapRow(((PullToRefreshExpandableListView) ent.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), "Sales");
		waitFor("in Sales", () -> !Screens.names(ent).contains("Handbook.txt"));
		Screens.tap(main.findViewById(R.id.return_button));
		// With the server unreachable, all three root entries must come back from the cache.
		waitFor("the root from the cache", () -> Screens.names(ent).containsAll(Arrays.asList("Projects", "Sales", "Handbook.txt")));
	}

	/** A page where a file new on the server comes before cached ones is cached with each file once. */
	@Test
	public void aNewFileBeforeCachedOnesIsCachedWithEachFileOnce() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> Screens.names(ent).contains("Handbook.txt"));
		final long handbook = Screens.rows(ent).get(Screens.index(ent, "Handbook.txt")).getFileId();
		final EntDiskProvider cache = new EntDiskProvider(main);
		final long entId = UserPreferences.getEnterpriseId(), userId = UserPreferences.getUserId();
		waitFor("the root in the cache", () -> !cache.queryEnterpriseFileDTOs(entId, userId, handbook).isEmpty());
		// A new root file is added on the server after the root was first cached.
		final long minutes = Held.putRootFile(server, "Minutes.txt", "Minutes".getBytes("UTF-8"));
		Screens.tapRow(((PullToRefreshExpandableListView) ent.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), "Sales");
		waitFor("in Sales", () -> !Screens.names(ent).contains("Handbook.txt"));
		Screens.tap(main.findViewById(R.id.return_button));
		// Returning to the root refetches it, now with Minutes.txt, and that page is written to
		// the cache.
		waitFor("the root with Minutes", () -> Screens.names(ent).contains("Minutes.txt"));
		waitFor("Minutes in the cache", () -> !cache.queryEnterpriseFileDTOs(entId, userId, minutes).isEmpty());

		unreachable();
		Screens.tapRow(((PullToRefreshExpandableListView) ent.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), "Sales");
		waitFor("in Sales", () -> !Screens.names(ent).contains("Handbook.txt"));
		Screens.tap(main.findViewById(R.id.return_button));
		waitFor("the root from the cache", () -> Screens.names(ent).containsAll(Arrays.asList("Minutes.txt", "Handbook.txt")));
		// After that page is merged into the cache, Handbook.txt must still appear there exactly
		// once.
		assertEquals(1, cache.queryEnterpriseFileDTOs(entId, userId, handbook).size());
		Held.delete(server, "sharedisk", "/Minutes.txt"); // the other tests list the seeded root
	}
}
