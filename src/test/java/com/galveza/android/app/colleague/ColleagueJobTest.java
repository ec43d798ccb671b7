package com.galveza.android.app.colleague;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.MainTabHostActivity;
import com.galveza.status.WelberenStatusManager;
import com.galveza.android.testing.ServerTest;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * Base of the area-4 job tests: the message service the login starts runs (as Android would
 * create it) and activities that bind it get its binder.
 */
public abstract class ColleagueJobTest extends ServerTest {

	protected static ServiceController<WelberenService> service;

	/** Creates and starts the service the login asked for, and lets bindService reach it; waits for the channel. */
	protected static void startMessageService(Activity from) throws Exception {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent started = null;
		for (Intent i; (i = app.getNextStartedService()) != null;) {
			if (i.getComponent() != null && WelberenService.class.getName().equals(i.getComponent().getClassName())
					|| WelberenService.ACTION.equals(i.getAction())) {
				started = i;
			}
		}
		if (started == null) {
			throw new AssertionError("the login started no message service");
		}
		service = Robolectric.buildService(WelberenService.class, started).create();
		IBinder binder = service.get().onBind(started);
		app.setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), WelberenService.class), binder);
		service.startCommand(0, 1);
		waitFor("the message service's start flow", new Callable<Boolean>() {
			public Boolean call() {
				return WelberenStatusManager.getInstance().getState("WelberenServiceStatus") == 3;
			}
		});
	}

	/**
	 * Logs in through the login screen (as ServerTest.login) but stops before the main screen:
	 * for the screens started directly until the main screen opens.
	 */
	protected static Activity signIn(String account, String password) throws Exception {
		com.galveza.android.app.tool.WelberenTools.saveCurVersionCode(RuntimeEnvironment.getApplication());
		final com.galveza.android.app.ui.LoginNewActivity login = Robolectric
				.buildActivity(com.galveza.android.app.ui.LoginNewActivity.class).setup().get();
		((android.widget.EditText) login.findViewById(com.welberen.m.welberen.R.id.mobile_username_input)).setText(account);
		((android.widget.EditText) login.findViewById(com.welberen.m.welberen.R.id.mobile_password_input)).setText(password);
		login.findViewById(com.welberen.m.welberen.R.id.login_button_m).performClick();
		waitFor("the login", new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(login).peekNextStartedActivity() != null;
			}
		});
		startMessageService(login);
		return login;
	}

	/** Login, the message service, and the main screen. */
	protected static MainActivity loginWithService(String account, String password) throws Exception {
		MainActivity main = login(account, password);
		startMessageService(main);
		return main;
	}

	protected static void showTab(MainActivity main, String tag) {
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		shadowOf(android.os.Looper.getMainLooper()).idle();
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

	protected static void clickRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		AdapterView.OnItemClickListener l = list.getOnItemClickListener();
		l.onItemClick(list, row, position, list.getAdapter().getItemId(position));
	}
}
