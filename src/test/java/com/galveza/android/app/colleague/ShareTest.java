package com.galveza.android.app.colleague;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.fragments.colleague.ColleagueFragment;
import com.galveza.android.app.ui.MainActivity;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Job 2: a file shared with colleagues picked in the directory. The page opens as the personal
 * disc's "share permission" opens it (EnterpriseDiscFragment.showColleagueForSharePer loads the
 * colleague tab's fragment with key_form 2 into the main screen); the disc's own menu is the disc
 * area's.
 */
public class ShareTest extends ColleagueJobTest {

	@Test
	public void shareAFileWithAColleague() throws Exception {
		MainActivity main = loginWithService("13800000003", "carol123");
		final long notes = server.messaging.itemId("onlinedisk", 3, "Notes.txt");
		Bundle args = new Bundle();
		args.putShort("key_form", (short) 2);
		args.putInt("code", 1);
		args.putBoolean("folderId", false);
		args.putLong("fileId", notes);
		main.loadFragment(ColleagueFragment.class, args);
		shadowOf(Looper.getMainLooper()).idle();
		ColleagueFragment share = (ColleagueFragment) main.getSupportFragmentManager().findFragmentById(R.id.main);
		final android.view.View page = share.getCurFragment().getView();
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
		waitFor("the top departments", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rowWithText(list, "Head Office") >= 0;
			}
		});
		Screens.tapRow(list, "Head Office");
		waitFor("Sales", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Sales") >= 0;
			}
		});
		Screens.tapRow(list, "Sales");
		waitFor("Dave", new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, "Dave Sales") >= 0;
			}
		});
		list.getAdapter().getView(rowWithText(list, "Dave Sales"), null, list).findViewById(R.id.multiple_checkbox).performClick();
		page.findViewById(R.id.ok_button).performClick();
		waitFor("Notes.txt shared with Dave", new Callable<Boolean>() {
			public Boolean call() {
				return server.messaging.sharesOf(notes).containsKey(4L);
			}
		});
	}
}
