package com.galveza.android.app.a5;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.fragments.remind.MyRemindFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.widget.SelectMenuBar;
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
public class MyRemindTest extends A5Test {

	private static int rowOf(ExpandableListView list, String name) {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (name.equals(((FileNewDTO) list.getExpandableListAdapter().getGroup(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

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
		waitFor("Handbook.txt in my reminds", new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && rowOf(list, "Handbook.txt") >= 0;
			}
		});
		// the row's action bar: jump to the folder holding it (the enterprise root) on page 0
		final DiscFragment files = disc;
		((SelectMenuBar) list.getExpandableListAdapter().getChildView(rowOf(list, "Handbook.txt"), 0, true, null, list)
				.findViewById(R.id.expandable)).getChildMenuViewAt(1).performClick();
		waitFor("the jump to page 0", new Callable<Boolean>() {
			public Boolean call() {
				return files.getViewPager().getCurrentItem() == 0;
			}
		});
		assertEquals(entFile("Handbook.txt").getFileId(), files.jumpId);
		disc.getViewPager().setCurrentItem(1);

		// the row's action bar: cancel remind
		SelectMenuBar bar = (SelectMenuBar) list.getExpandableListAdapter()
				.getChildView(rowOf(list, "Handbook.txt"), 0, true, null, list).findViewById(R.id.expandable);
		bar.getChildMenuViewAt(0).performClick();
		waitFor("the list without it", new Callable<Boolean>() {
			public Boolean call() {
				return rowOf(list, "Handbook.txt") < 0;
			}
		});
		assertEquals(main.getString(R.string.cancel_remind_ok), ShadowToast.getTextOfLatestToast());
	}

	/** Taps a row of my reminds (a group click). */
	private static void tapRow(ExpandableListView list, int row) {
		list.performItemClick(list.getExpandableListAdapter().getGroupView(row, false, null, list),
				list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(row)), 0);
	}

	@Test
	public void remindedFileOpensAndRemindedFolderShowsOnTheDisc() throws Exception {
		final MainActivity main = signIn("13800000003", "carol123");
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
		waitFor("both in my reminds", new Callable<Boolean>() {
			public Boolean call() {
				return list.getExpandableListAdapter() != null && rowOf(list, "Roadmap.txt") >= 0 && rowOf(list, "Projects") >= 0;
			}
		});
		// the file: downloaded and handed to its viewer
		tapRow(list, rowOf(list, "Roadmap.txt"));
		waitFor("the viewer", new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null;
			}
		});
		android.content.Intent viewer = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(com.galveza.android.app.ui.txt.ReadTxtActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("Roadmap.txt", viewer.getStringExtra("fileName"));

		// the folder: opened on the enterprise page
		tapRow(list, rowOf(list, "Projects"));
		waitFor("the folder's files on page 0", new Callable<Boolean>() {
			public Boolean call() {
				return disc.getViewPager().getCurrentItem() == 0 && showsFile(disc.getCurFragment().getView(), "Roadmap.txt");
			}
		});
	}

	/** Turns the disc's pager to my reminds and returns its list. */
	static ExpandableListView myReminds(DiscFragment disc) {
		disc.getViewPager().setCurrentItem(1);
		MyRemindFragment mine = null;
		for (Fragment f : disc.getChildFragmentManager().getFragments()) {
			if (f instanceof MyRemindFragment) {
				mine = (MyRemindFragment) f;
			}
		}
		return ((PullToRefreshExpandableListView) mine.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
	}
}
