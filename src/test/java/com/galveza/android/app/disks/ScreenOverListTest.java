package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.view.View;
import android.widget.ExpandableListView;

import com.galveza.android.app.fragments.ShareOperateFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.widget.RouteBar;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import org.junit.Test;

/** A screen loaded over the disk's list (here the share screen) hides the list and takes the taps on it. */
public class ScreenOverListTest extends DiskTest {

	@Test
	public void theShareScreenHidesTheListAndTakesItsTaps() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		final EnterpriseDiscFragment ent = Screens.find(main, EnterpriseDiscFragment.class);
		waitFor("the enterprise root", () -> !Screens.rows(ent).isEmpty());
		ExpandableListView list = ((PullToRefreshExpandableListView) ent.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		Screens.tapIn(Screens.rowOnScreen(list, "Handbook.txt"), R.id.right_expand);
		Screens.tap(list.findViewById(256));
		waitFor("the share screen", () -> Screens.findOrNull(main, ShareOperateFragment.class) != null
				&& Screens.findOrNull(main, ShareOperateFragment.class).isResumed());
		View screen = Screens.find(main, ShareOperateFragment.class).getView();
		// a tap on its title bar, beside the title, over the list's first row (a folder)
		RouteBar route = (RouteBar) ent.getView().findViewById(R.id.routeBar);
		String shown = route.getText().toString();
		Screens.touch(screen, 0.25f, 0.05f);
		assertEquals(shown, route.getText().toString());
		View root = ((android.view.ViewGroup) screen).getChildAt(0); // inside the fragment's frame
		assertTrue(root.getBackground() != null && root.getBackground().getOpacity() == PixelFormat.OPAQUE);
	}
}
