/*
 * Drives the app's disk screens end to end under Robolectric against a stub server. Each test logs
 * in, acts through the Screens helpers, then polls the server's held state through Held until the
 * change appears. Login, waitFor and the server field are inherited through DiskTest, whose
 * @Before clears SaveRouteData so no route carries over between tests. Robolectric records a
 * started activity but does not run it, so a test either reads the intent from the shadow and
 * hands it to the live MainActivity, or builds the target activity itself. Copy tests also check
 * that the source stays live.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import android.app.Instrumentation;

import com.galveza.android.app.fragments.PropertyFragment;
import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.SendActivity;
import com.galveza.android.app.fragments.colleague.ColleagueListFragment;
import com.galveza.android.app.fragments.share.PerMyShareFragment;
import android.view.View;
import com.galveza.business.moudle.FileNewDTO;
import com.welberen.m.welberen.R;

import org.junit.Test;

import stubserver.Held;

/** Copy to the personal disk and browse it; move and copy within a disk; file properties; share to the cloud from another app; share to colleagues and stop; copy group files into a disk folder. */
public class CrossDiskTest extends DiskTest {

	@Test
	public void copyAFileToThePersonalDisk() throws Exception {
		// login returns the MainActivity that every later lookup and tap works on.
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		// The listing arrives from the server after login, so rows are empty at first and a row
		// action taken before this wait would find nothing.
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		// The row action with number 267 raises a dialog, and the entry in it is then picked by
		// its string resource text.
		Screens.rowAction(ent, "Handbook.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.copy_to_per));

		// the main screen is asked again (cmd 6) and shows the personal disk in paste mode
		Intent next = shadowOf(main).getNextStartedActivity();
		// Delivering the recorded intent as a new intent to the same MainActivity keeps one
		// activity instance, so the later fragment lookups on main see the personal disk it
		// switches to.
		new Instrumentation().callActivityOnNewIntent(main, next);
		// findOrNull comes first because find would fail while the fragment is not yet attached.
		waitFor("the personal disk", () -> Screens.findOrNull(main, AllPersonalDiscFragment.class) != null
				&& !Screens.rows(Screens.find(main, AllPersonalDiscFragment.class)).isEmpty());
		final AllPersonalDiscFragment per = Screens.find(main, AllPersonalDiscFragment.class);
		// Waiting for the user's own Drafts folder confirms the personal listing has loaded, so
		// the paste goes into that disk's root.
		waitFor("carol's own files", () -> Screens.names(per).contains("Drafts"));

		// In paste mode move_button confirms the paste. The copy and move tests below use the same
		// id.
		Screens.tap(main.findViewById(R.id.move_button));
		// The server's held state is checked before the list, because the list only shows the copy
		// after a refresh.
		waitFor("the copy held", () -> "live".equals(Held.status(server, "onlinedisk", "/Handbook.txt")));
		waitFor("the copy listed", () -> Screens.names(per).contains("Handbook.txt"));
		// A copy across disks leaves the source file live on the enterprise disk.
		assertEquals("live", Held.status(server, "sharedisk", "/Handbook.txt"));
	}

	@Test
	public void editAFilesRemarkInItsProperties() throws Exception {
		final MainActivity main = login("13800000001", "alice123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.rowAction(ent, "Handbook.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.property));
		// The properties screen counts as loaded only once its view shows the file name, so the
		// remark is not typed into an empty form.
		waitFor("the properties read", () -> Screens.findOrNull(main, PropertyFragment.class) != null
				&& Screens.withText(Screens.find(main, PropertyFragment.class).getView(), "Handbook.txt") != null);
		PropertyFragment property = Screens.find(main, PropertyFragment.class);
		((EditText) property.getView().findViewById(R.id.file_remark1_text)).setText("Read me first");
		// ok_button sends the edited remark. The server is then polled instead of the screen, and
		// the screen is expected to close afterwards.
		Screens.tap(property.getView().findViewById(R.id.ok_button));
		waitFor("the remark held", () -> "Read me first".equals(Held.remark(server, "sharedisk", "/Handbook.txt")));
		waitFor("the properties closed", () -> Screens.findOrNull(main, PropertyFragment.class) == null);
	}

