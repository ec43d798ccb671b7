package com.galveza.android.app.office;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.testing.ServerTest;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;

/** Helpers of the office tests (shares, reminds, approvals, comments, scans, meetings): the main screen's tabs and loaded screens as a user reaches them. */
public abstract class OfficeTest extends ServerTest {

	/** Each test is a fresh start of the app: no route kept from another test's screens. */
	@org.junit.Before
	public void freshRoutes() {
		com.galveza.android.app.SaveRouteData.getInstance().clear();
	}

	protected static final int TAB_REMIND = 2;
	protected static final int TAB_MORE = 3;

	/** Taps the main screen's tab and returns its fragment once shown. */
	protected static Fragment openTab(final MainActivity main, int index) throws Exception {
		final FragmentTabHost host = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		com.galveza.android.app.disks.Screens.tab(main, index);
		waitFor("tab " + index, new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
				return f != null && f.getView() != null;
			}
		});
		return main.getSupportFragmentManager().findFragmentByTag(host.getCurrentTabTag());
	}

	/** The screen loaded over the tabs (FrameActivity.loadFragment), once its view exists. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T loaded(final MainActivity main, final Class<T> type) throws Exception {
		waitFor(type.getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.main);
				return type.isInstance(f) && f.getView() != null;
			}
		});
		return (T) main.getSupportFragmentManager().findFragmentById(R.id.main);
	}

	/** A file of the enterprise disk's top folder as the disc lists it (the app's own client call). */
	protected static FileNewDTO entFile(String name) {
		FilesDTO files = new com.galveza.business.server.EntDiskServer(
				com.galveza.android.app.config.ServiceURL.getServiceURL()).getAllFiles(UserPreferences.getToken(),
				false, ParamTool.getFileQueryParam(null, null, "sharedisk"));
		for (FileNewDTO f : files.getFiles()) {
			if (name.equals(f.getName())) {
				return f;
			}
		}
		throw new AssertionError("no " + name + " in " + files.getFiles());
	}


	/** Whether a row of the list shows this text, scrolled onto the screen as a finger scrolls to it. */
	protected static boolean listed(android.widget.AdapterView<?> list, String text) {
		try {
			return com.galveza.android.app.disks.Screens.rowOnScreen(list, text) != null;
		} catch (AssertionError e) {
			return false;
		}
	}

	/** Whether a list under root shows an item (FileNewDTO) of that name. */
	protected static boolean showsFile(android.view.View root, String name) {
		if (root instanceof android.widget.ExpandableListView) {
			android.widget.ExpandableListAdapter a = ((android.widget.ExpandableListView) root).getExpandableListAdapter();
			for (int i = 0; a != null && i < a.getGroupCount(); i++) {
				if (a.getGroup(i) instanceof FileNewDTO && name.equals(((FileNewDTO) a.getGroup(i)).getName())) {
					return true;
				}
			}
		} else if (root instanceof android.widget.AdapterView) {
			android.widget.Adapter a = ((android.widget.AdapterView<?>) root).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				if (a.getItem(i) instanceof FileNewDTO && name.equals(((FileNewDTO) a.getItem(i)).getName())) {
					return true;
				}
			}
		} else if (root instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
				if (showsFile(((android.view.ViewGroup) root).getChildAt(i), name)) {
					return true;
				}
			}
		}
		return false;
	}
}
