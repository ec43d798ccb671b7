package com.galveza.android.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.disc.DiscFragment;
import com.galveza.android.app.fragments.disc.PerDiscFragment;
import com.galveza.android.app.fragments.disc.ShareFilesFragment;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.ui.colleague.ChatListChangeObservable;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.process.communication.ChatListChangeListener;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The main screen: the four tabs of MainTabHostActivity (disc, colleague, remind, more), plus the
 * host jobs its callers rely on. It loads fragments into the tab container (FrameActivity), is
 * bound to the service (GetIWelberenService, through WelberenBaseActivity), relays the service's
 * chat list to the fragments (getChatListChange) and opens files with other apps.
 * <p>
 * Launch extras: "cmd" 1 exit and 2 to login (MainTabHostActivity); 4 a share link (folderId,
 * fileId, linkId, UT, type, ocid, lt) or, without a link, the link page of the disc; 5 the
 * enterprise disc; 6 and 7 the personal disc (in the disc tab's place, off the back stack, until
 * back, a tab or another command takes it away); "Menu_Action" 0 the disc tab, 3 and 5 the colleague
 * tab; "show_disc_tab", "fileIds", "folderIds" and "tab_select_from" are read by the disc pages.
 * On a fresh start the extras reach every tab as its arguments; on a new intent the disc screen
 * is built again from the new extras on top of the tabs.
 */
