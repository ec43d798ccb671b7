/*
 * Shows one enterprise file, enterprise folder, personal file or history entry, received as the
 * "filedto" extra, and offers actions on it: open or preview, open with another app, download,
 * share link, remind, rename, delete and jump to the parent folder. The "key_form" extra picks the
 * title, the menu layout and how details load in loadOther. Menu taps start async tasks whose
 * results come back through onFinsh or onError. Downloads run through a bound service that reports
 * to onProgress, onFinish and onFail. Share settings chosen on another screen come back as JVM
 * system properties that onResume reads and then clears. initUI must run before setTitle and
 * loadMenu, and the menu order that loadMenu builds fixes the item positions that later code looks
 * up.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.entdisk.EntDiskHistoryDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.LocalUploadBroadcast;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.service.WelberenLocalUploadService;
import com.galveza.android.app.share.ShareOperate;
import com.galveza.android.app.tool.BackgroundImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.WelberenConnection;
import com.galveza.android.service.DialogService;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.AndroidOpenWay;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * A single activity instance acts as listener for menus, async tasks, permissions, open-with
 * handling, local upload broadcasts, downloads, the share dialog and the service connection, so
 * every callback reads and writes the same fields below.
 */
public class OperatFileActivity extends BaseActivity implements
		View.OnClickListener, MenuBar.OnMenuClickListener, AsyncTaskListener,
		PermissionCenter.PermissionListener, AndroidOpenWay.OpenWayListener,
		LocalUploadBroadcast.UploadFinish, FileDownloadListener,
		ShareOperate.ShareOperateListener, WelberenConnection.ConnecteListener {

	/**
	 * Used only as the log tag when onFail gets an error string it does not recognise.
	 */
	private static final String TAG = "OperatFileFragment";
	/**
	 * Passed as "key_form" when starting ShareSettingActivity from the share-setting link.
	 */
	public static String SHARESETTING = "operateShareSetting";

	private TextView filenameTextView;
	private TextView fileinfoTextView;
	private ImageView fileicon;
	private Button copylink;
	private TextView progressText;
	private ScrollView scrollView;
	private TextView file_is_opening;

	private ProgressBar progressBar;

	/**
	 * The DTO on display. It may be an EnterpriseFileDTO, EnterpriseFolderDTO, PersonalFileDTO or
	 * EntDiskHistoryDTO, and most branches test instanceof or cast by form. onResume may replace
	 * it with an updated copy whose fileId matches.
	 */
	private Serializable serializable;
	/**
	 * True when a download was started from the file icon, so onFinish previews the file through
	 * openFile. False when it came from the open-way menu, so the result goes to an external app
	 * and the open-way item is reset after a finish, cancel or failure.
	 */
	private boolean openicon;

	/**
	 * isCopy becomes true once a link URL is shown, and the copy button then opens the share
	 * dialog instead of fetching again. When isRename is true, a getShareFile or getShareFolder
	 * result starts the rename task with fileNameEdit and clears the flag.
	 */
	public boolean isShare, isCopy, isRename;
	public boolean isFavorite;
	public boolean isRemide;
	/**
	 * Read from "key_form" with 0 as the default. Every form-dependent switch uses it, and a value
	 * none of them handles gives no title and no action items.
	 */
	private short form;
	private String fileNameString;
	private String fileNameEdit;
	private String fileParentPath;
	private PermissionDTO permissionDTO;
	private BackgroundImageLoader loader = new BackgroundImageLoader();
	/**
	 * The image list handed to openImage so the viewer can page. It is rebuilt on each image open.
	 */
	private Serializable imageListDTOStr;
	/**
	 * isDownFinish is set in onFinish. If the activity was not displayed at that moment, the flag
	 * is still true on the next onResume, which opens the file and then clears it.
	 */
	private boolean isDownloading, isDownFinish;
	/**
	 * targetPath holds the string onFinish received. sharePwd and shareLimit hold pending link
	 * settings, with null meaning "take from preferences".
	 */
	private String targetPath, sharePwd, shareLimit;
	private boolean isHttps = UserPreferences.isShareHttps();
	/**
	 * Returned by the service when a download starts. The back button reports -1 for it, and it
	 * stays 0 if no download was started in this instance.
	 */
	private long taskId;
	private IWelberenService iWelberenService;
	private WelberenConnection welberenConnection;
	/**
	 * A null shareDate with isShareDateNolimit true means the link never expires. A null shareDate
	 * with the flag false means the expiry comes from preferences in getNewLinkDTO.
	 */
	private Date shareDate;
	private boolean isShareDateNolimit;
	/**
	 * Set once a create or delete result has fixed isShare, so loadOther(true) keeps that value
	 * instead of recomputing it from the DTO's shareLinkId, which does not change when the link
	 * changes.
	 */
	private boolean isShareKnown;

	private View links;
	private RouteBar bar;
	private MenuBar menuBar;
	private MenuBar menuBar2;
	private LayoutInflater inflater;
	private View jumpToView;
	/**
	 * The menu item that started an open-way download. loadOpenWay shows a loading state on it and
	 * resetOpenWay restores it.
	 */
	private View openWayView;
	private RelativeLayout progressLayout;
	private ShareOperate shareDialog;
	private LinkNewDTO linkDTO;
	/**
	 * In form 5 this is filled by the getShareFile result and used in place of serializable for
	 * opening and downloading. Until that result arrives it is null.
	 */
	private EnterpriseFileDTO entFileDTO;
	private String fileType;
	private LocalUploadBroadcast broadcast;
	/**
	 * A JSON string from a finished local upload, set by onLocalFinish. getNewJson and
	 * openFileModify each consume it once and then null it.
	 */
	private String newfileJson;
	public boolean isShowGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The service binding is asynchronous. iWelberenService stays null until onConnect runs, and
		// downLoadFile and the back handler call it.
		doConnect();
		setContentView(R.layout.operatfile);

		// initUI must come first because setTitle and loadMenu read form and serializable, which
		// initUI sets from the intent.
		initUI();
		setTitle();
		loadMenu();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindService();
		isDownFinish = false;
		loader.exit();
		if (broadcast != null) {
			broadcast.unRegister(getBaseContext());
		}
		AndroidOpenWay.stopFileObserver();
		isShareDateNolimit = false;
		// Clears a leftover changed-DTO property so a later instance does not apply another file's
		// data.
		if (System.getProperty("changeDTOJson") != null) {
			System.clearProperty("changeDTOJson");
		}

	}

	@Override
	protected void onResume() {
		boolean isChange = false;
		String sharePwdStr = System.getProperty("share_pw");
		if (sharePwdStr != null) {
			sharePwd = sharePwdStr;
			isChange = true;
			System.clearProperty("share_pw");
		}

		String sharehttp = System.getProperty("share_https");
		if (sharehttp != null) {
			// Compared against the localized "yes" string, so any other value turns HTTPS off.
			if (getResources().getString(R.string.yes).equals(sharehttp)) {
				isHttps = true;
			} else {
				isHttps = false;
			}
			isChange = true;
			System.clearProperty("share_https");
		}

		String sharedate = System.getProperty("share_date");
		if (sharedate != null) {

			// Epoch milliseconds parsed with Long.parseLong, which throws NumberFormatException on
			// a non-numeric value.
			shareDate = new Date(Long.parseLong(sharedate));
			isChange = true;
			System.clearProperty("share_date");
		} else {
			// Checked only when no exact date arrived. Only the localized "no limit" text clears
			// the date. Any other text still counts as a change but leaves shareDate as it was.
			String sharedatestr = System.getProperty("share_date_str");
			if (sharedatestr != null) {
				if (getResources().getString(R.string.no_limit)
						.equals(sharedatestr)) {
					shareDate = null;
					isShareDateNolimit = true;
				}
				isChange = true;
				System.clearProperty("share_date_str");
			}
		}

		String shareLimitStr = System.getProperty("share_type");
		if (shareLimitStr != null) {
			// Maps the localized choice to a link type. "Only upload" becomes Upload only for
			// folders, because a file cannot receive uploads, so files get Download.
			if (getResources().getString(R.string.only_preview).equals(
					shareLimitStr)) {
				shareLimit = "Preview";
			} else if (getResources().getString(R.string.only_upload).equals(
					shareLimitStr)) {
				if(isFolder()){
					shareLimit = "Upload";
				}else{
					shareLimit = "Download";
				}
				
			} else {
				shareLimit = "Download";
			}
			isChange = true;
			System.clearProperty("share_type");
		}

		if (isChange) {
			settingShareInfo();
			if (shareDialog != null) {
				shareDialog.setLinkDTO(getNewLinkDTO());
			}
		}

		// When this property is present the screen closes instead of refreshing, and the property
		// is cleared first so it affects only one resume.
		String isFromOperation = System.getProperty("isFromOperation");
		if (isFromOperation != null) {
			System.clearProperty("isFromOperation");
			finish();
		} else {
			String changeDTOJson = System.getProperty("changeDTOJson");

			if (changeDTOJson != null) {
				// Form 2 parses a PersonalFileDTO and other forms parse an EnterpriseFileDTO. The
				// new object replaces serializable only when its fileId equals the current one.
				if (form == 2) {
					PersonalFileDTO perFileDTO = JSON.fromJsonAsObject(
							changeDTOJson, PersonalFileDTO.class);
					PersonalFileDTO serPerFileDTO = (PersonalFileDTO) serializable;
					if (perFileDTO != null && serPerFileDTO.getFileId().equals(
							perFileDTO.getFileId())) {
						serializable = perFileDTO;
					}
				} else {
					EnterpriseFileDTO entFileDTO = JSON.fromJsonAsObject(
							changeDTOJson, EnterpriseFileDTO.class);
					EnterpriseFileDTO serEntFileDTO = (EnterpriseFileDTO) serializable;
					if (serEntFileDTO.getFileId().equals(entFileDTO.getFileId())) {
						serializable = entFileDTO;
					}
				}

				System.clearProperty("changeDTOJson");

			}

			// Re-renders with isShareKnown, so a share state set by a create or delete result is
			// not overwritten by the DTO's stale shareLinkId.
			loadOther(isShareKnown);

			// Handles a download that finished while the activity was hidden. The icon path
			// previews through openFile; the open-way path hands the file URI to an external app,
			// using the file name when no DTO is available.
			if (isDownFinish) {
				FileDTO fileDTO = null;
				if (serializable instanceof EnterpriseFileDTO) {
					fileDTO = (EnterpriseFileDTO) serializable;
				} else if (serializable instanceof PersonalFileDTO) {
					fileDTO = (PersonalFileDTO) serializable;
				}
				if (openicon) {

					if (fileDTO != null) {
						openFile(targetPath, fileDTO);
					}

				} else {
					String name = null;
					if (fileDTO != null) {
						name = fileDTO.getName();
					} else {
						name = new QYFile(targetPath).getName();
					}
					openFileForway(Uri.fromFile(new QYFile(targetPath)
							.getNativeFile()), name, JSON.toJson(fileDTO));
				}

				isDownFinish = false;
			}

			// Starts the local upload service with no extra intent on every visible resume.
			WelberenLocalUploadService.startService(this, null);

		}

		super.onResume();
	}

	@SuppressWarnings({ "deprecation" })
	private void initUI() {
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		form = intent.getShortExtra("key_form", (short) 0);
		serializable = intent.getSerializableExtra("filedto");
		isShowGridView = intent.getBooleanExtra(
				"isShowGridView", true);
		// Sets fileType to "sharedisk" for enterprise files and folders, and to "onlinedisk"
		// otherwise.
		setType(serializable);
		fileParentPath = intent
				.getStringExtra("fileParentPath");
		permissionDTO = (PermissionDTO) intent
				.getSerializableExtra("permissiondto");
		findViewById(R.id.back).setOnClickListener(this);
		links = findViewById(R.id.links);
		menuBar = (MenuBar) findViewById(R.id.bottom_toolsBar);
		menuBar2 = (MenuBar) findViewById(R.id.bottom_toolsBar_two);
		bar = (RouteBar) findViewById(R.id.routeBar);
		filenameTextView = (TextView) findViewById(R.id.filename);
		fileinfoTextView = (TextView) findViewById(R.id.fileinfo);
		fileicon = (ImageView) findViewById(R.id.fileicon);
		progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		progressText = (TextView) findViewById(R.id.progressText);

		file_is_opening = (TextView) findViewById(R.id.file_is_opening);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		copylink = (Button) findViewById(R.id.copy_button);
		copylink.setOnClickListener(this);

		// Folders never get a clickable icon. A history entry gets one only when it carries a
		// fileId, because loadOther and loadMenu treat a null fileId as a folder entry.
		if (!(serializable instanceof EnterpriseFolderDTO)) {
			if (serializable instanceof EntDiskHistoryDTO) {
				EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
				if (entDiskHistoryDTO.getFileId() != null) {
					fileicon.setOnClickListener(this);
				}
			} else {
				fileicon.setOnClickListener(this);
			}

		}

		// The share dialog is given this activity as its listener and the share_gird view as its
		// container, whose visibility isShowShareDialog toggles.
		shareDialog = new ShareOperate(getBaseContext(), this, serializable,
				this, findViewById(R.id.share_gird), this);

		// Posted so the scroll to the bottom runs after layout has measured the content.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	private void setTitle() {
		// Forms 1, 2, 4, 5 and 6 each get a title. Any other form leaves the title bar text
		// unchanged.
		switch (form) {
		case 1:
			setTitle(getString(R.string.enterprise_files));
			break;
		case 2:
			setTitle(getString(R.string.self_files));
			break;
		case 4:
			setTitle(getString(R.string.myshare));

			break;
		case 5:
			setTitle(getString(R.string.update_list));

			break;
		case 6:

			setTitle(getString(R.string.my_remind));

			break;
		default:
			break;
		}
	}

	@Override
	public void setTitle(CharSequence charSequence) {
		TextView textView = (TextView) findViewById(R.id.titlebar_title);
		if (textView != null) {
			textView.setText(charSequence);
		}

	}

	@SuppressWarnings("deprecation")
	private void loadMenu() {

		switch (form) {
		case 1:
			// For a form 1 folder, menuBar holds remind, share, rename, so changeRemide uses item
			// 0 and changeShare uses item 1.
			if (serializable instanceof EnterpriseFolderDTO) {
				menuBar.addView(inflateItem(3,
						R.drawable.attention_icon64, R.string.remind));
				menuBar.addView(inflateItem(2,
						R.drawable.link_icon64, R.string.share));
				menuBar.addView(inflateItem(6,
						R.drawable.rename_icon64, R.string.rename));

				menuBar2.addView(inflateItem(4,
						R.drawable.delete_icon64, R.string.delete));
				menuBar2.addView(inflater.inflate(R.layout.operatfile_item,
						null));
				menuBar2.addView(inflater.inflate(R.layout.operatfile_item,
						null));
			} else {
				menuBar2.addView(inflateItem(7,
						R.drawable.open_way_icon64, R.string.open_way));
				menuBar2.addView(inflateItem(6,
						R.drawable.rename_icon64, R.string.rename));
				menuBar2.addView(inflateItem(4,
						R.drawable.delete_icon64, R.string.delete));
				menuBar.addView(inflateItem(1,
						R.drawable.download_icon64, R.string.download));
				menuBar.addView(inflateItem(3,
						R.drawable.attention_icon64, R.string.remind));
				menuBar.addView(inflateItem(2,
						R.drawable.link_icon64, R.string.share));

			}
			break;
		case 2:
			menuBar.addView(inflateItem(1,
					R.drawable.download_icon64, R.string.download));
			menuBar.addView(inflateItem(7,
					R.drawable.open_way_icon64, R.string.open_way));
			menuBar.addView(inflateItem(6,
					R.drawable.rename_icon64, R.string.rename));

			menuBar2.addView(inflateItem(4,
					R.drawable.delete_icon64, R.string.delete));
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));

			break;
		case 4:

			if (serializable instanceof EnterpriseFolderDTO) {
				menuBar.addView(inflateItem(2,
						R.drawable.link_icon64, R.string.share));
				menuBar.addView(inflateItem(10,
						R.drawable.jump_to_icon64, R.string.jump_to_location));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			}else{
				menuBar.addView(inflateItem(2,
						R.drawable.link_icon64, R.string.share));
				menuBar.addView(inflateItem(7,
						R.drawable.open_way_icon64, R.string.open_way));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			}

			break;
		case 5:
			// A history entry with a fileId gets open way, while a folder entry only gets jump to
			// location.
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			if (entDiskHistoryDTO.getFileId() != null) {
				menuBar.addView(inflateItem(10,
						R.drawable.jump_to_icon64, R.string.jump_to_location));
				menuBar.addView(inflateItem(7,
						R.drawable.open_way_icon64, R.string.open_way));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			} else {
				menuBar.addView(inflateItem(10,
						R.drawable.jump_to_icon64, R.string.jump_to_location));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			}

			break;
		case 6:

			// Remind is placed first in form 6 so that changeRemide can always use item 0.
			menuBar.addView(inflateItem(3,
					R.drawable.attention_icon64, R.string.remind));
			if (serializable instanceof EnterpriseFileDTO) {

				menuBar.addView(inflateItem(7,
						R.drawable.open_way_icon64, R.string.open_way));
			} else {

				menuBar.addView(inflateItem(10,
						R.drawable.jump_to_icon64, R.string.jump_to_location));

			}
			menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			break;

		default:

			break;
		}

		// Forms without a second row of actions get three blank items so menuBar2 still lays out.
		if (form != 1 && form != 2) {
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
		}

		// Listeners are attached after all items are added; disableClick later detaches them
		// during downloads.
		menuBar.removeLastDivider();
		menuBar.setOnMenuClickListener(this);
		menuBar2.removeLastDivider();
		menuBar2.setOnMenuClickListener(this);
	}

	private View inflateItem(int id, int icon, int text) {
		// The id set here is what onMenuClick reads through view.getId().
		View view = inflater.inflate(R.layout.operatfile_item, null);
		view.setId(id);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageResource(icon);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);
		return view;
	}

	@Override
	public void onReceive(Intent intent) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			try {
				// Before leaving, it reports status -1 for taskId to the service when bound. If no
				// download ran, taskId is still 0.
				if (iWelberenService != null) {
					iWelberenService.downloadFileStatus(taskId, -1L);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			finish();
			break;

		case R.id.fileicon:
			// While a download is running, a second tap only shows a toast.
			if (isDownloading) {
				Tools.toast(getBaseContext(), R.string.file_is_opening);
			} else {
				lookFile(view);
			}

			break;

		case R.id.share_setting:
			// The current link is sent as JSON only while shared. For personal files, isFolder
			// stays null and fid stays -1.
			Intent intent = new Intent(getBaseContext(),
					ShareSettingActivity.class);
			intent.putExtra("key_form", SHARESETTING);
			intent.putExtra("isshare", isShare);
			if (isShare) {
				intent.putExtra("sharelink", JSON.toJson(linkDTO));
			}
			Boolean isFolder = null;
			long fid = -1;
			if (serializable instanceof EnterpriseFileDTO) {
				isFolder = false;
				EnterpriseFileDTO enterpriseFileDTO = (EnterpriseFileDTO) serializable;
				fid = enterpriseFileDTO.getFileId();
			} else if (serializable instanceof EnterpriseFolderDTO) {
				isFolder = true;
				EnterpriseFolderDTO enterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
				fid = enterpriseFolderDTO.getFolderId();
			}
			intent.putExtra("issharefolder", isFolder);
			intent.putExtra("issharefileid", fid);
			startActivity(intent);

			break;

		case R.id.copy_button:
			// With a link already shown, the share dialog opens over it and the links and menu bar
			// are hidden. Otherwise the tap retries fetching the link, whose result lands in
			// getShareLink.
			if (isCopy) {
				shareDialog.setLinkDTO(linkDTO);
				shareDialog.show();
				isShowLinks(false);
				isShowMenuBar(false);
				isShowShareDialog(true);
			} else {
				getLinkCode(true);
			}

			break;
		}
	}

	private void lookFile(View view) {
		// Form 2 holds a personal file and every other form is treated as an enterprise file.
		switch (form) {
		case 2:
			openOrDownloadPerFile();
			break;

		default:
			openOrDownloadEntFile();
			break;
		}

	}

	private void openOrDownloadEntFile() {
		// makeNoReadPermissionToast shows its own message and returns true when reading is not
		// allowed, so nothing else happens in that case.
		boolean isNoReadPermission = PermissionCenter.getInstance()
				.makeNoReadPermissionToast(getBaseContext(), permissionDTO);
		if (!isNoReadPermission) {

			EnterpriseFileDTO entFileDTO;
			// Form 5 uses the file fetched by getShareFile. It is null until that result arrives,
			// which leads to the retry toast below.
			if (form == 5) {
				entFileDTO = this.entFileDTO;
			} else {
				entFileDTO = (EnterpriseFileDTO) serializable;
			}
			if (entFileDTO != null) {
				String guid = entFileDTO.getGuid();
				if (FileSupport.supportFile(guid)) {
					// Set before any download so that onFinish routes the result to openFile.
					openicon = true;
					QYFile entFile = WelberenTools
							.isExistEntFile(guid, false);
					// A cached local copy opens at once. Otherwise, anything above 6 * 1024 * 1024
					// = 6,291,456 bytes asks for confirmation first, and smaller files download
					// straight away.
					if (entFile != null) {
						openFile(entFile.getPath(), entFileDTO);
					} else if (entFileDTO.getSize() > 6 * 1024 * 1024) {
						showFileLargeDialog(entFileDTO, "sharedisk",
								FileSupport.getSupportFile(guid), true);
					} else {
						downLoadFile(entFileDTO, "sharedisk",
								FileSupport.getSupportFile(guid), true);
					}
				} else {
					Tools.toast(this, R.string.non_suport_file);
				}
			} else {
				Tools.toast(getBaseContext(), R.string.viewFileretry);
			}

		}
	}

	private void openOrDownloadPerFile() {
		// Same flow as the enterprise case, but with no read-permission check and with the
		// personal file cache and "onlinedisk" source.
		PersonalFileDTO perFileDTO = (PersonalFileDTO) serializable;
		String guid = perFileDTO.getGuid();
		if (FileSupport.supportFile(guid)) {
			openicon = true;
			QYFile perFile = WelberenTools.isExistPerFile(
					guid, false);
			if (perFile != null) {
				openFile(perFile.getPath(), perFileDTO);
			} else if (perFileDTO.getSize() > 6 * 1024 * 1024) {
				showFileLargeDialog(perFileDTO,
						"onlinedisk",
						FileSupport.getSupportFile(guid), true);
			} else {
				downLoadFile(perFileDTO, "onlinedisk",
						FileSupport.getSupportFile(guid), true);
			}
		} else {
			Tools.toast(this, R.string.non_suport_file);
		}

	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		switch (view.getId()) {
		case 10:
			// Shows a loading state on the jump item before the parent-folder request, whose
			// result goes to jumpToLocation.
			jumpToView = view;
			loadJumpTo();
			jumpToParentFolder();
			// 跳转到父目录
			break;
		case 7:
			openWay(view);
			break;

		case 4:
			// The delete dialog (id 1) opens only when the delete permission check passes. Rename
			// works the same way with dialog id 2.
			boolean isNoDeletePermission = PermissionCenter.getInstance()
					.makeNoDeletePermissionToast(getBaseContext(), permissionDTO);
			if (!isNoDeletePermission) {
				showDialog(1);
			}

			break;
		case 6:

			boolean isNoRenamePermission = PermissionCenter.getInstance()
					.makeNoMoveRenamePermissionToast(getBaseContext(),
							permissionDTO, false);
			if (!isNoRenamePermission) {
				showDialog(2);
			}

			break;
		case 1:
			favoriteFile();

			break;
		case 2:
			shareFile();
			break;
		case 3:
			remideFile();
			break;

		default:
			break;
		}

	}

	private void remideFile() {

		boolean isNoRemindPermission = PermissionCenter.getInstance()
				.makeNoFavoriteRemindPermissionToast(getBaseContext(),
						permissionDTO, false);
		if (!isNoRemindPermission) {
			ArrayList<Long> folderIds = new ArrayList<Long>();
			ArrayList<Long> fileIds = new ArrayList<Long>();
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO enterpriseFileDTO = (EnterpriseFileDTO) serializable;
				fileIds.add(enterpriseFileDTO.getFileId());
			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO enterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
				folderIds.add(enterpriseFolderDTO.getFolderId());
			}

			if (isRemide) {
				new RemideListAsyncTask(this,
						Operation.deleteRemindFolderAndFile)
						.execute(ParamTool.getFolderAndFileIdParam(folderIds,
								fileIds));
			} else {
				new RemideListAsyncTask(this, Operation.remindFolderAndFile)
						.execute(ParamTool.getFolderAndFileIdParam(folderIds,
								fileIds));
			}
		}
	}

	private void loadJumpTo() {
		((ImageView) jumpToView.findViewById(R.id.icon))
				.setImageResource(R.drawable.loading_icon64);
		((TextView) jumpToView.findViewById(R.id.text))
				.setText(R.string.loading);
	}

	private void jumpToParentFolder() {
		// In form 5, a file entry is looked up by fileId and a folder entry by folderId. In other
		// forms only enterprise folders send a request.
		if (form == 5) {
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			if (entDiskHistoryDTO.getFileId() != null) {
				new EntDiskAsyncTask(this, Operation.getParentEntFoldersByFile)
						.execute(ParamTool.getFileIdParam(entDiskHistoryDTO
								.getFileId()));
			} else {
				new EntDiskAsyncTask(this,
						Operation.getParentEntFoldersByFolder).execute(ParamTool
						.getFolderIdParam(entDiskHistoryDTO.getFolderId()));
			}
		} else {
			if (serializable instanceof EnterpriseFolderDTO) {
				new EntDiskAsyncTask(this, Operation.getParentEntFoldersByFolder)
						.execute(ParamTool
								.getFolderIdParam(((EnterpriseFolderDTO) serializable)
										.getFolderId()));
			}
		}

	}

	private void favoriteFile() {

		boolean isNoFavoritePermission = PermissionCenter.getInstance()
				.makeNoFavoriteRemindPermissionToast(this, permissionDTO, true);

		if (!isNoFavoritePermission) {
			FileDTO fileDTO = null;
			String fileType = null;
			if (serializable instanceof EnterpriseFileDTO) {
				fileDTO = (EnterpriseFileDTO) serializable;
				fileType = "sharedisk";
			} else if (serializable instanceof PersonalFileDTO) {
				fileDTO = (PersonalFileDTO) serializable;
				fileType = "onlinedisk";
			}
			WelberenTools.downFile(getBaseContext(), fileDTO, fileType);
		}

	}

	private void shareFile() {
		// When not shared, it opens the dialog with the existing link, or with a new one built
		// from settings, and switches to the share layout. When shared, the same item deletes the
		// link; nothing is sent if linkDTO is null.
		boolean isNoSharePermission = PermissionCenter.getInstance()
				.makeNoSharePermissionToast(this, permissionDTO);
		if (!isNoSharePermission) {
			if (!isShare) {
				if (linkDTO != null) {
					shareDialog.setLinkDTO(linkDTO);
				} else {
					shareDialog.setLinkDTO(getNewLinkDTO());
				}

				shareDialog.show();
				shareInit();
				settingShareInfo();
				isShowShare(true);
				loadOther(isShareKnown);
			} else {
				if (linkDTO != null) {
					new ShareLinksAsyncTask(this, Operation.deleteShareLink)
							.execute(ParamTool.getShareLinkParam(linkDTO
									.getLinkId()));

				}

			}
		}

	}

	private void loadOther(boolean flag) {

		switch (form) {
		case 1:
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) serializable;
				fileNameString = entFileDTO.getName();
				if (!flag) {
					isShare = isShare(entFileDTO);

				}

				// shareInit rebinds filenameTextView, fileinfoTextView and fileicon to the share
				// layout, so the fills below go into the share views while shared.
				if (isShare) {
					shareInit();
					isShowShareSetting(isShare);
				}

				// The user id set as tag goes with the thumbnail load. The type icon is passed as
				// the fallback image.
				if (entFileDTO.getThumb() != null) {
					fileicon.setTag(UserPreferences.getUserId());
					loader.asynShowImage(
							fileicon,
							entFileDTO.getThumb(),
							WelberenTools.getLargeFileTypeIconInt(this,
									Tools.fileType(fileNameString)));
				} else {
					fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(
							this, Tools.fileType(fileNameString)));
				}
				fileinfoTextView.setText(DateUtil.dateFormart(entFileDTO
						.getCreateTime())
						+ ",  "
						+ FileUtil.byteToMG(entFileDTO.getSize(), FileUtil.FileUnit.Bytes));
				isRemide = entFileDTO.isRemind();
			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO enterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
				fileNameString = enterpriseFolderDTO.getName();
				if (!flag) {
					isShare = isShare(enterpriseFolderDTO);

				}

				if (isShare) {
					shareInit();
					isShowShareSetting(isShare);
				}

				fileicon.setImageResource(R.drawable.folder_icon96);
				isRemide = enterpriseFolderDTO.isRemind();
			}
			// getLinkCode only sends a request while shared. Otherwise it clears linkDTO.
			changeShare(isShare);
			getLinkCode(isShare);
			changeRemide(isRemide);
			break;
		case 2:
			PersonalFileDTO perFileDto = (PersonalFileDTO) serializable;
			fileNameString = perFileDto.getName();
			// Personal files show the update time, while enterprise files above show the create
			// time.
			fileinfoTextView.setText(DateUtil.dateFormart(perFileDto
					.getUpdateTime())
					+ ",  "
					+ FileUtil.byteToMG(perFileDto.getSize(), FileUtil.FileUnit.Bytes));
			if (perFileDto.getThumb() != null) {
				fileicon.setTag(UserPreferences.getUserId());
				loader.asynShowImage(
						fileicon,
						perFileDto.getThumb(),
						WelberenTools.getLargeFileTypeIconInt(this,
								Tools.fileType(fileNameString)));
			} else {

				fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(this,
						Tools.fileType(fileNameString)));
			}
			break;

		case 4:
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) serializable;
				if (!flag) {
					isShare = isShare(entFileDTO);
				}
				if (isShare) {
					shareInit();
					isShowShareSetting(isShare);
				}
				fileNameString = entFileDTO.getName();

				fileinfoTextView.setText(DateUtil.dateFormart(entFileDTO
						.getCreateTime())
						+ ",  "
						+ FileUtil.byteToMG(entFileDTO.getSize(), FileUtil.FileUnit.Bytes));
				if (entFileDTO.getThumb() != null) {
					fileicon.setTag(UserPreferences.getUserId());
					loader.asynShowImage(
							fileicon,
							entFileDTO.getThumb(),
							WelberenTools.getLargeFileTypeIconInt(this,
									Tools.fileType(fileNameString)));
				} else {
					fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(
							this, Tools.fileType(fileNameString)));
				}
			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) serializable;

				if (!flag) {
					isShare = isShare(entFolderDTO);
				}
				if (isShare) {
					shareInit();
					isShowShareSetting(isShare);
				}

				fileNameString = entFolderDTO.getName();
				fileicon.setImageResource(R.drawable.folder_icon96);
			}
			changeShare(isShare);
			getLinkCode(isShare);

			break;
		case 5:
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			fileNameString = entDiskHistoryDTO.getName();
			// A history entry carries few details, so this fetches the full file (getShareFile)
			// and its parent folder (getParentFolderById). Those results fill entFileDTO, the info
			// line and the route bar.
			if (entDiskHistoryDTO.getFileId() != null) {
				new EntDiskAsyncTask(this, Operation.getShareFile)
						.execute(ParamTool.getFileIdParam(entDiskHistoryDTO
								.getFileId()));
				new EntDiskAsyncTask(this, Operation.getParentFolderById)
						.execute(ParamTool.getFolderIdParam(entDiskHistoryDTO
								.getParentId()));
				fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(this,
						Tools.fileType(fileNameString)));
			} else {
				new EntDiskAsyncTask(this, Operation.getParentFolderById)
						.execute(ParamTool.getFolderIdParam(entDiskHistoryDTO
								.getParentId()));
				fileicon.setImageResource(R.drawable.folder_icon96);
			}

			break;
		case 6:

			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO remindEnterpriseFileDTO = (EnterpriseFileDTO) serializable;

				fileNameString = remindEnterpriseFileDTO.getName();
				if (remindEnterpriseFileDTO.getThumb() != null) {
					fileicon.setTag(UserPreferences.getUserId());
					loader.asynShowImage(
							fileicon,
							remindEnterpriseFileDTO.getThumb(),
							WelberenTools.getLargeFileTypeIconInt(this,
									Tools.fileType(fileNameString)));
				} else {
					fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(
							this, Tools.fileType(fileNameString)));
				}
				fileinfoTextView.setText(DateUtil
						.dateFormart(remindEnterpriseFileDTO.getCreateTime())
						+ ",  "
						+ FileUtil.byteToMG(
								remindEnterpriseFileDTO.getSize(), FileUtil.FileUnit.Bytes));

				isRemide = remindEnterpriseFileDTO.isRemind();

			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO remindEnterpriseFolderDTO = (EnterpriseFolderDTO) serializable;
				fileNameString = remindEnterpriseFolderDTO.getName();
				fileicon.setImageResource(R.drawable.folder_icon96);
				isRemide = remindEnterpriseFolderDTO.isRemind();
			}

			changeRemide(isRemide);

			break;

		default:

			break;
		}

		// 判断文件是否是共享根目录
		if (serializable instanceof EnterpriseFolderDTO) {
			Long parentId = (((EnterpriseFolderDTO) serializable)
					.getParentId());
			// A folder with no parent (null or -1) named "Share" in any letter case is shown under
			// the localized shared-folder name.
			if ((parentId == null || parentId.equals(-1l))
					&& "Share".equalsIgnoreCase(fileNameString)) {
				fileNameString = getString(R.string.share_folder);
			}
		}
		// Forms 3 to 6 show only the parent path, and form 5 waits for getParentFolderById to set
		// it. Other forms show the parent path plus the item name.
		if (form == 3 || form == 4 || form == 5
				|| form == 6) {
			// < 更多信息
			if (form != 5) {
				bar.setText(WelberenTools.getOperateRouteParentPath(
						getBaseContext(), fileParentPath));
			}
		} else {
			// < 文件夹1 > 文件夹2 > 文件夹3 > x
			bar.setText(fileParentPath + bar.getSeparator() + fileNameString);
		}

		filenameTextView.setText(fileNameString);
		// This activity is passed as the listener whose setNoPermissionBg greys out disallowed
		// items.
		PermissionCenter.getInstance().setBottomToolsBarNoPermissionBg(
				permissionDTO, this);

	}

	private void settingShareInfo() {

		String shareLimitStr;
		if (shareLimit == null) {
			shareLimitStr = UserPreferences.getShareLimit();
			if (shareLimitStr == null) {
				shareLimitStr = getResources().getString(
						R.string.download_and_preview);
				UserPreferences.setShareLimit(shareLimitStr);
			}
		} else {
			// "Preview" and "Upload" map to their own labels, and any other type shows as download
			// and preview.
			if ("Preview".equals(shareLimit)) {
				shareLimitStr = getResources().getString(R.string.only_preview);
			} else {
				if ("Upload".equals(shareLimit)) {
					shareLimitStr = getResources().getString(
							R.string.only_upload);
				} else {
					shareLimitStr = getResources().getString(
							R.string.download_and_preview);
				}

			}
		}
		((TextView) findViewById(R.id.share_permission_text)).setText(getResources()
				.getString(R.string.share_setting_permission)
				+ " : " + shareLimitStr);

		String shareDateStr;
		if (shareDate == null) {
			if (isShareDateNolimit) {
				shareDateStr = getResources().getString(R.string.no_limit);
			} else {
				shareDateStr = UserPreferences.getShareDate();
				if (shareDateStr == null) {
					shareDateStr = getResources().getString(R.string.no_limit);
					UserPreferences.setShareDate(shareDateStr);
				}
			}
		} else {
			shareDateStr = DateUtil.dateSimpleFormart(shareDate);
		}
		((TextView) findViewById(R.id.share_date_text)).setText(getResources()
				.getString(R.string.linksetting_date)
				+ " : "
				+ (shareDateStr));

		// The preference password is stored into sharePwd, so the link built later uses the same
		// value shown here.
		if (sharePwd == null) {

			sharePwd = UserPreferences.getSharePwd();
		}
		((TextView) findViewById(R.id.share_password_text)).setText(getResources()
				.getString(R.string.share_pwd) + " " + sharePwd);

		((TextView) findViewById(R.id.share_https_text)).setText((getResources()
				.getString(R.string.share_https) + " : ")
				+ (isHttps ? getResources().getString(R.string.yes)
						: getResources().getString(R.string.no)));

	}

	private void shareInit() {
		((TextView) findViewById(R.id.share_setting)).setText(Html
				.fromHtml(getResources().getString(
						R.string.share_modify_setting)));
		((TextView) findViewById(R.id.share_setting)).setOnClickListener(this);
		filenameTextView = (TextView) findViewById(R.id.share_filename);
		fileinfoTextView = (TextView) findViewById(R.id.share_fileinfo);
		fileicon = (ImageView) findViewById(R.id.share_fileicon);

	}

	private void isShowShareSetting(boolean flag) {
		// The normal info block and the share info block are never visible together.
		if (flag) {
			findViewById(R.id.show_info_lay).setVisibility(View.GONE);
			findViewById(R.id.show_share_info_lay).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.show_info_lay).setVisibility(View.VISIBLE);
			findViewById(R.id.show_share_info_lay).setVisibility(View.GONE);
		}

	}

	private void isShowShare(boolean flag) {
		// Share mode shows the share info and the share grid and hides the action menu; false does
		// the reverse.
		isShowShareSetting(flag);
		isShowMenuBar(!flag);
		isShowShareDialog(flag);
	}

	private void isShowShareDialog(boolean flag) {
		if (flag) {
			findViewById(R.id.share_gird).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.share_gird).setVisibility(View.GONE);
		}

	}

	private boolean isShowShareDialog() {
		// changeShare checks this so the link row does not appear behind an open share dialog.
		return findViewById(R.id.share_gird).getVisibility() == View.VISIBLE;
	}

	private void isShowMenuBar(boolean flag) {
		if (flag) {
			findViewById(R.id.operat).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.operat).setVisibility(View.GONE);
		}
	}

	private void isShowLinks(boolean flag) {
		if (flag) {
			links.setVisibility(View.VISIBLE);
		} else {
			links.setVisibility(View.GONE);
		}
	}

	private LinkNewDTO getNewLinkDTO() {
		// Builds a link from pending settings, filling any gap from preferences. Derived values
		// are stored back into the fields, so later calls and settingShareInfo agree.
		LinkNewDTO linkNewDTO = new LinkNewDTO();
		if (shareLimit == null) {
			String shareLimitStr = UserPreferences.getShareLimit();
			if (shareLimitStr == null) {
				shareLimitStr = getResources().getString(
						R.string.download_and_preview);
				UserPreferences.setShareLimit(shareLimitStr);
			}
			if (getResources().getString(R.string.only_preview).equals(
					shareLimitStr)) {
				shareLimit = "Preview";
			} else if (getResources().getString(R.string.only_upload).equals(
					shareLimitStr)) {
				if(isFolder()){
					shareLimit = "Upload";
				}else{
					shareLimit = "Download";
				}
				
			} else {
				shareLimit = "Download";
			}
		}

		// The expiry is built with the deprecated Date(year, month, day) constructor, which gives
		// local midnight and rolls overflowing values forward. On the 30th of a 30-day month,
		// "day" gives day 31, which becomes the 1st of next month; "month" in December rolls into
		// January. Any other preference text leaves the expiry null.
		if (shareDate == null && !isShareDateNolimit) {

			String shareDateStr = UserPreferences.getShareDate();
			if (shareDateStr == null) {
				shareDateStr = getResources().getString(R.string.no_limit);
				UserPreferences.setShareDate(shareDateStr);
			}
			Date currentDate = new Date();

			if (getResources().getString(R.string.share_day).equals(
					shareDateStr)) {
				shareDate = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate() + 1);
			} else if (getResources().getString(R.string.share_week).equals(
					shareDateStr)) {

				shareDate = new Date(currentDate.getYear(),
						currentDate.getMonth(), currentDate.getDate() + 7);
			} else if (getResources().getString(R.string.share_month).equals(
					shareDateStr)) {
				shareDate = new Date(currentDate.getYear(),
						currentDate.getMonth() + 1, currentDate.getDate());
			}

		}

		if (sharePwd == null) {
			sharePwd = UserPreferences.getSharePwd();
		}

		linkNewDTO.setHttps(isHttps);
		linkNewDTO.setExpirationTime(shareDate);
		linkNewDTO.setType(shareLimit);
		linkNewDTO.setPassword(sharePwd);
		return linkNewDTO;
	}
	
	private boolean isFolder(){
		// Only an EnterpriseFolderDTO counts as a folder, so history entries and personal items
		// get the file-only link types.
		boolean resulte = false;
		if(serializable instanceof EnterpriseFolderDTO){
			resulte = true;
		}
		return resulte;
	}

	private boolean isShare(EnterpriseFileDTO entFileDTO) {
		// A link id of null or 0 both mean not shared.
		boolean isShare = false;

		if (entFileDTO.getShareLinkId() != null
				&& entFileDTO.getShareLinkId() != 0) {
			isShare = true;

		}
		return isShare;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case getShareLink:
				linkDTO = (LinkNewDTO) baseDTO;
				showLinkTextAndButton(linkDTO);
				// A link with no expiration time is treated as "no limit", so settingShareInfo
				// does not fall back to the saved default.
				if (linkDTO != null && linkDTO.getExpirationTime() == null) {
					isShareDateNolimit = true;
				}

				// For an existing link, its saved settings replace the pending ones before the
				// texts are redrawn.
				if (isShare) {
					setLinkInfo();
					settingShareInfo();
				}
				break;
			case createShareLink:
				linkDTO = (LinkNewDTO) baseDTO;
				// The new link goes to the share dialog, then isShare and isShareKnown are set so
				// later loadOther calls keep the shared state.
				shareDialog.share(linkDTO);
				// 开启链接
				showLinkTextAndButton(linkDTO);

				isShare = true;
				isShareKnown = true;
				changeShare(isShare);
				WelberenTools.updateLocalLinkCache(getBaseContext(),
						serializable, linkDTO.getLinkId());
				break;

			case deleteShareLink:
				// After deletion it clears the local link caches, resets share settings to
				// defaults, leaves share mode, and rebuilds views through initUI and
				// loadOther(true) so isShare stays false.
				Tools.toast(getBaseContext(), R.string.del_linkshare_success);
				isShare = false;
				isShareKnown = true;
				if (linkDTO != null) {
					WelberenTools.delLocalLinkDTO(linkDTO.getLinkId());
					WelberenTools
							.updateLocalLinkCache(getBaseContext(), serializable, null);
					linkDTO = null;
				}

				if (shareDialog != null) {
					shareDialog.setLinkDTO(null);
				}
				cleanShareSetting();
				isShowShare(isShare);
				initUI();
				loadOther(true);
				break;

			case remindFolderAndFile:
				Tools.toast(getBaseContext(), R.string.remind_ok);
				isRemide = true;
				changeRemide(isRemide);
				break;
			case deleteRemindFolderAndFile:
				Tools.toast(getBaseContext(), R.string.cancel_remind_ok);
				isRemide = false;
				changeRemide(isRemide);
				break;
			case RenameFile:
			// Both rename kinds update the title, the route bar and the local cache with
			// fileNameEdit.
			case RenameFolder:
				Tools.toast(getBaseContext(), R.string.rename_sucess);
				filenameTextView.setText(fileNameEdit);
				bar.setText(fileParentPath + bar.getSeparator() + fileNameEdit);
				fileNameString = fileNameEdit;

				WelberenTools.updateLocalRenameCache(getBaseContext(),
						serializable, fileNameEdit);

				break;
			case Delete:
				Tools.toast(getBaseContext(), R.string.delete_sucess);

				// finish only schedules closing, so the local cleanup below still runs. Personal
				// files have no link id, so no link entry is removed for them.
				finish();
				Long linkId = null;
				if (serializable instanceof EnterpriseFileDTO) {
					linkId = ((EnterpriseFileDTO) serializable)
							.getShareLinkId();
					WelberenTools.deleteLocalEnterpriseFile(getBaseContext(),
							(EnterpriseFileDTO) serializable);

				} else if (serializable instanceof EnterpriseFolderDTO) {

					linkId = ((EnterpriseFolderDTO) serializable)
							.getShareLinkId();
					WelberenTools.deleteLocalEnterpriseFolder(getBaseContext(),
							(EnterpriseFolderDTO) serializable);
				} else if (serializable instanceof PersonalFileDTO) {

					WelberenTools.deleteLocalPersonalFile(getBaseContext(),
							(PersonalFileDTO) serializable);
				}
				if (linkId != null) {
					WelberenTools.delLocalLinkDTO(linkId);
				}
				break;

			case getShareFile:
				// Form 5's full file record. A pending rename is chained here with that record;
				// otherwise the update time and size are shown.
				entFileDTO = (EnterpriseFileDTO) baseDTO;
				if (isRename) {
					new EntDiskAsyncTask(this, Operation.RenameFile)
							.execute(ParamTool.getRenameEntFileParam(
									entFileDTO, fileNameEdit));
					isRename = false;
				} else {
					fileinfoTextView.setText(DateUtil.dateFormart(entFileDTO
							.getUpdateTime())
							+ ",  "
							+ FileUtil.byteToMG(entFileDTO.getSize(), FileUtil.FileUnit.Bytes));
				}
				break;
			case getShareFolder:
				if (isRename) {
					EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) baseDTO;
					new EntDiskAsyncTask(this, Operation.RenameFolder)
							.execute(ParamTool.getRenameEntFolderParam(
									entFolderDTO, fileNameEdit));
					isRename = false;
				}
				break;
			case getParentFolderById:
				// Converts the folder path with "/" as separator into the route form and shows it
				// with the item name.
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) baseDTO;
				fileParentPath = WelberenTools.getOperateRouteParentPath(getBaseContext(), WelberenTools.convertSharePath(getBaseContext(), entFolderDTO.getPath(), "/"));
				bar.setText(fileParentPath
						+ bar.getSeparator() + fileNameString);

				break;
			case getParentEntFoldersByFile:
				

				jumpToLocation(baseDTO);
				break;

			case getParentEntFoldersByFolder:
				jumpToLocation(baseDTO);

				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case getShareLink:
				String localLinkListJson = UserPreferences.getLinkInfo();
				if (localLinkListJson != null) {
					LinkNewDTO localLinkDTO = WelberenTools.getLocalLinkDTO(
							serializable, localLinkListJson);
					if (localLinkDTO != null) {
						linkDTO = localLinkDTO;
						showLinkTextAndButton(localLinkDTO);
					} else {
						isCopy = false;
						setCopyButtonText(isCopy);
						Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(
								baseDTO.getError()));
					}
				} else {
					isCopy = false;
					setCopyButtonText(isCopy);
					Tools.toast(getBaseContext(),
							ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				}
				break;

			default:
				Tools.toast(getBaseContext(),
						ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				break;
			}
		}
	}

	private void jumpToLocation(BaseDTO baseDTO) {
		// The code treats the last folder in the list as the top one, localizing it when named
		// "Share", then appends the enterprise root and reverses the list. A list [parent,
		// grandparent, Share] becomes [root, shared folder, grandparent, parent] under
		// "enterprise_main_data_list".
		@SuppressWarnings("unchecked")
		ListDTOContainer<EnterpriseFolderDTO> folders = (ListDTOContainer<EnterpriseFolderDTO>) baseDTO;
		ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
		for (int i = 0; i < folders.getListDTO().size(); i++) {
			EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) folders
					.getListDTO().get(i);
			String folderName = entFolderDTO.getName();
			if (i == folders.getListDTO().size() - 1
					&& "Share".equalsIgnoreCase(folderName)) {
				folderName = getString(R.string.share_folder);
				entFolderDTO.setName(folderName);
			}
			RouteEntity routeEntity = new RouteEntity(folderName, entFolderDTO);
			list.add(routeEntity);
		}

		RouteEntity routeEntity = new RouteEntity(
				getString(R.string.enterprise_files), WelberenTools
						.getEntRootFolderDTO(getBaseContext()));
		list.add(routeEntity);
		Collections.reverse(list);
		SaveRouteData.getInstance().getMap()
				.put("enterprise_main_data_list", list);

		if (form == 5) {
		}

	}

	private boolean isShare(EnterpriseFolderDTO entFolderDTO) {
		// Same rule as the file overload: a link id of null or 0 means not shared.
		boolean isShare = false;
		if (entFolderDTO.getShareLinkId() != null
				&& entFolderDTO.getShareLinkId() != 0) {
			isShare = true;
		}
		return isShare;
	}

	private void changeShare(boolean isShare) {
		// Finds the share item by position: item 0 in form 4, otherwise item 2 for files and item
		// 1 for folders, matching loadMenu. Unsharing in form 4 closes the screen.
		View view = null;
		if (form == 4) {
			view = menuBar.getChildMenuViewAt(0);
		} else {
			if (serializable instanceof EnterpriseFileDTO) {
				view = menuBar.getChildMenuViewAt(2);

			} else if (serializable instanceof EnterpriseFolderDTO) {
				view = menuBar.getChildMenuViewAt(1);
			}
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.text);
		if (!isShare) {
			links.setVisibility(View.GONE);
			textView.setText(R.string.share);
			imageView.setImageResource(R.drawable.link_icon64);
			if (form == 4) {
				finish();
			}

		} else {
			textView.setText(R.string.cancel_link);
			imageView.setImageResource(R.drawable.unlink_icon64);
			// The link row is shown only when the share dialog is not already covering it.
			if (!isShowShareDialog()) {
				links.setVisibility(View.VISIBLE);
			}

		}
	}

	private void changeRemide(boolean isRemide) {
		// Remind is item 0 in form 6 and for folders, and item 1 for enterprise files, matching
		// loadMenu.
		View view = null;
		if (form == 6) {
			view = menuBar.getChildMenuViewAt(0);
		} else {
			if (serializable instanceof EnterpriseFileDTO) {
				view = menuBar.getChildMenuViewAt(1);
			} else if (serializable instanceof EnterpriseFolderDTO) {
				view = menuBar.getChildMenuViewAt(0);
			}
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.text);
		if (!isRemide) {
			imageView.setImageResource(R.drawable.attention_icon64);
			textView.setText(R.string.remind);
		} else {
			imageView.setImageResource(R.drawable.cancel_attention_icon64);
			textView.setText(R.string.cancel_remind);
		}
	}

	private void getLinkCode(boolean isShare) {
		// Requests the link by the DTO's shareLinkId; the result lands in getShareLink. Personal
		// files send nothing.
		if (isShare) {
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO dto = (EnterpriseFileDTO) serializable;
				new ShareLinksAsyncTask(this, Operation.getShareLink)
						.execute(ParamTool.getShareLinkParam(dto
								.getShareLinkId()));
			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO dto = (EnterpriseFolderDTO) serializable;
				new ShareLinksAsyncTask(this, Operation.getShareLink)
						.execute(ParamTool.getShareLinkParam(dto
								.getShareLinkId()));
			}

		} else {
			linkDTO = null;
		}
	}

	@Override
	public void setNoPermissionBg(int index) {
		int colorId = R.color.text_no_permission;
		int imageId;
		switch (index) {
		case 4:
			if (form == 2 || form == 1) {
				imageId = R.drawable.delete_icon64_no_click;
				if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar2.getChildAt(4), colorId,
							imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar2.getChildAt(0), colorId,
							imageId);
				}
			}
			break;
		case 6:
			if (form == 2 || form == 1) {
				imageId = R.drawable.rename_icon64_no_click;
				if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar2.getChildAt(2), colorId,
							imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(4), colorId,
							imageId);
				}
			}
			break;
		case 1:
			if (form == 3 || form == 1) {
				imageId = R.drawable.download_icon64_click;
				if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(0), colorId,
							imageId);
				}

			}
			break;
		case 7:
			if (form != 2) {
				imageId = R.drawable.open_way_icon64_no_click;
				if (serializable instanceof EnterpriseFileDTO) {
					if (form == 1) {
						PermissionCenter.getInstance().setTextAndImage(
								getBaseContext(), menuBar2.getChildAt(0),
								colorId, imageId);
					} else {
						PermissionCenter.getInstance().setTextAndImage(
								getBaseContext(), menuBar.getChildAt(2),
								colorId, imageId);
					}

				}
			}
			break;
		case 2:
			if (form == 4 || form == 1) {
				// The greyed icon follows the current share and remind state, so it matches the
				// label that changeShare or changeRemide set.
				if (!isShare) {
					imageId = R.drawable.link_icon64_no_click;
				} else {
					imageId = R.drawable.unlink_icon64_no_click;
				}
				if (form == 4) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(0), colorId,
							imageId);
				} else if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(4), colorId,
							imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(2), colorId,
							imageId);
				}
			}
			break;
		case 3:
			if (form == 6 || form == 1) {
				if (!isRemide) {
					imageId = R.drawable.attention_icon64_no_click;
				} else {
					imageId = R.drawable.cancle_attention_icon64_no_click;
				}
				if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(2), colorId,
							imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(
							getBaseContext(), menuBar.getChildAt(0), colorId,
							imageId);

				}
			}
			break;
		}
	}

	private void showLinkTextAndButton(LinkNewDTO linkDTO) {
		// The URL is built from the link code, its HTTPS flag and fileType. Showing it switches
		// the copy button to its share action.
		if (linkDTO != null) {
			showShareLink(WelberenTools.getShareLinkUrl(linkDTO.getLinkCode(),
					linkDTO.isHttps(), getFileType()));
			isCopy = true;
			setCopyButtonText(isCopy);
		}
	}

	private void showShareLink(String code) {
		TextView linktext = (TextView) links.findViewById(R.id.linktext);
		linktext.setText(code);
	}

	private void setCopyButtonText(boolean isCopy) {
		if (isCopy) {
			copylink.setText(R.string.share_button);
		} else {
			copylink.setText(R.string.retry);
		}
	}

	private void setLinkInfo() {
		// Copies the server link's expiry, type, password and HTTPS flag into the pending fields
		// so settingShareInfo shows them.
		if (linkDTO != null) {
			shareDate = linkDTO.getExpirationTime();
			shareLimit = linkDTO.getType();
			sharePwd = linkDTO.getPassword();
			isHttps = linkDTO.isHttps();
		}

	}

	private void cleanShareSetting() {
		// Nulls the fields so the next link built takes its settings from preferences again.
		sharePwd = null;
		isHttps = UserPreferences.isShareHttps();
		shareDate = null;
		shareLimit = null;
		isShareDateNolimit = false;
	}

	// --------------------------------------分享结束----------------------------------------------

	private void openWay(View view) {
		// Marks the open-way path so onFinish hands the file to an external app and resets the
		// menu item afterwards.
		openicon = false;
		String guid = null;
		// Registers this activity for openFileModify callbacks when an opened file changes.
		AndroidOpenWay.setListener(this);
		switch (form) {
		case 2:
			PersonalFileDTO perFileDTO = (PersonalFileDTO) serializable;
			if (perFileDTO != null) {
				guid = perFileDTO.getGuid();
			}

			QYFile perFile = WelberenTools.isExistPerFile(guid, true);
			// A cached copy opens at once. Otherwise the item shows loading and the file
			// downloads, with the same 6,291,456-byte confirmation threshold as preview and type
			// -1 so the raw file is fetched.
			if (perFile != null) {
				openFileForway(Uri.fromFile(perFile.getNativeFile()),
						perFileDTO.getName(), JSON.toJson(perFileDTO));
			} else {
				openWayView = view;
				loadOpenWay();
				if (perFileDTO.getSize() > 6 * 1024 * 1024) {
					showFileLargeDialog(perFileDTO,
							"onlinedisk", -1, false);
				} else {
					downLoadFile(perFileDTO, "onlinedisk", -1, false);
				}
			}

			break;

		default:
			boolean isNoReadPermission = PermissionCenter.getInstance()
					.makeNoReadPermissionToast(getBaseContext(), permissionDTO);
			if (!isNoReadPermission) {
				EnterpriseFileDTO entFileDTO;
				// Form 5 depends on entFileDTO from getShareFile; if it has not arrived, a retry
				// toast ends the action.
				if (form == 5) {
					entFileDTO = this.entFileDTO;
				} else {
					entFileDTO = (EnterpriseFileDTO) serializable;
				}

				if (entFileDTO != null) {
					guid = entFileDTO.getGuid();
				} else {
					Tools.toast(getBaseContext(), R.string.viewFileretry);
					break;
				}

				QYFile entFile = WelberenTools.isExistEntFile(
						guid, true);

				if (entFile != null) {
					openFileForway(Uri.fromFile(entFile.getNativeFile()),
							entFileDTO.getName(), JSON.toJson(entFileDTO));

				} else {
					openWayView = view;
					loadOpenWay();
					if (entFileDTO.getSize() > 6 * 1024 * 1024) {
						showFileLargeDialog(entFileDTO,
								"sharedisk", -1, false);
					} else {
						downLoadFile(entFileDTO,
								"sharedisk", -1, false);
					}
				}
			}
			break;
		}
	}

	@Override
	public void openFileModify(String path, String name, String dto) {
		Bundle bundle = new Bundle();
		bundle.putString(DailogActivity.TITLE, getString(R.string.welberen_menu));
		String cont = String.format(getString(R.string.upload_dailog), name);
		bundle.putString(DailogActivity.CONTENT, cont);
		if (newfileJson != null) {
			dto = newfileJson;
			newfileJson = null;
		}
		bundle.putString(DailogActivity.DTO, dto);
		bundle.putString(DailogActivity.PATH, path);
		if (broadcast == null) {
			broadcast = new LocalUploadBroadcast(this);
			broadcast.register(getBaseContext());
		}
		DialogService.startDialogService(getBaseContext(),
				DailogActivity.class.getName(), bundle);

	}

	private void openFileForway(Uri path, String name, String jsonDto) {
		// The receiver is registered once per instance and unregistered in onDestroy.
		if (broadcast == null) {
			broadcast = new LocalUploadBroadcast(this);
			broadcast.register(getBaseContext());
		}

		// A pending upload result JSON replaces the DTO JSON for this one open.
		String jsonStr = getNewJson();
		if (jsonStr == null) {
			jsonStr = jsonDto;
		}

		// A null intent means no app can open the file, which gives a toast instead.
		Intent intent = AndroidOpenWay.openFile(getBaseContext(), path, name,
				jsonStr);
		if (intent != null) {
			startActivity(intent);
		} else {
			Tools.toast(getBaseContext(), R.string.no_local_openway);
		}

	}

	private String getNewJson() {
		// Returns the pending JSON at most once and clears it.
		String dto = null;
		if (newfileJson != null) {
			dto = newfileJson;
			newfileJson = null;
		}
		return dto;
	}

	@Override
	public void onLocalFinish(String uri) {
		// Null values are ignored, so an earlier result is not erased.
		if (uri != null) {
			newfileJson = uri;
		}

	}

	private void loadOpenWay() {
		((ImageView) openWayView.findViewById(R.id.icon))
				.setImageResource(R.drawable.loading_icon64);
		((TextView) openWayView.findViewById(R.id.text))
				.setText(R.string.loading);
	}

	protected void showFileLargeDialog(final FileDTO fileDTO,
			final String from, final int fileType, final boolean preview) {
		final AlertButtonDialog dialog = new AlertButtonDialog(getBaseContext(),
				getString(R.string.file_large_title),
				getString(R.string.file_large_alert));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				downLoadFile(fileDTO, from, fileType, preview);
			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				if (!openicon) {
					resetOpenWay();
				}

			}
		});
		dialog.show();
	}

	private void resetOpenWay() {
		((ImageView) openWayView.findViewById(R.id.icon))
				.setImageResource(R.drawable.open_way_icon64);
		((TextView) openWayView.findViewById(R.id.text))
				.setText(R.string.open_way);
	}

	private void enableClick() {
		// Undoes disableClick: hides progress, clears isDownloading and reattaches menu listeners.
		progressLayout.setVisibility(View.GONE);
		file_is_opening.setVisibility(View.GONE);
		isDownloading = false;
		menuBar.setOnMenuClickListener(this);
		menuBar2.setOnMenuClickListener(this);
	}

	// 下载文件
	private void downLoadFile(FileDTO fileDTO, String from, int fileType, boolean preview) {
		// The service binds asynchronously. If onConnect has not run yet, the request fails at
		// once with a toast and the menu state is restored.
		if (iWelberenService == null) {
			enableClick();
			if (!openicon) {
				resetOpenWay();
			}
			Tools.toast(getBaseContext(), R.string.down_fail);
			return;
		}
		try {
			// Menu listeners are detached before the request so that taps are ignored while the
			// file downloads.
			disableClick();
			switch (fileType) {
			// Type 3 asks the service for a PDF conversion of the guid. Every other type,
			// including -1 from open way, downloads the raw file with its size and preview flag.
			// Results come back to this activity's download callbacks.
			case 3:// PDF
				taskId = iWelberenService.downloadPdfFile(fileDTO.getFileId(),
						Tools.convertToPDF(fileDTO.getGuid()), from,
						new HandleComFileDownloadListener(this));
				break;
			default:// RAW
				taskId = iWelberenService.downloadRawFile(fileDTO.getFileId(),
						fileDTO.getGuid(), from, fileDTO.getSize(), preview,
						new HandleComFileDownloadListener(this));
				break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			enableClick();
			if (!openicon) {
				resetOpenWay();
			}
			Tools.toast(getBaseContext(), R.string.down_fail);
		}
	}

	private void disableClick() {
		isDownloading = true;
		menuBar.setOnMenuClickListener(null);
		menuBar2.setOnMenuClickListener(null);
		progressLayout.setVisibility(View.VISIBLE);
		file_is_opening.setVisibility(View.VISIBLE);
	}

	@Override
	public void onProgress(long sum, long progess) {
		// Byte counts are scaled to KiB to fit the int range of the ProgressBar. A 10,485,760-byte
		// file gives max 10,240, and 5,242,880 bytes done gives progress 5,120.
		progressBar.setMax((int) (sum / 1024));
		progressBar.setProgress((int) (progess / 1024));
		progressText.setText(FileUtil.uploadProcesString(progess, sum));
	}

	@Override
	public void onFinish(String jsonObject) {

		try {
			enableClick();
			if (!openicon) {
				resetOpenWay();
			}

			targetPath = jsonObject;
			isDownFinish = true;
			if (isDisplay()) {
				FileDTO fileDTO;
				if (form == 5) {
					fileDTO = entFileDTO;
				} else {
					fileDTO = (FileDTO) serializable;
				}
				if (openicon) {
					openFile(targetPath, fileDTO);
				} else {

					File file;
					// The open-way path rebuilds the local file from the store by enterprise id,
					// user id and guid instead of using targetPath. Any exception here, such as a
					// missing store entry, gives the download-failed toast.
					if (form == 2) {
						QYFile perFile = new QYFileStore()
								.getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid());
						file = perFile.getNativeFile();
					} else {
						QYFile entFile = new QYFileStore()
								.getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid());
						file = entFile.getNativeFile();
					}

					openFileForway(Uri.fromFile(file), fileDTO.getName(),
							JSON.toJson(fileDTO));
				}
				isDownFinish = false;
			}

		} catch (Exception e) {
			Tools.toast(getBaseContext(), R.string.down_fail);
		}
	}

	private void openFile(String targetPath, FileDTO dto) {
		// Picks a viewer by the support code of the local path: 1 image, 6 HTML, 5 text, 2 and 3
		// PDF, 4 media. Forms 5, 1 and 2 pass the parent path as it is; other forms convert it to
		// route form first.
		String parentPath;
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			// Form 5 has no image list extra, so it builds a one-image list from the fetched file.
			if (form == 5) {
				EntImageListDTO entImageListDTO = new EntImageListDTO();
				entImageListDTO.getEntImageList().add(entFileDTO);
				imageListDTOStr = entImageListDTO;
			} else {
				imageListDTOStr = getIntent().getSerializableExtra(
						"imageList");
			}
			if (form == 5 || form == 1
					|| form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getBaseContext(), fileParentPath);
			}
			WelberenTools.openImage(this, targetPath, dto.getName(), form,
					dto, permissionDTO, parentPath, imageListDTOStr, false, true , isShowGridView);
			break;
		case 6:
			if (form == 5 || form == 1
					|| form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getBaseContext(), fileParentPath);
			}

			WelberenTools.openHtml(this, targetPath, dto.getName(), form,
					dto, permissionDTO, parentPath, false, true);
			break;
		case 5:
			if (form == 5 || form == 1
					|| form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getBaseContext(), fileParentPath);
			}
			WelberenTools.openTxt(this, targetPath, dto.getName(), form,
					dto, permissionDTO, parentPath, false, true);
			break;
		case 2:
		case 3:
			if (form == 5 || form == 1
					|| form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getBaseContext(), fileParentPath);
			}
			WelberenTools.openPdf(this, targetPath, dto.getName(), form,
					dto, permissionDTO, parentPath, false, true);
			break;
		case 4:
			WelberenTools.openMedia(getBaseContext(), form,
					dto, permissionDTO, targetPath, false, true);
		default:
			break;
		}
	}

	@Override
	public void onFail(String error) {
		if (isDisplay()) {
			enableClick();
			if (!openicon) {
				resetOpenWay();
			}
			if ("connetFail".equals(error)) {
				Tools.toast(getBaseContext(), R.string.view_fail_retrying);
			} else if (error != null && error.startsWith("error")) {
				Tools.toast(getBaseContext(),
						ErrorCenter.WelberenError.getErrorToast(error));
			} else {
				Log.e(TAG, error);
			}
		}
	}

	@Override
	public void onCancel() {
		if (isShare) {
			isShowLinks(true);
			isShowMenuBar(true);
			isShowShareDialog(false);
		} else {
			isShowShare(false);
		}

	}

	@Override
	public void onShare() {
		isShowShareDialog(false);
		isShowMenuBar(true);
		if (isShare) {
			isShowLinks(true);
		}
	}

	@Override
	public void onConnect(IWelberenService service) {
		iWelberenService = service;
	}

	private void unbindService() {
		// The reference is nulled so a second call does not unbind twice.
		if (welberenConnection != null) {
			welberenConnection.unbindService();
			welberenConnection = null;
		}
	}

	private void doConnect() {
		// The connection reports back to onConnect on this activity.
		welberenConnection = new WelberenConnection(this, this);
		welberenConnection.bindService();
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}

	/**
	 * 判断是否为分享文件或文件夹
	 * @param serializable
	 * @return
	 */
	public boolean isShareFileDTO(Serializable serializable) {
		// EntDiskHistoryDTO and PersonalFileDTO are not matched here.
		return serializable instanceof EnterpriseFileDTO
				|| serializable instanceof EnterpriseFolderDTO;
	}

	/**
	 * 根据文件或文件夹类型设置对应的fileType
	 * @param serializable
	 */
	public void setType(Serializable serializable) {
		// Anything that is not an enterprise file or folder, including history entries and null,
		// is typed "onlinedisk", which showLinkTextAndButton then uses to build the link URL.
		if (isShareFileDTO(serializable)) {
			setFileType("sharedisk");
		} else {
			setFileType("onlinedisk");
		}
	}

}
