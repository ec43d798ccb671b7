package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.fragments.remind.MyRemindFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.status.constant.Operation;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My reminds (page 1 of the Files tab): a reminded file is listed, and its remind cancelled. */
public class MyRemindTest extends OfficeTest {

	@Test
	public void remindedFileIsListedAndItsRemindCancelled() throws Exception {
		final MainActivity main = login("13800000003", "carol123");
		// the disc's "remind" action on Handbook.txt
		final Operation[] done = new Operation[1];
		FileTools.remindFiles(main, Collections.singletonList(entFile("Handbook.txt")), null, new AsyncTaskListener() {
			public void onFinsh(BaseDTO dto, Operation operation) {
				done[0] = operation;
			}

			public void onError(BaseDTO dto, Operation operation) {
			}
		});
		waitFor("the remind", new Callable<Boolean>() {
			public Boolean call() {
				return done[0] == Operation.remindFolderAndFile;
			}
		});

		DiscFragment disc = (DiscFragment) openTab(main, 0);
		final ExpandableListView list = myReminds(disc);
		// the row's action bar: jump to the folder holding it (the enterprise root) on page 0
		final DiscFragment files = disc;
		rowAction(list, "Handbook.txt", R.string.jump_folder);
		waitFor("the jump to page 0", new Callable<Boolean>() {
			public Boolean call() {
				return files.getViewPager().getCurrentItem() == 0;
			}
		});
		assertEquals(entFile("Handbook.txt").getFileId(), files.jumpId);
		myReminds(disc);

		// the row's action bar: cancel remind
		rowAction(list, "Handbook.txt", R.string.cancel_remind);
		waitFor("the list without it", () -> !listed(list, "Handbook.txt"));
		assertEquals(main.getString(R.string.cancel_remind_ok), ShadowToast.getTextOfLatestToast());
	}

	/** Taps an action (its label) of the bar that a row's arrow opens, once the row is on screen. */
	private static void rowAction(ExpandableListView list, String name, int action) throws Exception {
		String label = list.getContext().getString(action);
		waitFor(name + " in my reminds", () -> listed(list, name));
		if (!Screens.showing(list, label)) {
			Screens.tapIn(Screens.rowOnScreen(list, name), R.id.right_expand);
		}
		Screens.tap(Screens.rowOnScreen(list, label), label);
	}

	@Test
	public void remindedFileOpensAndRemindedFolderShowsOnTheDisc() throws Exception {
		final MainActivity main = loginWithService("13800000003", "carol123");
		final Operation[] done = new Operation[1];
		FileNewDTO roadmap = null;
		for (FileNewDTO f : new com.galveza.business.server.EntDiskServer(com.galveza.android.app.config.ServiceURL.getServiceURL())
				.getAllFiles(com.galveza.android.preferences.UserPreferences.getToken(), false,
						com.galveza.android.app.tool.ParamTool.getFileQueryParam(entFile("Projects").getFileId(), null, "sharedisk"))
				.getFiles()) {
			if ("Roadmap.txt".equals(f.getName())) {
				roadmap = f;
			}
		}
		FileTools.remindFiles(main, java.util.Arrays.asList(roadmap, entFile("Projects")), null,
				new AsyncTaskListener() {
					public void onFinsh(BaseDTO dto, Operation operation) {
						done[0] = operation;
					}

					public void onError(BaseDTO dto, Operation operation) {
					}
				});
		waitFor("the reminds", new Callable<Boolean>() {
			public Boolean call() {
				return done[0] == Operation.remindFolderAndFile;
			}
		});
		final DiscFragment disc = (DiscFragment) openTab(main, 0);
		final ExpandableListView list = myReminds(disc);
		waitFor("both in my reminds", () -> listed(list, "Roadmap.txt") && listed(list, "Projects"));
		// the file: downloaded and handed to its viewer
		Screens.tapRow(list, "Roadmap.txt");
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		android.content.Intent viewer = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(com.galveza.android.app.ui.txt.ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("Roadmap.txt", viewer.getStringExtra("fileName"));

		// the folder: opened on the enterprise page (the disc's pages came back with new views when the download screen over them closed)
		ExpandableListView again = myReminds(disc);
		waitFor("my reminds again", () -> listed(again, "Projects"));
		Screens.tapNamed(again, "Projects");
		waitFor("the folder's files on page 0", new Callable<Boolean>() {
			public Boolean call() {
				return disc.getViewPager().getCurrentItem() == 0 && showsFile(disc.getCurFragment().getView(), "Roadmap.txt");
			}
		});
		// its route starts at the root, and Back walks up to it
		waitFor("the route from the root", () -> "/Enterprise files/Projects".equals(route(disc)));
		Screens.tap(disc.getView().findViewById(R.id.return_button));
		waitFor("the root", () -> "/Enterprise files".equals(route(disc)) && showsFile(disc.getCurFragment().getView(), "Handbook.txt"));
	}

	private static String route(DiscFragment disc) {
		return ((android.widget.TextView) disc.getCurFragment().getView().findViewById(R.id.routeBar)).getText().toString();
	}

	/** Taps the disc's page of my reminds in its top bar and returns its list. */
	static ExpandableListView myReminds(DiscFragment disc) throws Exception {
		String page = disc.getString(R.string.favorite);
		waitFor("the disc's pages", () -> Screens.withText(disc.getView().findViewById(R.id.topMenuBar), page) != null);
		Screens.tap(disc.getView().findViewById(R.id.topMenuBar), page);
		MyRemindFragment mine = null;
		for (Fragment f : disc.getChildFragmentManager().getFragments()) {
			if (f instanceof MyRemindFragment) {
				mine = (MyRemindFragment) f;
			}
		}
		return ((PullToRefreshExpandableListView) mine.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
	}
}
