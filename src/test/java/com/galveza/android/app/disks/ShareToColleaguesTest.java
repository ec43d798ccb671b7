/*
 * Shares a personal folder with a colleague by simulated taps alone. Screens.personalDisk brings
 * Carol to her personal disk, and that page is passed where an EnterpriseDiscFragment is taken.
 * The test then opens the "Drafts" row's action 275 and moves through the colleague picker:
 * department rows first, then a person's checkbox. The read right is set in a permission activity
 * that the test builds itself, and its result is fed back to the main activity. Success is checked
 * twice: on the stub server through Held, then on the personal disk's list.
 */
package com.galveza.android.app.disks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galveza.android.app.fragments.colleague.ColleagueListFragment;
import com.galveza.android.app.fragments.disc.AllPersonalDiscFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.shareper.SharePerSettingPermissionActivity;
import com.pulltorefresh.lib.PullToRefreshExpandableListView;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubserver.Held;

/** By finger: a personal folder shared with a colleague, read only; the share bar shows the right picked, and OK goes back to the personal disk. */
public class ShareToColleaguesTest extends DiskTest {

	/**
	 * Reads the inner ExpandableListView of the page's pull-to-refresh wrapper, so it works for
	 * any disk page that uses that layout id.
	 */
	static ExpandableListView list(EnterpriseDiscFragment page) {
		return ((PullToRefreshExpandableListView) page.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
	}

	/** Opens a row's actions and taps one (its id, 256-278). */
	static void rowAction(EnterpriseDiscFragment page, String name, int action) {
		// Matches the row by contained text, not exact text, then taps the row's expand arrow.
		Screens.tapIn(Screens.rowOnScreen(list(page), name), R.id.right_expand);
		// findViewById searches the whole list, so the first view under it with this action id is
		// the one tapped.
		Screens.tap(list(page).findViewById(action));
	}

	@Test
	public void shareReadOnlyAndComeBackToThePersonalDisk() throws Exception {
		final MainActivity main = loginWithService("13800000003", "carol123");
		final AllPersonalDiscFragment per = Screens.personalDisk(main);
		rowAction(per, "Drafts", 275);
		waitFor("the colleague picker", () -> Screens.findOrNull(main, ColleagueListFragment.class) != null
				&& Screens.find(main, ColleagueListFragment.class).getView() != null);
		View page = Screens.find(main, ColleagueListFragment.class).getView();
		ListView people = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
		// The waits run in order, so Sales is looked for only after Head Office's row has been
		// tapped.
		for (String department : new String[] { "Head Office", "Sales" }) {
			waitFor(department, () -> Screens.listed(people, department));
			Screens.tapRow(people, department);
		}
		waitFor("Dave", () -> Screens.listed(people, "Dave Sales"));
		// "Dave Sales" is matched as contained text; the tap lands on the checkbox inside that
		// row, not on the row itself.
		Screens.tapIn(Screens.rowOnScreen(people, "Dave Sales"), R.id.multiple_checkbox);
		TextView edit = (TextView) page.findViewById(R.id.share_limite);
		// Before any right is picked, the link label reads the plain edit string.
		assertEquals(main.getString(R.string.edit), edit.getText().toString());
		Screens.tap(edit);
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		// Robolectric records a started activity but never runs it, so the test builds one from
		// the recorded intent and takes it through setup().
		SharePerSettingPermissionActivity right = Robolectric.buildActivity(SharePerSettingPermissionActivity.class, asked.intent).setup().get();
		Screens.tap(right.findViewById(R.id.share_read_button));
		Screens.tap(right.findViewById(R.id.back));
		// Delivers the permission activity's result code and intent to the main activity's
		// onActivityResult, as a finished child activity would.
		shadowOf(main).receiveResult(asked.intent, shadowOf(right).getResultCode(), shadowOf(right).getResultIntent());
		assertEquals(main.getString(R.string.share_per_limite_txt, main.getString(R.string.share_per_read)),
				((TextView) page.findViewById(R.id.share_limite_text)).getText().toString());

		Screens.tap(page.findViewById(R.id.ok_button));
		// Waits until the stub server records /Drafts in the "onlinedisk" space as shared with
		// dave.
		waitFor("Drafts shared with Dave", () -> Held.sharedWith(server, "onlinedisk", "/Drafts").contains("dave"));
		waitFor("back on the personal disk", () -> Screens.findOrNull(main, ColleagueListFragment.class) == null && per.isResumed());
		waitFor("its files", () -> list(per).isShown() && Screens.names(per).contains("Drafts"));
		// rowOnScreen throws when no row shows the text within about five seconds, so this call is
		// the final assertion.
		Screens.rowOnScreen(list(per), "Drafts");
	}
}
