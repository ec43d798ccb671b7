package com.galveza.android.app.disks;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.galveza.android.app.fragments.DiscExpandAdapter;
import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.business.moudle.FileNewDTO;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.welberen.m.welberen.R;

import android.os.Looper;
import android.widget.TabHost;

import com.galveza.android.testing.ServerTest;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Finds the screens the user is on and reads what they show (the transfer tests' Screens builds on it). */
public class Screens {

	public static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
		T f = find(a.getSupportFragmentManager(), type);
		if (f == null) {
			throw new AssertionError("no " + type.getSimpleName() + " shown");
		}
		return f;
	}

	public static <T extends Fragment> T findOrNull(FragmentActivity a, Class<T> type) {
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

	/** The rows of a disk page's list. */
	@SuppressWarnings("unchecked")
	public static List<FileNewDTO> rows(EnterpriseDiscFragment page) throws Exception {
		Method m = EnterpriseDiscFragment.class.getDeclaredMethod("getAdapter");
		m.setAccessible(true);
		Object a = m.invoke(page);
		if (a == null || ((DiscExpandAdapter<FileNewDTO, ?>) a).groupList == null) {
			return Collections.emptyList();
		}
		return ((DiscExpandAdapter<FileNewDTO, ?>) a).groupList;
	}

	/** Taps the view under root showing this text (a button, a grid cell, a menu entry). */
	public static void tap(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			throw new AssertionError("nothing shows \"" + text + "\"");
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		tap(v);
	}

	/** Taps a view as a finger does: down and up at the middle of its part inside the window, which it must take. */
	public static void tap(View v) {
		finger(v, 0.5f, 0.5f, 50, null);
	}

	/** Taps the view with this id in a row just found on screen, in the same frame (a list laid out again may give new row views). */
	public static void tapIn(View row, int id) {
		finger(row.findViewById(id), 0.5f, 0.5f, 50, null);
	}

	/** Taps the row of a list (a ListView, GridView or ExpandableListView) that shows this text, as a finger does. */
	public static void tapRow(AdapterView<?> list, String text) {
		finger(rowOnScreen(list, text), 0.5f, 0.5f, 50, null);
	}

	/**
	 * A finger on v at a point of its part inside its window (fractions of that part), frames let
	 * pass until v is there at rest (a pager page scrolling in); the touch goes to the window's root,
	 * so a view lying over v takes it, and the test fails unless v takes it (or, where v takes no
	 * touch of its own, a view holding it or held in it). Held for holdMs, whileDown run, then lifted.
	 */
	private static void finger(View v, float fx, float fy, long holdMs, Callable<?> whileDown) {
		finger(v, fx, fy, holdMs, whileDown, v.isClickable() || v.isLongClickable());
	}

	/** As finger, where v must take the touch itself only when exact (else a view holding it may, as when v lets the touch through). */
	private static void finger(View v, float fx, float fy, long holdMs, Callable<?> whileDown, boolean exact) {
		Rect shown = inWindow(v);
		float x = shown.left + shown.width() * fx, y = shown.top + shown.height() * fy;
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		boolean taken = root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		View got = taken ? touched(root) : null;
		if (got != v && (got == null || exact || !holds(got, v) && !holds(v, got))) {
			root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
			throw new AssertionError("a touch on " + v + " at (" + x + ", " + y + ") went to " + got);
		}
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(holdMs));
		try {
			if (whileDown != null) {
				whileDown.call();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
	}

	/**
	 * The part of v inside its window, in the window's coordinates, once frames have brought it
	 * there to rest: scrolled into sight as a finger scrolls to it, its pager page settled.
	 */
	private static Rect inWindow(View v) {
		if (v == null) {
			throw new AssertionError("nothing there on screen");
		}
		Rect shown = new Rect(), last = null;
		for (int n = 0; n < 120; n++, frame()) {
			boolean in = v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(shown);
			if (in && !settling(v) && (shown.width() == v.getWidth() && shown.height() == v.getHeight() || shown.equals(last))) {
				return shown;
			}
			last = in ? new Rect(shown) : null;
			if (n == 0) {
				v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
			}
		}
		int[] at = new int[2];
		v.getLocationInWindow(at);
		StringBuilder b = new StringBuilder();
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			b.append(" < ").append(p);
		}
		throw new AssertionError(v + " is not inside its window (shown " + v.isShown() + ", at " + at[0] + ", " + at[1] + ")" + b);
	}

	/** True while a pager holding v is still scrolling to its page (its scroll state not idle). */
	private static boolean settling(View v) {
		try {
			java.lang.reflect.Field state = android.support.v4.view.ViewPager.class.getDeclaredField("mScrollState");
			state.setAccessible(true);
			for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
				if (p instanceof android.support.v4.view.ViewPager && state.getInt(p) != android.support.v4.view.ViewPager.SCROLL_STATE_IDLE) {
					return true;
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return false;
	}

	/** The view that took the touch just put down on root: the end of the chain of its touch targets. */
	private static View touched(View root) {
		View v = root;
		try {
			java.lang.reflect.Field first = ViewGroup.class.getDeclaredField("mFirstTouchTarget");
			first.setAccessible(true);
			for (Object target; v instanceof ViewGroup && (target = first.get(v)) != null; ) {
				java.lang.reflect.Field child = target.getClass().getDeclaredField("child");
				child.setAccessible(true);
				v = (View) child.get(target);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return v;
	}

	private static boolean holds(View group, View v) {
		for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
			if (p == group) {
				return true;
			}
		}
		return false;
	}

	/** True when a text view shown under v holds this text (a row's name, its count beside it). */
	public static boolean showing(View v, String text) {
		if (v instanceof TextView) {
			return v.isShown() && ((TextView) v).getText().toString().contains(text);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (showing(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The row of a list that shows this text, scrolled onto the screen as a finger scrolls to it. */
	public static View rowOnScreen(AdapterView<?> list, String text) {
		return rowOnScreen(list, text, false);
	}

	/** As rowOnScreen, exact: a text view of the row shows just this text (a file's name). */
	private static View rowOnScreen(AdapterView<?> list, String text, boolean exact) {
		// looked for again for some seconds, as a user waits for a list that is still loading or drawing
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			View row = rowShown(list, text, exact);
			if (row != null) {
				return onScreen(row);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no row of the list shows \"" + text + "\"");
	}

	/** One look down the list for the row, scrolling as a finger does; null when no row shows the text. */
	private static View rowShown(AdapterView<?> list, String text, boolean exact) {
		for (int n = 0; n < 120 && (n == 0 || settling(list)); n++) {
			frame();
		}
		// down from the rows shown to the last; then, if the list was not at its top, down from the top
		for (boolean fromTop = list.getFirstVisiblePosition() == 0; ; fromTop = true) {
			for (int shown = -1; shown != list.getLastVisiblePosition(); frame()) {
				for (int i = 0; i < list.getChildCount(); i++) {
					if (exact ? withText(list.getChildAt(i), text) != null : showing(list.getChildAt(i), text)) {
						return list.getChildAt(i);
					}
				}
				shown = list.getLastVisiblePosition();
				list.setSelection(shown);
			}
			if (fromTop) {
				break;
			}
			list.setSelection(0);
			frame();
		}
		return null;
	}

	/** Lets a frame pass, as a device shows one: the clock runs on 17 ms and each window is drawn (a scroll under way moves on). */
	public static void frame() {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(17));
		try {
			java.lang.reflect.Field views = android.view.WindowManagerGlobal.class.getDeclaredField("mViews");
			views.setAccessible(true);
			for (Object root : new ArrayList<Object>((List<?>) views.get(android.view.WindowManagerGlobal.getInstance()))) {
				((View) root).draw(new android.graphics.Canvas());
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Touches the screen as a finger does (down, up, the tap's time passing) at a point of a view on it, given as fractions of its part inside the window. */
	public static void touch(View v, float fx, float fy) {
		finger(v, fx, fy, 100, null, false);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** Fails unless the view is shown with a non-zero width and height. */
	public static View onScreen(View v) {
		if (v == null) {
			throw new AssertionError("nothing there on screen");
		}
		if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
			throw new AssertionError(v + " is not on screen (shown " + v.isShown() + ", " + v.getWidth() + "x" + v.getHeight() + ")");
		}
		return v;
	}

	public static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = withText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The latest dialog's window. */
	public static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			throw new AssertionError("no dialog shown");
		}
		return d.getWindow().getDecorView();
	}

	/** The file list of a disk page. */
	public static ExpandableListView list(EnterpriseDiscFragment page) {
		View v = page.getView().findViewById(R.id.pulltorefreshlistview);
		return v instanceof ExpandableListView ? (ExpandableListView) v : ((PullToRefreshExpandableListView) v).getRefreshableView();
	}

	/** Taps a file's row in a disk page's list, scrolled onto the screen (the caller waits for what it opens). */
	public static void open(EnterpriseDiscFragment page, String name) throws Exception {
		index(page, name);
		ExpandableListView list = list(page);
		finger(rowOnScreen(list, name, true), 0.5f, 0.5f, 50, null);
	}

	/** Taps an action (its id: 256-278) in the expand row of a file's row, opened with the row's arrow. */
	public static void rowAction(EnterpriseDiscFragment page, String name, int action) throws Exception {
		index(page, name);
		ExpandableListView list = list(page);
		View row = rowOnScreen(list, name, true);
		int group = ExpandableListView.getPackedPositionGroup(list.getExpandableListPosition(list.getPositionForView(row)));
		if (!list.isGroupExpanded(group)) {
			tapIn(row, R.id.right_expand);
		}
		int actions = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		frame();
		if (actions > list.getLastVisiblePosition()) {
			list.setSelection(actions);
			frame();
		}
		View item = onScreen(list.getChildAt(actions - list.getFirstVisiblePosition())).findViewById(action);
		if (item == null) {
			throw new AssertionError("no action " + action + " for " + name);
		}
		tap(item);
	}

	/** Deletes a file of the page to the recycle bin as the user does (more, delete, confirm). */
	static void delete(EnterpriseDiscFragment page, final String name) throws Exception {
		rowAction(page, name, 267);
		tap(dialog(), page.getString(R.string.delete));
		tap(dialog(), page.getString(R.string.enter));
		ServerTest.waitFor(name + " gone from the list", () -> !names(page).contains(name));
	}

	/** Taps an entry of the disc's "more" grid (0 upload, 1 scan, 3 search, 4 new folder, 5 load all, 6 sort by name): the title bar's toggle opens it, then its cell on screen. */
	public static void more(FragmentActivity main, int position) {
		tap(main.findViewById(R.id.more_operating));
		GridView grid = (GridView) main.findViewById(R.id.moreFileOper_GridView);
		frame();
		finger(grid.getChildAt(position - grid.getFirstVisiblePosition()), 0.5f, 0.5f, 50, null);
	}

	/** Taps a tab of the main screen on its indicator (0 disc, 1 colleague, 2 remind, 3 more). */
	public static void tab(FragmentActivity main, int index) {
		tap(((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(index));
	}

	public static int index(EnterpriseDiscFragment page, String name) throws Exception {
		int i = names(page).indexOf(name);
		if (i < 0) {
			throw new AssertionError(name + " not listed in " + names(page));
		}
		return i;
	}

	public static List<String> names(EnterpriseDiscFragment page) throws Exception {
		List<String> names = new ArrayList<String>();
		for (FileNewDTO f : rows(page)) {
			names.add(f.getFileName());
		}
		return names;
	}

	/** True when a row of the list shows this text, the list scrolled as a finger scrolls to find it (for waits on rows below the fold). */
	public static boolean listed(AdapterView<?> list, String text) {
		return rowShown(list, text, false) != null;
	}

	/** As tapRow, for the row with a text view showing just this text (a name that another row's path or person holds too). */
	public static void tapNamed(AdapterView<?> list, String text) {
		finger(rowOnScreen(list, text, true), 0.5f, 0.5f, 50, null);
	}

	/** Holds a finger on a view on screen (a long press): down, the long-press time passing, up. */
	public static void hold(View v) {
		hold(v, null);
	}

	/** Holds a finger on a view on screen for a second, doing whileHeld before it is lifted (speaking into the voice key). */
	public static void hold(View v, Callable<?> whileHeld) {
		finger(v, 0.5f, 0.5f, 1000, whileHeld);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The personal disk, as the enterprise disk's "copy to personal files" opens it (the paste cancelled). */
	public static AllPersonalDiscFragment personalDisk(final MainActivity main) throws Exception {
		final EnterpriseDiscFragment ent = find(main, EnterpriseDiscFragment.class);
		ServerTest.waitFor("the enterprise root", () -> !rows(ent).isEmpty());
		rowAction(ent, "Handbook.txt", 267);
		tap(dialog(), main.getString(R.string.copy_to_per));
		new android.app.Instrumentation().callActivityOnNewIntent(main, Shadows.shadowOf(main).getNextStartedActivity());
		ServerTest.waitFor("carol's own files", () -> findOrNull(main, AllPersonalDiscFragment.class) != null
				&& names(find(main, AllPersonalDiscFragment.class)).contains("Drafts"));
		tap(main.findViewById(R.id.cancel_move_button));
		return find(main, AllPersonalDiscFragment.class);
	}
}
