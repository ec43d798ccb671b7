package com.galveza.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.fragments.transportlist.TransListFragment;
import com.galveza.android.app.fragments.transportlist.TransportCompletedFragment;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J8: the transfer list (More -> transfer list): the completed tab lists and clears finished transfers. */
public class TransferListTest extends TransferTest {

	private final TransportProvider provider = new TransportProvider(RuntimeEnvironment.getApplication());

	private int finishedDownloads() {
		return provider.getDownloadList(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), "sharedisk", "finish").size();
	}

	@Test
	public void completedTabListsTheFinishedDownloadAndClearsIt() throws Exception {
		MainActivity main = loginToMain("13800000003", "carol123");
		Screens.enterpriseDisc(main);
		// the disc's download action on Handbook.txt
		FileTools.downFiles(main, Arrays.asList(cloudFile("sharedisk", 0, "/Handbook.txt")));
		waitFor("the download", new Callable<Boolean>() {
			public Boolean call() {
				return finishedDownloads() == 1;
			}
		});

		Screens.tab(main, 3);
		Screens.find(main, MoreFragment.class).getView().findViewById(R.id.transportlist).performClick();
		Screens.idle();
		TransListFragment list = Screens.find(main, TransListFragment.class);
		((ViewPager) list.getView().findViewById(R.id.viewpager)).setCurrentItem(TransListFragment.INDEX_FINISH_FRA);
		Screens.idle();
		final ExpandableListView completed = (ExpandableListView) Screens.find(main, TransportCompletedFragment.class)
				.getView().findViewById(R.id.transportListView);
		waitFor("the completed download listed", new Callable<Boolean>() {
			public Boolean call() {
				Screens.later();
				ExpandableListAdapter a = completed.getExpandableListAdapter();
				return a != null && a.getChildrenCount(1) == 1;
			}
		});
		ExpandableListAdapter a = completed.getExpandableListAdapter();
		assertEquals("Handbook.txt", ((TransportDTO) a.getChild(1, 0)).getName());

		// "clear all" on the downloads group, confirmed
		View group = a.getGroupView(1, true, null, completed);
		group.findViewById(R.id.doing_task_cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.enter).performClick();
		assertEquals(0, finishedDownloads());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
