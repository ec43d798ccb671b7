package com.galveza.android.transfer;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TabHost;

import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.business.moudle.FileNewDTO;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Shadows;

/** Finds the screens the user is on in the main screen and acts on them. */
final class Screens {

	static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
		T f = find(a.getSupportFragmentManager(), type);
		if (f == null) {
			throw new AssertionError("no " + type.getSimpleName() + " shown");
		}
		return f;
	}

	static <T extends Fragment> T findOrNull(FragmentActivity a, Class<T> type) {
		return find(a.getSupportFragmentManager(), type);
	}

	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		if (fm.getFragments() == null) {
			return null;
		}
		for (Fragment f : fm.getFragments()) {
			if (f == null) {
				continue;
			}
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			if (f.isAdded()) {
				T c = find(f.getChildFragmentManager(), type);
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** The names in a disk page's list. */
	@SuppressWarnings("unchecked")
	static List<String> names(EnterpriseDiscFragment page) throws Exception {
		Method m = EnterpriseDiscFragment.class.getDeclaredMethod("getAdapter");
		m.setAccessible(true);
		Object a = m.invoke(page);
		if (a == null || ((DiscExpandAdapter<FileNewDTO, ?>) a).groupList == null) {
			return Collections.emptyList();
		}
		List<String> names = new ArrayList<String>();
		for (FileNewDTO f : ((DiscExpandAdapter<FileNewDTO, ?>) a).groupList) {
			names.add(f.getFileName());
		}
		return names;
	}

	/** Taps a row of a disk page's list. */
	static void open(EnterpriseDiscFragment page, String name) throws Exception {
		ExpandableListView list = page.getView().findViewById(R.id.pulltorefreshlistview) instanceof ExpandableListView
				? (ExpandableListView) page.getView().findViewById(R.id.pulltorefreshlistview)
				: ((PullToRefreshExpandableListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		int i = names(page).indexOf(name);
		if (i < 0) {
			throw new AssertionError(name + " not listed in " + names(page));
		}
		page.onGroupClick(list, null, i, 0);
	}

	/** The enterprise disc of the main screen, its root listed, then open the given folders. */
	static EnterpriseDiscFragment enterpriseDisc(MainActivity main, String... folders) throws Exception {
		final EnterpriseDiscFragment ent = find(main, EnterpriseDiscFragment.class);
		com.galveza.android.testing.ServerTest.waitFor("the enterprise root", () -> !names(ent).isEmpty());
		for (final String folder : folders) {
			open(ent, folder);
			com.galveza.android.testing.ServerTest.waitFor("the folder " + folder, () -> {
				List<String> n = names(ent);
				return !n.isEmpty() && !n.contains(folder);
			});
		}
		return ent;
	}

	/** An entry of the disc's "more" grid (0 upload, 4 new folder, ...). */
	static void more(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.moreFileOper_GridView);
		grid.performItemClick(null, position, position);
		idle();
	}

	/** Shows a tab of the main screen (0 disc, 1 colleague, 2 remind, 3 more). */
	static void tab(FragmentActivity main, int index) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		idle();
	}

	/** Taps the view under root showing this text (a dialog's button). */
	static void tap(android.view.View root, String text) {
		android.view.View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("nothing shows \"" + text + "\"");
		}
		while (!v.isClickable() && v.getParent() instanceof android.view.View) {
			v = (android.view.View) v.getParent();
		}
		v.performClick();
	}

	private static android.view.View withText(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				android.view.View f = withText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Lets the main looper's clock run on by a second (delayed refreshes). */
	static void later() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
