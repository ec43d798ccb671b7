package com.galveza.android.app.a5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.galveza.android.app.fragments.approve.ApproveFragment;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The More tab: its rows, and the exit dialog's log-off. */
public class MoreTabTest extends A5Test {

	@Test
	public void moreTabShowsItsRowsAndOpensApprovals() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		MoreFragment more = (MoreFragment) openTab(main, TAB_MORE);
		View v = more.getView();
		// not a boss: no boss row; the manage row is always hidden
		assertEquals(View.GONE, v.findViewById(R.id.boss_lay).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.managesetting).getVisibility());
		v.findViewById(R.id.recycle).performClick();
		assertEquals(com.galveza.android.app.ui.more.TransRecycleActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.accountsetting).performClick();
		assertEquals(com.galveza.android.app.ui.Setting.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		v.findViewById(R.id.approvelist).performClick();
		loaded(main, ApproveFragment.class);
	}

	@Test
	public void logOffEndsTheSessionAndReturnsToLogin() throws Exception {
		MainActivity main = login("13800000002", "bob123");
		MoreFragment more = (MoreFragment) openTab(main, TAB_MORE);
		// Bob is a boss: his row shows the member mode he is in, and opens the boss settings
		assertEquals(View.VISIBLE, more.getView().findViewById(R.id.boss_lay).getVisibility());
		assertEquals(main.getString(R.string.member_mode),
				((android.widget.TextView) more.getView().findViewById(R.id.boss_text)).getText().toString());
		more.getView().findViewById(R.id.bossSetting).performClick();
		assertEquals(com.galveza.android.app.ui.BossSettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		more.getView().findViewById(R.id.exit).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.alert_two).performClick(); // "log off"
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("cmd", -1));
		// the last user is forgotten once the logout call is done
		waitFor("the last user forgotten", () -> UserPreferences.getUserId() == -1L);
	}

	/** The manage row is always hidden: the enterprise-info screen started by its intent. */
	@Test
	public void enterpriseInfoShowsTheEnterprise() throws Exception {
		MainActivity main = login("13800000001", "alice123");
		final android.app.Activity info = org.robolectric.Robolectric
				.buildActivity(com.galveza.android.app.ui.ManageSettingActivity.class,
						new Intent(main, com.galveza.android.app.ui.ManageSettingActivity.class))
				.setup().get();
		waitFor("the enterprise's name", new Callable<Boolean>() {
			public Boolean call() {
				return "Demo Co.".equals(((android.widget.TextView) info.findViewById(R.id.enterprise_name)).getText().toString());
			}
		});
	}
}
