/*
 * Drives the recycle bins reached from the More tab. A file deleted from the enterprise disc is
 * restored, and two deleted files are removed for good, one by its own action and the other by
 * emptying the bin. A personal folder deleted on the server before login is restored. Bin contents
 * are read through the fragment's private recycleAdapter by reflection. Each server change is
 * confirmed through the stub server's status for the path: "live" once restored, null once gone.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.fragments.recycle.RecycleEnterFileFragment;
import com.galveza.android.app.fragments.recycle.RecyclePersonalFileFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.more.TransRecycleActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import stubserver.Held;

/** The recycle bins (More tab), enterprise and personal: list, restore, delete for good, empty. */
public class RecycleTest extends DiskTest {

	@SuppressWarnings("unchecked")
	private static DiscAdapter<FileNewDTO, FileNewDTO> bin(RecycleEnterFileFragment page) throws Exception {
		// getDeclaredField looks only at this class, so the field must be declared in
		// RecycleEnterFileFragment itself.
		Field f = RecycleEnterFileFragment.class.getDeclaredField("recycleAdapter");
		f.setAccessible(true);
		return (DiscAdapter<FileNewDTO, FileNewDTO>) f.get(page);
	}

	/**
	 * Returns file names in adapter order, or an empty list while the adapter is still unset, so
	 * polls work before the first load.
	 */
	private static List<String> names(RecycleEnterFileFragment page) throws Exception {
		List<String> names = new ArrayList<String>();
		DiscAdapter<FileNewDTO, FileNewDTO> a = bin(page);
		if (a != null) {
			for (int i = 0; i < a.getCount(); i++) {
				names.add(((FileNewDTO) a.getItem(i)).getFileName());
			}
		}
		return names;
	}

	/** Ticks the row (a tap on it) and taps the bottom bar's action. */
	private static void act(RecycleEnterFileFragment page, String name, int action) throws Exception {
		// Tapping the row ticks it, and only then does the bottom bar's action apply to it.
		Screens.tapRow(((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView(), name);
		Screens.tap(page.getView().findViewById(action));
	}

	@Test
	public void restoreFromTheEnterpriseBin() throws Exception {
		MainActivity main = login("13800000001", "alice123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.delete(ent, "Handbook.txt");

		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.recycle));
		TransRecycleActivity recycle = follow(main, TransRecycleActivity.class);
		final RecycleEnterFileFragment page = Screens.find(recycle, RecycleEnterFileFragment.class);
		// The bin loads asynchronously, so the test waits until the deleted file is listed.
		waitFor("the bin listed", () -> names(page).contains("Handbook.txt"));

		act(page, "Handbook.txt", 268);
		// The server status is checked before the list, so a reload cannot pass before the request
		// has taken effect.
		waitFor("the file restored", () -> "live".equals(Held.status(server, "sharedisk", "/Handbook.txt")));
		waitFor("the bin reloaded", () -> !names(page).contains("Handbook.txt"));
	}
	@Test
	public void removeForGoodThenEmptyTheBin() throws Exception {
		MainActivity main = login("13800000001", "alice123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		Screens.open(ent, "Sales");
		waitFor("the Sales folder", () -> Screens.names(ent).contains("Price list.csv"));
		Screens.delete(ent, "Price list.csv");
		// Back returns from Sales to the root, which must list Projects before it is opened.
		main.onBackPressed();
		waitFor("the root", () -> Screens.names(ent).contains("Projects"));
		Screens.open(ent, "Projects");
		waitFor("the Projects folder", () -> Screens.names(ent).contains("Roadmap.txt"));
		Screens.delete(ent, "Roadmap.txt");

		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.recycle));
		TransRecycleActivity recycle = follow(main, TransRecycleActivity.class);
		final RecycleEnterFileFragment page = Screens.find(recycle, RecycleEnterFileFragment.class);
		waitFor("the bin listed", () -> names(page).containsAll(java.util.Arrays.asList("Roadmap.txt", "Price list.csv")));

		act(page, "Price list.csv", 269);
		// Removing for good asks for a confirmation, which is accepted here.
		Screens.tap(Screens.dialog(), recycle.getString(R.string.enter));
		waitFor("the file removed for good", () -> Held.status(server, "sharedisk", "/Sales/Price list.csv") == null);
		// Only the removed file may leave the list; the other deleted file must still be there.
		waitFor("the bin reloaded", () -> !names(page).contains("Price list.csv") && names(page).contains("Roadmap.txt"));

		// the super admin empties the bin
		Screens.tap(recycle.findViewById(R.id.empty_button));
		Screens.tap(Screens.dialog(), recycle.getString(R.string.enter));
		// Emptying removes the remaining file on the server too, so its status becomes null.
		waitFor("the bin emptied on the server", () -> Held.status(server, "sharedisk", "/Projects/Roadmap.txt") == null);
		waitFor("the bin shown empty", () -> names(page).isEmpty());
	}
	@Test
	public void restoreFromThePersonalBin() throws Exception {
		// Deleted on the server before login, so the personal bin holds the folder at its first
		// load.
		Held.delete(server, "onlinedisk", "/Drafts");
		MainActivity main = login("13800000003", "carol123");
		Screens.tab(main, 3);
		Screens.tap(Screens.find(main, MoreFragment.class).getView().findViewById(R.id.recycle));
		TransRecycleActivity recycle = follow(main, TransRecycleActivity.class);
		// The top menu switches the screen to the personal bin.
		Screens.tap(recycle.findViewById(R.id.topMenuBar), recycle.getString(R.string.self_files));
		final RecyclePersonalFileFragment page = Screens.find(recycle, RecyclePersonalFileFragment.class);
		// names takes a RecycleEnterFileFragment, so this call compiles only because the personal
		// page is assignable to it; reflection then reads the recycleAdapter field from this
		// instance.
		waitFor("the personal bin listed", () -> names(page).contains("Drafts"));

		act(page, "Drafts", 268);
		waitFor("the folder restored", () -> "live".equals(Held.status(server, "onlinedisk", "/Drafts")));
		waitFor("the bin reloaded", () -> !names(page).contains("Drafts"));
	}
}
