package com.galveza.android.app.colleague;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.MainTabHostActivity;
import com.galveza.status.WelberenStatusManager;
import com.galveza.android.testing.ServerTest;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the colleague job tests: the message service the login starts runs (as Android would
 * create it) and activities that bind it get its binder.
 */
public abstract class ColleagueJobTest extends ServerTest {

	/**
	 * After each test: ACRA, which allows one init a process, forgets the application Robolectric
	 * made for this test.
	 */
	@org.junit.After
	public void forgetTheApplication() throws Exception {
		// the screens' shared route map lives as long as the process: a new test is a new process
		com.galveza.android.app.SaveRouteData.getInstance().getMap().clear();
		java.lang.reflect.Field acra = org.acra.ACRA.class.getDeclaredField("mApplication");
		acra.setAccessible(true);
		acra.set(null, null);
	}

	/**
	 * Runs the service the login asked for (ServerTest.runStartedService); waits for its start flow
	 * and channel, on the server's side and on the app's (a send before the app's side is open fails).
	 */
	protected static void startMessageService() throws Exception {
		runStartedService();
		final long me = com.galveza.android.preferences.UserPreferences.getUserId();
		final java.lang.reflect.Field center = com.galveza.android.service.WelberenService.class.getDeclaredField("messageCenter");
		final java.lang.reflect.Field socket = com.galveza.android.message.SocketIOChannel.class.getDeclaredField("socket");
		center.setAccessible(true);
		socket.setAccessible(true);
		waitFor("the message service's start flow and channel", new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Object channel = ((com.galveza.android.message.MessageCenter) center.get(service.get())).getMessageChannel();
				Object app = channel == null ? null : socket.get(channel);
				return WelberenStatusManager.getInstance().getState("WelberenServiceStatus") == 3
						&& server.messaging.isOnline(me) && app != null && ((io.socket.client.Socket) app).connected();
			}
		});
	}

	/**
	 * Logs in through the login screen with the message service running, but stops before the main
	 * screen: for the screens started directly until the main screen opens.
	 */
	protected static Activity signIn(String account, String password) throws Exception {
		Activity login = signIn(account, password, false);
		startMessageService();
		return login;
	}

	/** The dialog of that type shown last. */
	protected static <T extends android.app.Dialog> T dialog(Class<T> type) {
		android.app.Dialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		if (type.isInstance(alert) && alert.isShowing()) {
			return type.cast(alert);
		}
		java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (type.isInstance(shown.get(i))) {
				return type.cast(shown.get(i));
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** Taps the confirm button of the AlertButtonDialog shown last. */
	protected static void confirmDialog() {
		Screens.tap(dialog(com.galveza.android.app.ui.dialog.AlertButtonDialog.class).enter);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The position of the first row whose views show the text, or -1. */
	protected static int rowWithText(ListView list, String text) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, list);
			if (hasText(row, text)) {
				return i;
			}
		}
		return -1;
	}

	protected static boolean hasText(View v, String text) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString().contains(text);
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (hasText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The colleague tab's page (frequent contacts or the directory), by its tab indicator and its entry in the top menu bar. */
	protected static com.galveza.android.app.fragments.BaseFragment colleaguePage(MainActivity main, int index) {
		Screens.tab(main, 1);
		com.galveza.android.app.fragments.colleague.ColleagueFragment tab = (com.galveza.android.app.fragments.colleague.ColleagueFragment) main
				.getSupportFragmentManager().findFragmentByTag(MainTabHostActivity.TAB_COLLEAGUE);
		Screens.tap(((com.galveza.android.widget.MenuBar) tab.getView().findViewById(com.welberen.m.welberen.R.id.topMenuBar)).getChildMenuViewAt(index));
		return tab.getCurFragment();
	}

	/** The directory's list on the colleague tab, once its top departments show. */
	protected static ListView directory(MainActivity main) throws Exception {
		final ListView list = ((com.pulltorefresh.lib.PullToRefreshListView) colleaguePage(main,
				com.galveza.android.app.fragments.colleague.ColleagueFragment.INDEX_COLLEAGUE).getView()
				.findViewById(com.welberen.m.welberen.R.id.listview)).getRefreshableView();
		waitFor("the top departments", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && rowWithText(list, "Head Office") >= 0;
			}
		});
		return list;
	}

	/** Walks the directory and taps the colleague: the chat opens. */
	protected static com.galveza.android.app.ui.colleague.ChatActivity chatFromDirectory(MainActivity main, String dept,
			String name) throws Exception {
		ListView list = walk(main, dept, name);
		Screens.tapRow(list, name);
		return follow(main, com.galveza.android.app.ui.colleague.ChatActivity.class);
	}

	/** Walks the directory (Head Office, then the department) until the colleague's row shows. */
	protected static ListView walk(MainActivity main, final String dept, final String name) throws Exception {
		final ListView list = directory(main);
		Screens.tapRow(list, "Head Office");
		waitFor(dept, new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, dept) >= 0;
			}
		});
		Screens.tapRow(list, dept);
		waitFor(name, new Callable<Boolean>() {
			public Boolean call() {
				return rowWithText(list, name) >= 0;
			}
		});
		return list;
	}
}