	@Test
	public void moveAFileIntoAnotherFolder() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Sales");
		waitFor("the Sales folder", () -> Screens.names(ent).contains("Price list.csv"));
		Screens.rowAction(ent, "Price list.csv", 267);
		// After Move, back takes the screen up to the root with the file still held for pasting,
		// as the wait for the root's Projects folder shows.
		Screens.tap(Screens.dialog(), main.getString(R.string.move));

		main.onBackPressed();
		waitFor("the root", () -> Screens.names(ent).contains("Projects"));
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		Screens.tap(main.findViewById(R.id.move_button));
		// A null status means the server holds no entry at that path. Here it proves the file left
		// Sales instead of being duplicated.
		waitFor("the move held", () -> "live".equals(Held.status(server, "sharedisk", "/Projects/Price list.csv")));
		assertEquals(null, Held.status(server, "sharedisk", "/Sales/Price list.csv"));
	}

	@Test
	public void copyAFileIntoAnotherFolder() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		Screens.rowAction(ent, "Roadmap.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.copy));

		main.onBackPressed();
		waitFor("the root", () -> Screens.names(ent).contains("Sales"));
		Screens.open(ent, "Sales");
		// Sales' own files are not checked by name. The root's Projects entry disappearing is the
		// sign that Sales' listing has replaced the root's.
		waitFor("the Sales folder", () -> !Screens.names(ent).contains("Projects"));
		Screens.tap(main.findViewById(R.id.move_button));
		waitFor("the copy held", () -> "live".equals(Held.status(server, "sharedisk", "/Sales/Roadmap.txt")));
		// Unlike the move above, the copy's source stays live in Projects.
		assertEquals("live", Held.status(server, "sharedisk", "/Projects/Roadmap.txt"));
	}
	@Test
	public void shareToTheCloudFromAnotherApp() throws Exception {
		// The file is written to external storage so that the file URI in the share intent points
		// at real bytes to upload.
		java.io.File local = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "minutes.txt");
		java.nio.file.Files.write(local.toPath(), "minutes\n".getBytes("UTF-8"));
		loginWithService("13800000003", "carol123");
		// another app's "share" hands the file to the app
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(local));
		// SendActivity is built directly with ACTION_SEND, as another app would start it. setup()
		// takes it through create, start and resume.
		final SendActivity screen = org.robolectric.Robolectric.buildActivity(SendActivity.class, send).setup().get();
		// Shared files land under "/My device" on the personal disk, which the server calls
		// onlinedisk.
		waitFor("the file in My device", () -> "live".equals(Held.status(server, "onlinedisk", "/My device/minutes.txt")));
		assertEquals("minutes\n", Held.text(server, "onlinedisk", "/My device/minutes.txt"));
		// The activity finishes itself once the upload is done, so the wait only ends after that.
		waitFor("the screen closed", () -> screen.isFinishing());
	}

	@Test
	public void shareAFolderWithAColleagueThenStop() throws Exception {
		final MainActivity main = loginWithService("13800000003", "carol123");

		// share Drafts: pick Dave in the directory
		Screens.rowAction(Screens.personalDisk(main), "Drafts", 275);
		// The picker's view is null until the fragment has created it, and the ListView lookup
		// below needs that view.
		waitFor("the colleague picker", () -> Screens.findOrNull(main, ColleagueListFragment.class) != null
				&& Screens.find(main, ColleagueListFragment.class).getView() != null);
		final View page = Screens.find(main, ColleagueListFragment.class).getView();
		// PullToRefreshListView wraps a plain ListView. getRefreshableView returns that inner
		// list, whose rows the helpers read and tap.
		final android.widget.ListView list = ((com.pulltorefresh.lib.PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
		// The directory is walked one level at a time. Each tap loads the next level, so every
		// name is awaited before it is tapped.
		waitFor("the top departments", () -> Screens.listed(list, "Head Office"));
		Screens.tapRow(list, "Head Office");
		waitFor("Sales", () -> Screens.listed(list, "Sales"));
		Screens.tapRow(list, "Sales");
		waitFor("Dave", () -> Screens.listed(list, "Dave Sales"));
		// The colleague is selected by tapping the checkbox inside the row, not the row itself.
		Screens.tapIn(Screens.rowOnScreen(list, "Dave Sales"), R.id.multiple_checkbox);
		Screens.tap(page.findViewById(R.id.ok_button));
		// sharedWith returns the recipients' login names held on the server for the folder.
		waitFor("Drafts shared with Dave", () -> Held.sharedWith(server, "onlinedisk", "/Drafts").contains("dave"));

		// stop sharing it from "my shares" (the picker goes back to the personal disk)
		waitFor("back on the personal disk", () -> Screens.findOrNull(main, ColleagueListFragment.class) == null);
		Screens.tap(main.findViewById(R.id.topMenuBar), main.getString(R.string.my_share));
		waitFor("my shares", () -> Screens.findOrNull(main, PerMyShareFragment.class) != null
				&& Screens.names(Screens.find(main, PerMyShareFragment.class)).contains("Drafts"));
		// On the my-shares page the same action number, 275, ends the share, as the wait for an
		// empty recipient set shows.
		Screens.rowAction(Screens.find(main, PerMyShareFragment.class), "Drafts", 275);
		waitFor("the share stopped", () -> Held.sharedWith(server, "onlinedisk", "/Drafts").isEmpty());
	}

	/** The group files screen's "copy to the enterprise disk" opens the disk picker with the files (mode 35). */
	@Test
	public void copyGroupFilesIntoADiskFolder() throws Exception {
		// putGroupFile seeds a file in group 77 and returns its id. That id becomes the DTO's
		// fileId, so the picker's copy refers to a file the server holds.
		long minutes = Held.putGroupFile(server, 77, "Group minutes.txt", "agreed\n");
		// The picker is built directly, but a login is still needed first for an authenticated
		// session.
		login("13800000003", "carol123");
		FileNewDTO file = new FileNewDTO();
		file.setFileId(minutes);
		file.setFileName("Group minutes.txt");
		file.setFileType("groupfile");
		// receiverId must be the long 77L, matching the group seeded above. The files go in as an
		// ArrayList so they can travel as a serializable extra.
		Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.galveza.android.app.ui.colleague.NetDiscActivity.class)
				.putExtra("receiverId", 77L).putExtra("load_to_netdisc_from_way", 35)
				.putExtra("load_to_netdisc_obj", new java.util.ArrayList<FileNewDTO>(java.util.Arrays.asList(file)));
		final com.galveza.android.app.ui.colleague.NetDiscActivity picker = org.robolectric.Robolectric
				.buildActivity(com.galveza.android.app.ui.colleague.NetDiscActivity.class, start).setup().get();
		// The picker's list id is pulltorefreshlistview, and its inner ListView is read as in the
		// other list tests.
		final android.widget.ListView list = ((com.pulltorefresh.lib.PullToRefreshListView) picker.findViewById(R.id.pulltorefreshlistview))
				.getRefreshableView();
		// The picker opens at the enterprise disk's root, so Projects is listed before any
		// navigation.
		waitFor("the enterprise disk's folders", () -> Screens.listed(list, "Projects"));
		Screens.tapRow(list, "Projects");
		waitFor("the Projects folder", () -> Screens.listed(list, "Roadmap.txt"));
		Screens.tap(picker.findViewById(R.id.move_button));
		waitFor("the copy held", () -> "live".equals(Held.status(server, "sharedisk", "/Projects/Group minutes.txt")));
		// The file's content is copied along with its name, not just an empty entry.
		assertEquals("agreed\n", Held.text(server, "sharedisk", "/Projects/Group minutes.txt"));
	}
}