public class MainActivity extends MainTabHostActivity implements FrameActivity, Observer,
		FileDownloadListener {

	/** Open the enterprise disc (route in SaveRouteData "enterprise_main_data_list"). */
	public static final int CMD_ENT_DISC = 5;
	/** Open the personal disc (route in SaveRouteData "personal_main_data_list"). */
	public static final int CMD_PER_DISC = 6;
	/** Open the personal disc's link page. */
	public static final int CMD_PER_LINKS = 7;

	private static final int MENU_ACTION_DISC = 0;
	private static final int MENU_ACTION_CHAT = 3;
	private static final int MENU_ACTION_GROUP = 5;

	private static final int INDEX_TAB_DISC = 0;
	private static final int INDEX_TAB_COLLEAGUE = 1;
	private static final int INDEX_TAB_REMIND = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final ChatListChangeObservable chatListChange = new ChatListChangeObservable();

	/** The file waiting for its download before it is opened with another app. */
	private FileNewDTO openWayFile;

	private long openWayTaskId;

	/** The personal disc shown for cmd 6 or 7, or null. */
	private Fragment personalDisc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
			@Override
			public void onBackStackChanged() {
				// The tabs come back once every loaded screen is gone.
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					showBottomBar(true);
				}
			}
		});
		getTabHost().setOnTabChangedListener(new android.widget.TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				removePersonalDisc();
			}
		});
		// The service carries the downloads and the chat list.
		initDown();
		handleIntent(getIntent(), true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// cmd 1 (exit) and 2 (to login) are handled there.
		super.onNewIntent(intent);
		if (isFinishing()) {
			return;
		}
		setIntent(intent);
		handleIntent(intent, false);
	}

	/**
	 * @param created true from onCreate, where the tabs already got the extras as arguments
	 */
	private void handleIntent(Intent intent, boolean created) {
		if (intent == null) {
			return;
		}
		int cmd = intent.getIntExtra(CMD, -1);
		int menuAction = intent.getIntExtra(Menu_Action, -1);
		Bundle extras = intent.getExtras();
		if (created && (cmd == Cmd.exit || cmd == Cmd.tologin)) {
			super.onNewIntent(intent);
			return;
		}
		switch (cmd) {
		case Cmd.loadlinks:
			if (intent.hasExtra("linkId")) {
				showOnTop(ShareFilesFragment.class, extras, created);
			} else {
				showDisc(extras, created);
			}
			return;
		case CMD_ENT_DISC:
			showDisc(extras, created);
			return;
		case CMD_PER_DISC:
		case CMD_PER_LINKS:
			showOnTop(PerDiscFragment.class, extras, created);
			return;
		default:
			break;
		}
		if (menuAction == MENU_ACTION_DISC) {
			showDisc(extras, created);
		} else if (menuAction == MENU_ACTION_CHAT || menuAction == MENU_ACTION_GROUP) {
			clearLoadedFragments();
			getTabHost().setCurrentTab(INDEX_TAB_COLLEAGUE);
		}
	}

	/** The disc tab, its pages built from the extras. */
	private void showDisc(Bundle extras, boolean created) {
		if (created) {
			// The disc tab was given these extras as its arguments.
			getTabHost().setCurrentTab(INDEX_TAB_DISC);
		} else {
			showOnTop(DiscFragment.class, extras, false);
		}
	}

	/** A disc screen built from the extras, shown over the disc tab until back is pressed. */
	private void showOnTop(final Class<?> clz, final Bundle extras, boolean created) {
		final Bundle args = extras != null ? new Bundle(extras) : new Bundle();
		if (created) {
			// The tab host adds its first tab when it is attached to the window; the screen goes
			// on top of it after that.
			getTabHost().post(new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						loadFragment(clz, args);
					}
				}
			});
		} else {
			clearLoadedFragments();
			getTabHost().setCurrentTab(INDEX_TAB_DISC);
			getSupportFragmentManager().executePendingTransactions();
			loadFragment(clz, args);
		}
	}

	private void clearLoadedFragments() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		removePersonalDisc();
	}

	/** Takes the personal disc away; the tab's own screen, which it stood over, comes back. */
	private void removePersonalDisc() {
		if (personalDisc != null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction().remove(personalDisc);
			Fragment tab = fm.findFragmentByTag(getTabHost().getCurrentTabTag());
			if (tab != null) {
				ft.attach(tab);
			}
			ft.commit();
			fm.executePendingTransactions();
			personalDisc = null;
		}
	}

	private FragmentTabHost getTabHost() {
		return (FragmentTabHost) findViewById(android.R.id.tabhost);
	}

	// FrameActivity

	/**
	 * Shows the fragment in the tab container in place of the current one (which comes back on
	 * back), with the tab bar hidden meanwhile. The personal disc goes in off the back stack: a
	 * screen it opens may empty the stack (the share picker does) and comes back to it.
	 */
	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		boolean isSuccess = false;
		if (clz != null) {
			FragmentManager fm = getSupportFragmentManager();
			Fragment fragment = Fragment.instantiate(this, clz.getName(), args);
			FragmentTransaction ft = fm.beginTransaction();
			Fragment current = fm.findFragmentById(R.id.main);
			if (current != null) {
				ft.detach(current);
			}
			ft.add(R.id.main, fragment);
			if (clz == PerDiscFragment.class) {
				personalDisc = fragment;
				ft.commit();
			} else {
				ft.addToBackStack(null).commit();
			}
			showBottomBar(false);
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	public void backFragment() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void backFragment(int index) {
		for (int i = 0; i < index; i++) {
			getSupportFragmentManager().popBackStack();
		}
	}

	/** Back on the personal disc's root goes back to the tab it stood over. */
	@Override
	public void onBackPressed() {
		if (personalDisc != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
			if (!((BaseFragment) personalDisc).dispathBackPressed()) {
				removePersonalDisc();
				showBottomBar(true);
			}
			return;
		}
		super.onBackPressed();
	}

	/** Goes back one screen and hands the bundle to the screen shown then. */
	@Override
	public void backFragment(Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		fm.popBackStackImmediate();
		Fragment f = fm.findFragmentById(R.id.main);
		if (f instanceof BaseFragment) {
			((BaseFragment) f).onFragmentResult(bundle);
		}
	}

	/**
	 * The screens start the camera and the pickers through getActivity(), so their results arrive
	 * here: the screen shown in the tab container takes them (the disc passes them to its page).
	 * A page's own request (index in the high bits) goes to the activity's fragment of the page's
	 * index in its parent, which is the shown screen only by chance: else the shown screen takes it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.main);
		List<Fragment> active = getSupportFragmentManager().getFragments();
		int index = (requestCode >> 16) - 1;
		if (shown != null && (index < 0 || index >= active.size() || active.get(index) != shown)) {
			shown.onActivityResult(requestCode & 0xffff, resultCode, data);
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	/** The bottom bar here is the tab bar. */
	@Override
	public void showBottomBar(boolean flag) {
		TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
		if (tabs != null) {
			tabs.setVisibility(flag ? View.VISIBLE : View.GONE);
		}
	}

	/** There is no sliding menu. */
	@Override
	public boolean setSlidingMenuTouchModeAbove(int i) {
		return false;
	}

	// chat list

	public ChatListChangeObservable getChatListChange() {
		return chatListChange;
	}

	@Override
	protected void onDownConnect() {
		super.onDownConnect();
		IWelberenService service = getWelberenService();
		if (service != null) {
			try {
				service.setChatListChangeListener(new ChatListChangeListener.Stub() {
					@Override
					public void onChatListChange(final List<ChatEntry> chatEntries) throws RemoteException {
						handler.post(new Runnable() {
							@Override
							public void run() {
								chatListChange.pushUpdateList(chatEntries);
								chatListChange.setChanged();
								chatListChange.notifyObservers();
								update(chatListChange, chatEntries);
							}
						});
					}
				});
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows the unread counts of the chat list on the tabs: chat messages on the colleague tab,
	 * file dynamics on the remind tab. data is the List of ChatEntry (null before the first list).
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (!(data instanceof List)) {
			return;
		}
		long chatCount = 0;
		long remindCount = 0;
		for (Object o : (List<?>) data) {
			ChatEntry entry = (ChatEntry) o;
			chatCount += entry.getVisibleMsgCount("Chat");
			remindCount += entry.getVisibleMsgCount("RDynamic");
		}
		setTabCount(INDEX_TAB_COLLEAGUE, R.string.colleague, chatCount);
		setTabCount(INDEX_TAB_REMIND, R.string.remind, remindCount);
	}

	private void setTabCount(int index, int textRes, long count) {
		TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
		if (tabs == null || index >= tabs.getTabCount()) {
			return;
		}
		TextView text = (TextView) tabs.getChildTabViewAt(index).findViewById(R.id.text);
		if (text != null) {
			text.setText(count > 0 ? getString(textRes) + " (" + count + ")" : getString(textRes));
		}
	}

	// open with another app

	/**
	 * Opens the file with an app of the device; a file not yet on the device is downloaded first.
	 * 
	 * @param from the viewer source code (1 enterprise, 2 personal, ...); the local copy is looked
	 *            up by the file's own type
	 */
	public void openFileByOtherWay(FileNewDTO fileDTO, short from) {
		if (fileDTO == null) {
			return;
		}
		String rawPath = FileUtil.getRawFilePath(fileDTO.getFileGuid(), fileDTO.getFileName(), fileDTO.getFileId());
		File file = getLocalFile(fileDTO);
		if (file.exists()) {
			String json = JSON.toJson(fileDTO);
			FileTools.openFileByOtherWay(this, Uri.fromFile(file), fileDTO.getFileName(), json, json, null, null);
		} else {
			IWelberenService service = getWelberenService();
			if (service == null) {
				Tools.toast(this, R.string.down_fail);
				return;
			}
			openWayFile = fileDTO;
			openLoadingDailog(R.string.loading);
			try {
				openWayTaskId = service.downloadRawFile(fileDTO.getFileId(), rawPath, fileDTO.getFileType(),
						fileDTO.getFileSize(), false, new HandleComFileDownloadListener(this));
			} catch (RemoteException e) {
				hideLoadingDailog();
				openWayFile = null;
				Tools.toast(this, R.string.down_fail);
			}
		}
	}

	/**
	 * The downloaded copy: enterprise files live in the enterprise store, the others (personal,
	 * group) in the personal one.
	 */
	private File getLocalFile(FileNewDTO fileDTO) {
		String rawPath = FileUtil.getRawFilePath(fileDTO.getFileGuid(), fileDTO.getFileName(), fileDTO.getFileId());
		return FileTools.isExistsFile(rawPath, (short) (FileTools.isPerDiscFile(fileDTO) ? 2 : 1));
	}

	@Override
	public void onProgress(long sum, long progess) {
	}

	@Override
	public void onFinish(String filePath) {
		hideLoadingDailog();
		FileNewDTO fileDTO = openWayFile;
		openWayFile = null;
		if (fileDTO != null && isDisplay()) {
			File file = getLocalFile(fileDTO);
			String json = JSON.toJson(fileDTO);
			FileTools.openFileByOtherWay(this, Uri.fromFile(file), fileDTO.getFileName(), json, json, null, null);
		}
	}

	@Override
	public void onFail(String error) {
		hideLoadingDailog();
		openWayFile = null;
		Tools.toast(this, R.string.down_fail);
	}

	@Override
	protected void onDestroy() {
		IWelberenService service = getWelberenService();
		if (service != null) {
			try {
				if (openWayFile != null) {
					service.downloadFileStatus(openWayTaskId, -1);
				}
				service.setChatListChangeListener(null);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}
