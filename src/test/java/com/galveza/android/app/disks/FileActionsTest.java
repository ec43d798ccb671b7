/*
 * Exercises actions on enterprise disk files under Robolectric against a stub server: search,
 * remind, share links, cancelling links, opening a received link and shredding. Held seeds server
 * state before login where a test needs it, and is polled afterwards to confirm each action. The
 * helpers read names straight from list adapters. root waits for the first listing, hits reads
 * search results, and linked reads ShareFilesFragment's private adapter through reflection.
 * Held.stalled holds the network back, so the download screen stays up long enough to be touched.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.SearchFragment;
import com.galveza.android.app.fragments.ShareOperateFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.disc.LinkFileFragment;
import com.galveza.android.app.fragments.disc.ShareFilesFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stubserver.Held;

/** On the enterprise disk: search by name, remind, share link, my links (jump to, cancel), a received link, shred. */
public class FileActionsTest extends DiskTest {

	/**
	 * Returns the enterprise fragment only after its first rows have arrived, so callers can open
	 * folders or act on rows at once.
	 */
	private static EnterpriseDiscFragment root(MainActivity main) throws Exception {
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		return ent;
	}

	/**
	 * Collects names from the search list's adapter in adapter order, not from visible rows. Items
	 * that are not FileNewDTO are skipped, so only file hits count.
	 */
	static List<String> hits(SearchFragment search) {
		ListView list = ((PullToRefreshListView) search.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof FileNewDTO) {
				names.add(((FileNewDTO) o).getFileName());
			}
		}
		return names;
	}

	@Test
	public void searchByName() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		root(main);
		Screens.more(main, 3);
		// The wait needs the fragment to be both attached and resumed, so its view exists and is
		// active before text is typed into it.
		waitFor("the search screen", () -> Screens.findOrNull(main, SearchFragment.class) != null
				&& Screens.findOrNull(main, SearchFragment.class).isResumed());
		final SearchFragment search = Screens.find(main, SearchFragment.class);
		((EditText) search.getView().findViewById(R.id.search_edit)).setText("handbook");
		// The search runs from the text change alone. No button is tapped, so the test waits for
		// hits to appear.
		waitFor("the hits", () -> !hits(search).isEmpty());
		// The lowercase query "handbook" matches "Handbook.txt", and that is the only hit.
		assertEquals(Arrays.asList("Handbook.txt"), hits(search));
		// a touch on the hit opens the file over the search; while the network stalls, the download screen
		// covers the search and takes a touch on its top right (the search's Cancel lies under it)
		Held.stalled(server, () -> {
			// The row is tapped inside the stalled block, so the download cannot finish and the
			// download screen stays up for the touch.
			Screens.tapRow(((PullToRefreshListView) search.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), "Handbook.txt");
			waitFor("the download screen", () -> Screens.findOrNull(main, DownLoadFileFragment.class) != null
					&& Screens.findOrNull(main, DownLoadFileFragment.class).getView() != null);
			// The touch lands at 95% of the view's width and 3% of its height, which is the top
			// right corner.
			Screens.touch(Screens.find(main, DownLoadFileFragment.class).getView(), 0.95f, 0.03f);
			return null;
		});
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity on the
		// next line can still take it.
		waitFor("the file opened from its hit", () -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(com.galveza.android.app.ui.txt.ReadTxtActivity.class.getName(), org.robolectric.Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void remindFromTheMoreDialog() throws Exception {
		MainActivity main = login("13800000004", "dave123");
		final EnterpriseDiscFragment ent = root(main);
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		Screens.rowAction(ent, "Roadmap.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.remind));
		// remindedBy lists the login names that set a reminder on the file. The toast check below
		// confirms the user was told.
		waitFor("the remind held", () -> Held.remindedBy(server, "sharedisk", "/Projects/Roadmap.txt").contains("dave"));
		waitFor("the remind told", () -> main.getString(R.string.remind_ok).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	/** A file at the enterprise root is followed (the root folder's permission is left unfilled). */
	@Test
	public void followAFileAtTheRoot() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		EnterpriseDiscFragment ent = root(main);
		// This test reaches the same action from the row's expand control, through the inner
		// ExpandableListView, instead of through rowAction.
		ExpandableListView list = ((PullToRefreshExpandableListView) ent.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		Screens.tapIn(Screens.rowOnScreen(list, "Handbook.txt"), R.id.right_expand);
		// The view with id 267 is looked up inside the list after the row expands. Tapping it
		// raises the dialog read below.
		Screens.tap(list.findViewById(267));
		Screens.tap(Screens.withText(Screens.dialog(), main.getString(R.string.remind)));
		waitFor("the remind held", () -> Held.remindedBy(server, "sharedisk", "/Handbook.txt").contains("carol"));
	}

	@Test
	public void createCopyAndSetAShareLink() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		EnterpriseDiscFragment ent = root(main);
		// Action 256 on this row opens the share screen. isResumed is awaited before the grid is
		// read.
		Screens.rowAction(ent, "Handbook.txt", 256);
		waitFor("the share screen", () -> Screens.findOrNull(main, ShareOperateFragment.class) != null
				&& Screens.findOrNull(main, ShareOperateFragment.class).isResumed());
		ShareOperateFragment share = Screens.find(main, ShareOperateFragment.class);
		GridView grid = (GridView) share.getView().findViewById(R.id.share_gird).findViewById(R.id.gridView);
		// all the share entries are on screen (WeChat, Moments, QR code and More in the second row)
		Screens.rowOnScreen(grid, main.getString(R.string.share_other));
		assertEquals(grid.getCount(), grid.getChildCount());
		Screens.tapRow(grid, main.getString(R.string.copy_link));
		// linkCode stays null until the server holds a link for the file.
		waitFor("the link held", () -> Held.linkCode(server, "sharedisk", "/Handbook.txt") != null);
		final ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		waitFor("the link copied", () -> clip.getText() != null);
		// The failure message is the clipboard text itself, so a mismatch shows what was copied.
		assertTrue(clip.getText().toString(), clip.getText().toString().contains(Held.linkCode(server, "sharedisk", "/Handbook.txt")));

		// the link's settings: a password
		Screens.tap(share.getView().findViewById(R.id.share_setting));
		// follow yields the ShareSettingActivity that the setting tap started.
		ShareSettingActivity settings = follow(main, ShareSettingActivity.class);
		((EditText) settings.findViewById(R.id.input_pwd_text)).setText("5678");
		Screens.tap(settings.findViewById(R.id.ok_button));
		// a password must have six characters: the screen says so and stays
		assertEquals(settings.getString(R.string.set_access_pwd_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// The four-character "5678" is rejected on the screen, and no password reaches the server.
		assertEquals(null, Held.linkPassword(server, "sharedisk", "/Handbook.txt"));
		((EditText) settings.findViewById(R.id.input_pwd_text)).setText("567890");
		Screens.tap(settings.findViewById(R.id.ok_button));
		// Six characters, "567890", are accepted and held for the link.
		waitFor("the password held", () -> "567890".equals(Held.linkPassword(server, "sharedisk", "/Handbook.txt")));

		// the disc's Link page lists my links (back on the disc, its rows are on screen)
		main.onBackPressed();
		// Back on the disk the list's rows are laid out again before the Link tab is tapped.
		Screens.rowOnScreen(Screens.list(ent), "Handbook.txt");
		Screens.tap(main.findViewById(R.id.topMenuBar), main.getString(R.string.link));
		waitFor("my links", () -> Screens.findOrNull(main, LinkFileFragment.class) != null
				&& Screens.names(Screens.find(main, LinkFileFragment.class)).contains("Handbook.txt"));
	}
	@Test
	public void myLinksJumpToThenCancel() throws Exception {
		// The link is seeded before login so that my links already lists Roadmap.txt when the page
		// opens.
		Held.link(server, "sharedisk", "/Projects/Roadmap.txt", 4);
		MainActivity main = login("13800000004", "dave123");
		final EnterpriseDiscFragment ent = root(main);

		// from my links, jump to the file's folder: the All page shows just that file there
		Screens.tap(main.findViewById(R.id.topMenuBar), main.getString(R.string.link));
		waitFor("my links", () -> Screens.findOrNull(main, LinkFileFragment.class) != null
				&& Screens.names(Screens.find(main, LinkFileFragment.class)).contains("Roadmap.txt"));
		final LinkFileFragment links = Screens.find(main, LinkFileFragment.class);
		// Action 277 on a my-links row jumps to the file's folder, as the wait on the route bar
		// below shows.
		Screens.rowAction(links, "Roadmap.txt", 277);
		// Both the list, holding only that file, and the route bar path "/Enterprise
		// files/Projects" are checked, so a jump that lists the wrong folder fails.
		waitFor("the file alone in its folder", () -> ent.getView() != null && Screens.names(ent).equals(Arrays.asList("Roadmap.txt"))
				&& "/Enterprise files/Projects".equals(((TextView) ent.getView().findViewById(R.id.routeBar)).getText().toString()));

		// cancel the link from my links (back leaves the folder the jump opened)
		main.onBackPressed();
		// The Link tab text reappearing and the route bar at "/Enterprise files" together show the
		// back left the jump's folder.
		waitFor("the disc's tabs at the root", () -> Screens.withText(main.findViewById(R.id.topMenuBar), main.getString(R.string.link)) != null
				&& "/Enterprise files".equals(((TextView) ent.getView().findViewById(R.id.routeBar)).getText().toString()));
		Screens.tap(main.findViewById(R.id.topMenuBar), main.getString(R.string.link));
		// The same LinkFileFragment instance is read again, so its list must refresh after the tab
		// is tapped.
		waitFor("my links again", () -> Screens.names(links).contains("Roadmap.txt"));
		// On my links, action 256 cancels the link. The server check and the list check below both
		// wait for it.
		Screens.rowAction(links, "Roadmap.txt", 256);
		waitFor("the link cancelled", () -> Held.linkCode(server, "sharedisk", "/Projects/Roadmap.txt") == null);
		waitFor("my links emptied", () -> !Screens.names(links).contains("Roadmap.txt"));
	}

	@Test
	public void bossShredsAFile() throws Exception {
		// One file is seeded in a new Old folder under Projects from the prefix "Draft ", and it
		// is listed as "Draft 000.txt".
		Held.putFolder(server, "/Projects", "Old", "Draft ", 1);
		MainActivity main = login("13800000002", "bob123");
		// boss mode on (More, boss settings)
		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, com.galveza.android.app.fragments.more.MoreFragment.class).getView().findViewById(R.id.bossSetting));
		Screens.tap(follow(main, com.galveza.android.app.ui.BossSettingActivity.class).findViewById(R.id.msg_remind_vibrate));
		// Tab 0 is the disk tab, where root finds the enterprise fragment.
		Screens.tab(main, 0);
		final EnterpriseDiscFragment ent = root(main);
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Old"));
		Screens.open(ent, "Old");
		waitFor("the Old folder", () -> Screens.names(ent).contains("Draft 000.txt"));

		Screens.rowAction(ent, "Draft 000.txt", 267);
		Screens.tap(Screens.dialog(), main.getString(R.string.file_crush));
		// A null status means the shredded file is no longer held anywhere at that path.
		waitFor("the file shredded", () -> Held.status(server, "sharedisk", "/Projects/Old/Draft 000.txt") == null);
		waitFor("the file gone from the list", () -> !Screens.names(ent).contains("Draft 000.txt"));
	}

	@Test
	public void openAReceivedShareLink() throws Exception {
		// The link is on the Projects folder itself. Its id and the folder's id both go into the
		// web page URI.
		long linkId = Held.link(server, "sharedisk", "/Projects", 3);
		long projects = Held.id(server, "sharedisk", "/Projects");
		final MainActivity main = login("13800000004", "dave123");
		root(main);
		// the link's web page hands the link over to the app
		android.net.Uri uri = android.net.Uri.parse(server.getBaseUrl() + "/m/share.html?platform=web&linkId=" + linkId
				+ "&folderId=" + projects + "&type=sharedisk&UT=" + com.galveza.android.preferences.UserPreferences.getToken());
		// ShareActivity is built with ACTION_VIEW on that URI, as a browser would open it. It then
		// starts the next screen, which the shadow records.
		com.galveza.android.app.ui.ShareActivity share = org.robolectric.Robolectric.buildActivity(
				com.galveza.android.app.ui.ShareActivity.class, new android.content.Intent(android.content.Intent.ACTION_VIEW, uri)).setup().get();
		android.content.Intent next = org.robolectric.Shadows.shadowOf(share).getNextStartedActivity();
		// The handed-over intent carries cmd 4 before it is delivered to the live MainActivity.
		assertEquals(4, next.getIntExtra("cmd", -1));
		new android.app.Instrumentation().callActivityOnNewIntent(main, next);
		waitFor("the linked folder's files", () -> Screens.findOrNull(main, ShareFilesFragment.class) != null
				&& linked(Screens.find(main, ShareFilesFragment.class)).containsAll(Arrays.asList("Roadmap.txt", "Specs")));
		// Handbook.txt sits at the root, outside the linked folder, so it must not appear among
		// the linked files.
		assertTrue(!linked(Screens.find(main, ShareFilesFragment.class)).contains("Handbook.txt"));
	}

	/**
	 * The private field "adapter" is read through reflection. A null adapter gives an empty list,
	 * and every item is cast to FileNewDTO.
	 */
	private static List<String> linked(ShareFilesFragment page) throws Exception {
		java.lang.reflect.Field f = ShareFilesFragment.class.getDeclaredField("adapter");
		f.setAccessible(true);
		android.widget.Adapter a = (android.widget.Adapter) f.get(page);
		List<String> names = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			names.add(((FileNewDTO) a.getItem(i)).getFileName());
		}
		return names;
	}
}
