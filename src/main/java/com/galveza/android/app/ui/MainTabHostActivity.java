/*
 * Hosts the main screen as a FragmentTabHost with four tabs, each backed by its own fragment and
 * given the launching intent's extras as arguments. After the tabs are built, the extras can
 * preselect the colleague tab. Later intents delivered to the running activity carry a command
 * code that either ends the process or returns to login. Back presses go first to the current
 * BaseFragment, then to the fragment back stack, and finally to a logout confirmation dialog. Many
 * of the listener interface methods have empty bodies.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TabHost;

import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.colleague.ColleagueFragment;
import com.galveza.android.app.fragments.disc.ClearEditText;
import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.fragments.more.MoreFragment;
import com.galveza.android.app.fragments.remind.RemindFragment;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.application.AppContainer;
import com.galveza.android.widget.MenuBar;

public class MainTabHostActivity extends WelberenBaseActivity implements
		MenuBar.OnMenuClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener,
		TextWatcher, View.OnClickListener, ClearEditText.FocusListener {

	/**
	 * Extra key whose value names the tab to show at start; only a value matching TAB_COLLEAGUE is
	 * acted on.
	 */
	public static final String SHOW_TAB = "show_tab";
	/**
	 * Int extra read in onNewIntent; when it is absent the default of -1 is used and the intent is
	 * ignored.
	 */
	public static final String CMD = "cmd";
	public static final String Menu_Action = "Menu_Action";

	private FragmentTabHost mTabHost;

	/**
	 * Tab tags, used both as TabSpec ids and as tags on the indicator views.
	 */
	public static final String TAB_DISC = "tab_disc";
	public static final String TAB_COLLEAGUE = "tab_colleague";
	public static final String TAB_REMIND = "tab_remind";
	public static final String TAB_MORE = "tab_more";

	/**
	 * Command codes for the CMD extra; only exit and tologin are handled, while web and loadlinks
	 * fall to the default branch and do nothing.
	 */
	public static final class Cmd {
		public static final int exit = 0x01;
		public static final int tologin = 0x02;
		public static final int web = 0x03;
		public static final int loadlinks = 0x04;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up the tab host view in it;
		// super.onCreate runs only after the tabs exist.
		setContentView(R.layout.main_tabhost);
		init();
		super.onCreate(savedInstanceState);
	}

	private void init() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// Tab fragments are placed into the R.id.main container, the same container onBackPressed
		// queries for the current fragment.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.main);

		// Null when the activity was started without extras; each tab then gets a fresh empty
		// Bundle instead.
		Bundle bundle = getIntent().getExtras();

		TabHost.TabSpec discTab = mTabHost.newTabSpec(TAB_DISC);
		View discIndicator = new IconIndicatorStrategy(this,R.drawable.enterprise_disc, R.string.file).getView();
		discIndicator.setTag(TAB_DISC);
		discTab.setIndicator(discIndicator);
		// When extras exist, all four tabs receive the same bundle instance as their arguments.
		mTabHost.addTab(discTab, DiscFragment.class, bundle != null ? bundle: new Bundle());

		TabHost.TabSpec colleagueTab = mTabHost.newTabSpec(TAB_COLLEAGUE);
		View colleagueIndicator = new IconIndicatorStrategy(this,R.drawable.frequentcontact, R.string.colleague).getView();
		colleagueIndicator.setTag(TAB_COLLEAGUE);
		colleagueTab.setIndicator(colleagueIndicator);
		mTabHost.addTab(colleagueTab, ColleagueFragment.class,bundle != null ? bundle : new Bundle());

		TabHost.TabSpec remindTab = mTabHost.newTabSpec(TAB_REMIND);
		View remindIndicator = new IconIndicatorStrategy(this,R.drawable.attention, R.string.remind).getView();
		remindIndicator.setTag(TAB_REMIND);
		remindTab.setIndicator(remindIndicator);
		mTabHost.addTab(remindTab, RemindFragment.class, bundle != null ? bundle : new Bundle());

		TabHost.TabSpec moreTab = mTabHost.newTabSpec(TAB_MORE);
		View moreIndicator = new IconIndicatorStrategy(this, R.drawable.more,
				R.string.more).getView();
		moreIndicator.setTag(TAB_MORE);
		moreTab.setIndicator(moreIndicator);
		mTabHost.addTab(moreTab, MoreFragment.class, bundle != null ? bundle : new Bundle());
		if (bundle != null) {
			String showTab = bundle.getString(SHOW_TAB);
			// The comparison ignores case, so "TAB_COLLEAGUE" also selects it; index 1 is the
			// colleague tab because tabs are added as disc, colleague, remind, more.
			if (showTab != null && showTab.equalsIgnoreCase(TAB_COLLEAGUE))
				mTabHost.setCurrentTab(1);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Example: an intent with CMD=2 removes "randomstr", opens LoginNewActivity and finishes
		// this activity; CMD=3 matches no case and is ignored.
		final int cmd = intent.getIntExtra(CMD, -1);
		if(-1 != cmd){
			switch (cmd) {
			case Cmd.exit:
				finish();
				// Ends the whole process with status 1 right after finishing, not just this
				// activity.
				System.exit(1);
				break;
			case Cmd.tologin:
				((AppContainer)getApplication()).remove("randomstr");
				startActivity(new Intent(this, LoginNewActivity.class));
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 锁屏
	 */
	@Override
	public void notifyLockPwd() {
		// The action is the system property "app" followed by ".action.LOCK_PWD", so receivers
		// must register for the same prefixed action.
		Intent intent = new Intent(System.getProperty("app")+".action.LOCK_PWD");
		sendBroadcast(intent);
	}
	
	@Override
	public void showSideBar() {}

	@Override
	public void hideSideBar() {}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void onMenuClick(int menuId, View anchor) {
	}

	@Override
	public void onBackPressed() {
		// The count is read before the fragment handles back, so it reflects the stack as it was
		// at the press.
		int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
		Fragment f = (BaseFragment)getSupportFragmentManager().findFragmentById(R.id.main);
		boolean handle = false;
		if(null != f && f instanceof BaseFragment){
			BaseFragment fragment = (BaseFragment) f;
			handle = fragment.dispathBackPressed();
		}
		// The fragment gets the first chance at back. Otherwise one back-stack entry is popped,
		// and the exit prompt appears only when no entry remains (the tabs are not on the stack).
		if(!handle){
			if(backStackCount>0)
				getSupportFragmentManager().popBackStackImmediate();
			else
				showExitDialog();
		}
	}

	/**
	 * The dialog cannot be closed by touching outside it; confirming stops the service and exits
	 * through WelberenTools, while cancelling only dismisses it.
	 */
	private void showExitDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(this,
				getString(R.string.login_out),
				getString(R.string.alert_logout));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				WelberenService.exitService(MainTabHostActivity.this);
				WelberenTools.systemUIExit(MainTabHostActivity.this);
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
