package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.galveza.android.app.disks.Screens;
import com.galveza.android.app.fragments.approve.ApproveFragment;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;

/** The More tab: its rows, and the exit dialog's log-off. */
public class MoreTabTest extends OfficeTest {

	@Test
	public void moreTabShowsItsRowsAndOpensApprovals() throws Exception {
		MainActivity main = login("13800000003", "carol123");
		MoreFragment more = (MoreFragment) openTab(main, TAB_MORE);
		View v = more.getView();
		// not a boss: no boss row; the manage row is always hidden
		assertEquals(View.GONE, v.findViewById(R.id.boss_lay).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.managesetting).getVisibility());
		Screens.tap(v.findViewById(R.id.recycle));
		assertEquals(com.galveza.android.app.ui.more.TransRecycleActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Screens.tap(v.findViewById(R.id.accountsetting));
		assertEquals(com.galveza.android.app.ui.Setting.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Screens.tap(v.findViewById(R.id.approvelist));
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
		Screens.tap(more.getView().findViewById(R.id.bossSetting));
		assertEquals(com.galveza.android.app.ui.BossSettingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Screens.tap(more.getView().findViewById(R.id.exit));
		Screens.tap(Screens.dialog().findViewById(R.id.alert_two)); // "log off"
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra("cmd", -1));
		// the last user is forgotten once the logout call is done
		waitFor("the last user forgotten", () -> UserPreferences.getUserId() == -1L);
	}
}
