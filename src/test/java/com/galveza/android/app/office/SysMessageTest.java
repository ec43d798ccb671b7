/*
 * Robolectric tests of system messages: one sent before login must reach the local chat store once
 * the background service starts. The history page, added by hand into the remind tab's screen
 * container, must list only the logged-in user's message. Both tests poll with waitFor, because
 * the fetch runs after login returns.
 */
package com.galveza.android.app.office;


import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.status.WelberenStatusManager;

import java.util.concurrent.Callable;

import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.fragments.remind.SysMessageFragment;
import com.galveza.android.app.ui.MainActivity;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A system message sent while Carol was away reaches her chat store when the service starts. */
public class SysMessageTest extends OfficeTest {

	@Test
	public void unreadSystemMessageIsFetchedOnStart() throws Exception {
		// The message is created on the server before login, so only the start flow can fetch it.
		server.messaging.sysMsg(3, "Maintenance", "The server restarts at noon.", null, null);
		loginWithService("13800000003", "carol123");
		waitFor("the service's start flow", new Callable<Boolean>() {
			public Boolean call() {
				// The store is queried only after WelberenServiceStatus reaches 3, so the check
				// runs after that point of the start flow.
				return WelberenStatusManager.getInstance().getState("WelberenServiceStatus") == 3;
			}
		});
		final ChatProvider chats = new ChatProvider(RuntimeEnvironment.getApplication());
		waitFor("the system message in the chat store", new Callable<Boolean>() {
			public Boolean call() {
				// The check looks for unread chats from sender -10086 addressed to the logged-in
				// user.
				return !chats.queryUnReadChatBySender(-10086L, UserPreferences.getUserId()).isEmpty();
			}
		});
	}

	/**
	 * The history page: page 2 of the remind tab, which has 2 tabs. Mounted in the remind tab's
	 * screen container (main_view, where its pages open screens), under the title and tool bars it uses.
	 */
	@Test
	public void historyListsMySystemMessages() throws Exception {
		server.messaging.sysMsg(3, "Quota raised", "Your disk now holds 20 GB.", null, "<b>20 GB</b>");
		server.messaging.sysMsg(4, "Not for Carol", "Dave's message.", null, null);
		MainActivity main = loginWithService("13800000003", "carol123");
		android.support.v4.app.Fragment remind = openTab(main, TAB_REMIND);
		final SysMessageFragment page = new SysMessageFragment();
		// The commit runs asynchronously, so the page's view is awaited before it is used.
		remind.getChildFragmentManager().beginTransaction().add(R.id.main_view, page).commit();
		waitFor("the history page", new Callable<Boolean>() {
			public Boolean call() {
				return page.getView() != null;
			}
		});
		final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
		waitFor("the message in the history", new Callable<Boolean>() {
			public Boolean call() {
				// The header and footer rows added by pull-to-refresh are subtracted, so exactly
				// one real row means Dave's message is left out.
				return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1;
			}
		});
		android.view.View row = com.galveza.android.app.disks.Screens.rowOnScreen(list, "Quota raised");
		org.junit.Assert.assertEquals("Quota raised", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
		// The detail shows the HTML body "<b>20 GB</b>" as plain text, without its tags.
		org.junit.Assert.assertEquals("20 GB", ((TextView) row.findViewById(R.id.item_detail)).getText().toString());
	}
}
