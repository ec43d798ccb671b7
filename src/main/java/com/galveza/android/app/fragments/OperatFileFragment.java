/*
 * Shows the detail screen for one enterprise file or folder, personal file or update-history
 * entry. It offers share-link, remind, download, open, rename, delete and jump-to-folder actions
 * on that item. The `form` argument (1, 2, 4, 5 or 6 here) and the runtime type of `serializable`
 * decide which fields are filled and which menu items exist. onActivityCreated reads the arguments
 * and builds the UI, title and menus. onResume then applies settings that other screens left in
 * System properties and calls loadOther to fill the view. Menu taps start async tasks or
 * downloads, whose results come back through onFinsh/onError and onProgress/onFinish/onFail and
 * update shared fields such as isShare, isRemide, linkDTO and the share settings. changeShare,
 * changeRemide and setNoPermissionBg find menu items by fixed child positions, so loadMenu must
 * run before them and its item order must match those positions.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.service.WelberenLocalUploadService;
import com.galveza.android.app.share.ShareOperate;
import com.galveza.android.app.tool.BackgroundImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.DailogActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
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
import java.util.List;

public class OperatFileFragment extends PerDiskDisabledFragment implements 
	View.OnClickListener, MenuBar.OnMenuClickListener, PermissionCenter.PermissionListener, AsyncTaskListener, FileDownloadListener, AndroidOpenWay.OpenWayListener, LocalUploadBroadcast.UploadFinish, ShareOperate.ShareOperateListener {
	
	private static final String TAG = "OperatFileFragment";
	
	/**
	 * Sent as the "key_form" extra to ShareSettingActivity so that screen knows it was opened from
	 * here.
	 */
	public static String SHARESETTING = "operateShareSetting";
	
	/**
	 * True once a link code is on screen; the copy button then opens the share grid, otherwise it
	 * asks the server for the link again.
	 */
	public boolean isCopy;

	/**
	 * True when the item's shareLinkId is non-null and non-zero; it picks the share or unlink
	 * label and whether the link panel and share layout show.
	 */
	public boolean isShare;
	/**
	 * Whether the item is on the remind list; remideFile sends a remove request when true and an
	 * add request when false.
	 */
	public boolean isRemide;
	public boolean isFavorite;

	/**
	 * Kept from onCreateView because loadMenu and inflateItem inflate menu items later.
	 */
	private LayoutInflater inflater;

	private RelativeLayout progressLayout;
	private ProgressBar progressBar;
	private TextView progressText;
	/**
	 * Shown together with progressLayout while a download blocks the screen.
	 */
	private TextView file_is_opening;

	/**
	 * Top and bottom rows of operation items; the child positions used by changeShare,
	 * changeRemide and setNoPermissionBg depend on the order loadMenu adds items here.
	 */
	private MenuBar menuBar;
	private MenuBar menuBar2;
	private RouteBar bar;
	private ScrollView scrollView;
	private ImageView fileicon;
	private TextView filenameTextView;
	private TextView fileinfoTextView;
	/**
	 * Route text passed in as "fileParentPath"; for form 5 it is replaced when the
	 * getParentFolderById lookup returns.
	 */
	private String fileParentPath;
	/**
	 * Either "sharedisk" or "onlinedisk", set by setType and passed to getShareLinkUrl.
	 */
	private String fileType;

	/**
	 * Open-way menu item that shows a loading icon during its download and is reset by
	 * resetOpenWay afterwards.
	 */
	private View openWayView;
	/**
	 * Jump-to menu item switched to the loading icon by loadJumpTo.
	 */
	private View jumpToView;

	/**
	 * True when the download was started from the file icon and the result opens in an internal
	 * viewer; false when it came from open-way and opens in an outside app.
	 */
	private boolean openicon;
	/**
	 * Latest uploaded-file JSON reported by LocalUploadBroadcast; getNewJson and openFileModify
	 * each use it at most once and then null it.
	 */
	private String newfileJson;

	private BackgroundImageLoader loader = new BackgroundImageLoader();

	/**
	 * Source screen code from "key_form"; setTitle maps 1, 2, 4, 5 and 6 to the enterprise files,
	 * personal files, my share, update list and my remind titles.
	 */
	private short form;
	/**
	 * Name shown on screen; renameFile compares the new name with it and a successful rename
	 * replaces it.
	 */
	private String fileNameString;
	/**
	 * New name built in the rename dialog, kept so the chained enterprise rename and onFinsh can
	 * use it after the async steps.
	 */
	private String fileNameEdit;
	/**
	 * Enterprise file fetched by getShareFile; for form 5 it replaces `serializable` whenever a
	 * file must be opened, so it stays null until that lookup returns.
	 */
	private EnterpriseFileDTO entFileDTO;
	/**
	 * Item passed as "filedto"; its runtime type (EnterpriseFileDTO, EnterpriseFolderDTO,
	 * PersonalFileDTO or EntDiskHistoryDTO) selects branches almost everywhere.
	 */
	private Serializable serializable;
	/**
	 * Set before the getShareFile/getShareFolder lookup in renameFile so that onFinsh sends the
	 * rename instead of refreshing file info.
	 */
	public boolean isRename;
	/**
	 * Image list handed to the image viewer; for form 5 it holds only the fetched entFileDTO.
	 */
	private Serializable imageListDTOStr;
	private PermissionDTO permissionDTO;

	/**
	 * Set by disableClick while a download runs; icon taps then only show a toast.
	 */
	private boolean isDownloading;
	/**
	 * Set when a download finishes; if the fragment was not resumed then, onResume opens the file
	 * and clears the flag.
	 */
	private boolean isDownFinish;
	/**
	 * Id returned by the download service, reported with status -1 when the user leaves this
	 * screen.
	 */
	private long taskId;
	/**
	 * Created and registered lazily on first use and unregistered in onDestroy.
	 */
	private LocalUploadBroadcast broadcast;

	// 分享模块
	private Button copylink;
	private View links;
	/**
	 * "Preview", "Upload", "Download" or null; null means the value is read from UserPreferences
	 * the next time it is needed.
	 */
	private String shareLimit;
	private String sharePwd;
	/**
	 * Tells a null shareDate meaning "no limit" apart from a null meaning "not yet chosen", which
	 * would load the default from preferences.
	 */
	private boolean isShareDateNolimit;
	/**
	 * Starts from the stored preference and is reset to it by cleanShareSetting.
	 */
	private boolean isHttps = UserPreferences.isShareHttps();
	private Date shareDate;
	/**
	 * Current link from the server or the local cache; null when the item is not shared or the
	 * link was deleted.
	 */
	private LinkNewDTO linkDTO;
	public boolean isShowGridView;
	private ShareOperate shareDialog;
	/**
	 * Local path delivered by onFinish, kept so onResume can open it if the download ends while
	 * the fragment is paused.
	 */
	private String targetPath;
	/**
	 * Download service handle, fetched again in each onResume and used by downLoadFile and the
	 * back handlers.
	 */
	private IWelberenService iWelberenService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only inflates the layout; views are looked up later in initUI, after the arguments are
		// read.
		this.inflater = inflater;
		return inflater.inflate(R.layout.operatfile, container, false);
	}

	@Override
	public void onDestroy() {
		// Releases the image loader, broadcast receiver and file observer. It also drops any
		// pending changed-DTO JSON so a later screen does not pick it up.
		super.onDestroy();
		isDownFinish = false;
		loader.exit();
		if(broadcast != null){
			broadcast.unRegister(getContext());
		}
		AndroidOpenWay.stopFileObserver();
		if (System.getProperty("changeDTOJson") != null) {
			System.clearProperty("changeDTOJson");
		}
	}
	

	@Override
	public void onDestroyView() {
		// Clears the no-limit flag so a rebuilt view works out the expiration default again.
		isShareDateNolimit = false;
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Arguments are read before initUI because initUI picks icon clicks and the share grid by
		// `serializable`. loadMenu runs here, before onResume's loadOther, because loadOther finds
		// menu items by position.
		form = this.getArguments().getShort("key_form");
		serializable = this.getArguments().getSerializable("filedto");
		isShowGridView = getArguments().getBoolean("isShowGridView",false);

		setType(serializable);
		fileParentPath = this.getArguments().getString("fileParentPath");
		permissionDTO = (PermissionDTO) this.getArguments().getSerializable(
				"permissiondto");

		initUI();
		setTitle();
		loadMenu();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result replaces the item with the "sharedto" extra whatever the request or
		// result code, and recomputes fileType.
		if (data != null) {
			serializable = data.getSerializableExtra("sharedto");
			setType(serializable);
		}
	}

	@Override
	public void onResume() {
		// Other screens hand values back through System properties; each one is cleared right
		// after it is read, so it is applied once.
		boolean isChange = false;
		String sharePwdStr = System.getProperty("share_pw");
		if (sharePwdStr != null) {
			sharePwd = sharePwdStr;
			isChange = true;
			System.clearProperty("share_pw");
		}
		String sharehttp = System.getProperty("share_https");
		if (sharehttp != null) {
			if(getResources().getString(R.string.yes).equals(sharehttp)){
				isHttps = true;
			}else{
				isHttps = false;
			}
			isChange = true;
			System.clearProperty("share_https");
		}
		String sharedate = System.getProperty("share_date");
		if (sharedate != null) {
			// The value is epoch milliseconds as a string; Long.parseLong throws on anything else.
			shareDate = new Date(Long.parseLong(sharedate));
			isChange = true;
			System.clearProperty("share_date");
		} else {
			// Only checked when no exact date was given. The no_limit label sets the no-limit
			// flag; any other label only marks the settings as changed.
			String sharedatestr = System.getProperty("share_date_str");
			if (sharedatestr != null) {
				if(getResources().getString(R.string.no_limit).equals(sharedatestr)){
					shareDate = null;
					isShareDateNolimit = true;
				}
				isChange = true;
				System.clearProperty("share_date_str");
			}
		}
		String shareLimitStr = System.getProperty("share_type");
		if (shareLimitStr != null) {
			// Maps the chosen label to a link type: only_upload becomes "Upload" for folders but
			// "Download" for files, and any other label, including download_and_preview, becomes
			// "Download".
			if(getResources().getString(R.string.only_preview).equals(shareLimitStr)){
				shareLimit = "Preview";
			}else if(getResources().getString(R.string.only_upload).equals(shareLimitStr)){
				if (isFolder()) {
					shareLimit = "Upload";
				}else {
					shareLimit = "Download";
				}
			}else{
				shareLimit = "Download";
			}
			isChange = true;
			System.clearProperty("share_type");
		}
		// Refreshes the labels and gives the share grid a link built from the new values, filling
		// any null setting from preferences.
		if (isChange) {
			settingShareInfo();
			if (shareDialog != null)
				shareDialog.setLinkDTO(getNewLinkDTO());
		}
		
		String isFromOperation= System.getProperty("isFromOperation");
		// This flag pops the fragment instead of refreshing it; the changed-DTO handling, download
		// completion and service start below are then skipped.
		if(isFromOperation!=null){
			System.clearProperty("isFromOperation");
			backFragment();
		}else {
			String changeDTOJson = System.getProperty("changeDTOJson");
			// A changed DTO replaces the current one only when its fileId matches. Form 2 casts
			// directly to PersonalFileDTO; other forms first check that the current item is an
			// EnterpriseFileDTO.
			if (changeDTOJson != null) {
				if (form == 2) {
					PersonalFileDTO perFileDTO = (PersonalFileDTO) JSON
							.fromJsonAsObject(changeDTOJson, PersonalFileDTO.class);
					PersonalFileDTO serPerFileDTO = (PersonalFileDTO) serializable;
					if (serPerFileDTO.getFileId().equals(
							perFileDTO.getFileId())) {
						serializable = perFileDTO;
						setType(serializable);
					}
				} else {
					EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) JSON
							.fromJsonAsObject(changeDTOJson,
									EnterpriseFileDTO.class);
					EnterpriseFileDTO serEntFileDTO = serializable instanceof EnterpriseFileDTO ? (EnterpriseFileDTO) serializable : null;
					if (serEntFileDTO != null && serEntFileDTO.getFileId().equals(
							entFileDTO.getFileId())) {
						serializable = entFileDTO;
						setType(serializable);
					}
				}
				System.clearProperty("changeDTOJson");
			}
		
			// false makes loadOther work out isShare again from the DTO, which may have just been
			// replaced.
			loadOther(false);
			if (isDownFinish) {

				FileDTO fileDTO = null;
				if (form == 5) {
					fileDTO = this.entFileDTO;
				} else if (serializable instanceof EnterpriseFileDTO) {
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
						// Without a DTO the file name is taken from the downloaded path.
						name = new QYFile(targetPath).getName();
					}
					openFileForway(Uri.fromFile(new QYFile(targetPath)
							.getNativeFile()), name, JSON.toJson(fileDTO));
				}
				isDownFinish = false;
			}
			
			
			iWelberenService = getWelberenService();

			// 启动服务
			WelberenLocalUploadService.startService(getContext(), null);
		}
		
		super.onResume();
	}

	/**
	 * Also called after a share link is deleted to point filenameTextView, fileinfoTextView and
	 * fileicon back at the normal layout, since shareInit moves them to the share layout's views.
	 */
	private void initUI() {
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
		copylink = (Button) this.findViewById(R.id.copy_button);
		copylink.setOnClickListener(this);


		// folders have no preview on icon click
		if (serializable instanceof EnterpriseFolderDTO) {

		} else if (serializable instanceof EntDiskHistoryDTO) {
			// History entries only get icon preview when they carry a fileId, i.e. when they
			// describe a file.
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			if (entDiskHistoryDTO.getFileId() != null) {
				fileicon.setOnClickListener(this);
			}
		} else {
			fileicon.setOnClickListener(this);
		}

		// A new ShareOperate is built on every initUI call and bound to the current
		// `serializable`, with this fragment as its listener.
		shareDialog = new ShareOperate(getContext(),getActivity(), serializable, this,
				findViewById(R.id.share_gird), this);

		// Posted so the scroll to the bottom runs after layout has measured the content.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

	}

	/**
	 * Fills name, icon and info for the current form and item type and syncs the share and remind
	 * menu items. flag true keeps the current isShare instead of reading it from the DTO; the
	 * link-deletion path needs this because the DTO still holds the old shareLinkId.
	 */
	private void loadOther(boolean flag) {
		switch (form) {
		case 1:
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) serializable;

				fileNameString = entFileDTO.getName();
				if (!flag)
					isShare = isShare(entFileDTO);
				if (isShare) {
					// When shared, shareInit moves the name, info and icon fields to the share
					// layout, so the values set below go there.
					shareInit();
					isShowShareSetting(isShare);
				}
				if (entFileDTO.getThumb() != null) {
					fileicon.setTag(UserPreferences.getUserId());
					// The thumbnail loads in the background, with the large type icon for the file
					// extension as the fallback image.
					loader.asynShowImage(
							fileicon,entFileDTO.getThumb(),
							WelberenTools.getLargeFileTypeIconInt(getActivity(),
									Tools.fileType(fileNameString)));
				} else {
					fileicon.setImageDrawable(WelberenTools
							.getLargeFileTypeIcon(getActivity(),
									Tools.fileType(fileNameString)));
				}
				fileinfoTextView.setText(DateUtil
						.dateFormart(entFileDTO.getCreateTime())
						+ ",  "
						+ FileUtil.byteToMG(entFileDTO.getSize(),
								FileUtil.FileUnit.Bytes));

				isRemide = entFileDTO.isRemind();

			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO enterpriseFolderDTO = (EnterpriseFolderDTO) serializable;

				fileNameString = enterpriseFolderDTO.getName();

				if (!flag)
					isShare = isShare(enterpriseFolderDTO);
				if (isShare) {
					shareInit();
					isShowShareSetting(isShare);
				}
				fileicon.setImageResource(R.drawable.folder_icon96);
				isRemide = enterpriseFolderDTO.isRemind();
			}

			// Only forms 1 and 4 touch the share item, and only forms 1 and 6 the remind item,
			// matching the menus loadMenu builds for them.
			changeShare(isShare);
			getLinkCode(isShare);
			changeRemide(isRemide);
			break;
		case 2:
			// Form 2 assumes a PersonalFileDTO and has no share or remind items.
			PersonalFileDTO perFileDto = (PersonalFileDTO) serializable;
			fileNameString = perFileDto.getName();
			fileinfoTextView.setText(DateUtil.dateFormart(perFileDto
					.getUpdateTime())
					+ ",  "
					+ FileUtil.byteToMG(perFileDto.getSize(),
							FileUtil.FileUnit.Bytes));
			if (perFileDto.getThumb() != null) {
				fileicon.setTag(UserPreferences.getUserId());
				loader.asynShowImage(fileicon,
						perFileDto.getThumb(),WelberenTools.getLargeFileTypeIconInt(
								getActivity(),Tools.fileType(fileNameString)));
			} else {
				fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(
						getActivity(), Tools.fileType(fileNameString)));
			}
			break;
		case 4:
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) serializable;
				if (!flag)
					isShare = isShare(entFileDTO);
				if (isShare) {
					shareInit();
					isShowShareSetting(isShare);
				}
				fileNameString = entFileDTO.getName();
				fileinfoTextView.setText(DateUtil
						.dateFormart(entFileDTO.getCreateTime())
						+ ",  "
						+ FileUtil.byteToMG(entFileDTO.getSize(),
								FileUtil.FileUnit.Bytes));
				if (entFileDTO.getThumb() != null) {
					fileicon.setTag(UserPreferences.getUserId());
					loader.asynShowImage(fileicon,
							entFileDTO.getThumb(),WelberenTools
									.getLargeFileTypeIconInt(getActivity(),
											Tools.fileType(fileNameString)));
				} else {
					fileicon.setImageDrawable(WelberenTools
							.getLargeFileTypeIcon(getActivity(),
									Tools.fileType(fileNameString)));
				}
			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) serializable;
				if (!flag)
					isShare = isShare(entFolderDTO);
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
			// Form 5 only has a history entry, so details come from the server. getShareFile fills
			// entFileDTO and the info line, and getParentFolderById fills the route bar; folders
			// only need the parent lookup.
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			fileNameString = entDiskHistoryDTO.getName();
			if (entDiskHistoryDTO.getFileId() != null) {
				new EntDiskAsyncTask(this, Operation.getShareFile).execute(ParamTool.getFileIdParam(entDiskHistoryDTO.getFileId()));
				new EntDiskAsyncTask(OperatFileFragment.this,Operation.getParentFolderById).execute(ParamTool.getFolderIdParam(entDiskHistoryDTO.getParentId()));

				fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(getActivity(),Tools.fileType(fileNameString)));
			} else {
				new EntDiskAsyncTask(OperatFileFragment.this,Operation.getParentFolderById).execute(ParamTool.getFolderIdParam(entDiskHistoryDTO.getParentId()));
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
							remindEnterpriseFileDTO.getThumb(),WelberenTools
									.getLargeFileTypeIconInt(getActivity(),
											Tools.fileType(fileNameString)));
				} else {
					fileicon.setImageDrawable(WelberenTools
							.getLargeFileTypeIcon(getActivity(),
									Tools.fileType(fileNameString)));
				}
				fileinfoTextView.setText(DateUtil
						.dateFormart(remindEnterpriseFileDTO.getCreateTime())
						+ ",  "
						+ FileUtil.byteToMG(remindEnterpriseFileDTO.getSize(),
								FileUtil.FileUnit.Bytes));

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

		// A top-level folder (parentId null or -1) named "Share" in any letter case is shown with
		// the localized share_folder string.
		if (serializable instanceof EnterpriseFolderDTO) {
			Long parentId = ((EnterpriseFolderDTO) serializable).getParentId();
			if (parentId == null || parentId.equals(-1l)) {
				if ("Share".equalsIgnoreCase(fileNameString)) {
					fileNameString = getString(R.string.share_folder);
				}
			}
		}

		// Forms 3, 4 and 6 show only the converted parent path; form 5 waits for
		// getParentFolderById; forms 1 and 2 show the parent path plus the separator and the item
		// name.
		if (form == 3 || form == 4 || form == 6) {
			bar.setText(WelberenTools
					.getOperateRouteParentPath(getContext(), fileParentPath));
		} else if (form != 5) {
			bar.setText(fileParentPath + bar.getSeparator() + fileNameString);
		}
		filenameTextView.setText(fileNameString);

		// The permission center greys out actions the user lacks by calling back setNoPermissionBg
		// with each operation code.
		PermissionCenter.getInstance().setBottomToolsBarNoPermissionBg(
				permissionDTO, OperatFileFragment.this);

	}

	private boolean isShare(EnterpriseFileDTO entFileDTO) {
		boolean isShare = false;
		// A link id of 0 counts as not shared, the same as null.
		if (entFileDTO.getShareLinkId() != null && entFileDTO.getShareLinkId() != 0) {
			isShare = true;
		}
		return isShare;
	}

	private boolean isShare(EnterpriseFolderDTO entFolderDTO) {
		boolean isShare = false;
		if (entFolderDTO.getShareLinkId() != null && entFolderDTO.getShareLinkId() != 0) {
			isShare = true;
		}
		return isShare;
	}

	/**
	 * Forms without a case here, such as 3, keep whatever title was already set.
	 */
	private void setTitle() {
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
		case 6:
			setTitle(getString(R.string.my_remind));
			break;
		case 5:
			setTitle(getString(R.string.update_list));
			break;
		default:
			break;
		}

	}

	/**
	 * Item ids are operation codes read back in onMenuClick: 1 download, 2 share, 3 remind, 4
	 * delete, 6 rename, 7 open way, 10 jump to. Plain operatfile_item views without an id pad rows
	 * to three slots.
	 */
	private void loadMenu() {
		switch (form) {
		case 1:
			if (serializable instanceof EnterpriseFolderDTO) {
				// Form 1 folder: remind, share, rename on the top row; delete and two blanks on
				// the second row.
				menuBar.addView(inflateItem(3,R.drawable.attention_icon64,R.string.remind));
				menuBar.addView(inflateItem(
						2,R.drawable.link_icon64, R.string.share));
				menuBar.addView(inflateItem(6,R.drawable.rename_icon64, R.string.rename));
				menuBar2.addView(inflateItem(
								4,R.drawable.delete_icon64, R.string.delete));
				menuBar2.addView(inflater.inflate(
								R.layout.operatfile_item, null));
				menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
			} else {
				// Form 1 file: open way, rename, delete on the second row; download, remind, share
				// on the top row.
				menuBar2.addView(inflateItem(7,R.drawable.open_way_icon64, R.string.open_way));
				menuBar2.addView(inflateItem(
								6,R.drawable.rename_icon64, R.string.rename));
				menuBar2.addView(inflateItem(4,R.drawable.delete_icon64, R.string.delete));

				menuBar.addView(inflateItem(1,R.drawable.download_icon64, R.string.download));
				menuBar.addView(inflateItem(
						3,R.drawable.attention_icon64, R.string.remind));
				menuBar.addView(inflateItem(
								2,R.drawable.link_icon64, R.string.share));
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
				menuBar.addView(inflateItem(
						2,R.drawable.link_icon64, R.string.share));
				menuBar.addView(inflateItem(10, R.drawable.jump_to_icon64, R.string.jump_to_location));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));

			} else {
				menuBar.addView(inflateItem(
						2, R.drawable.link_icon64, R.string.share));
				menuBar.addView(inflateItem(
						7, R.drawable.open_way_icon64, R.string.open_way));

				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			}
			break;
		case 5:
			// History files can jump and open; history folders can only jump.
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			// 文件类型处理
			if (entDiskHistoryDTO.getFileId() != null) {
				menuBar.addView(inflateItem(10, R.drawable.jump_to_icon64, R.string.jump_to_location));
				menuBar.addView(inflateItem(7,R.drawable.open_way_icon64, R.string.open_way));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			} else {
				menuBar.addView(inflateItem(10,R.drawable.jump_to_icon64, R.string.jump_to_location));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
				menuBar.addView(inflater.inflate(R.layout.operatfile_item, null));
			}
			break;
		case 6:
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

		// Forms other than 1 and 2 leave the second row empty except for three blanks.
		boolean isPerOrRecen = form == 2 || form == 1;
		if (!isPerOrRecen) {
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
			menuBar2.addView(inflater.inflate(R.layout.operatfile_item, null));
		}

		menuBar.removeLastDivider();
		menuBar.setOnMenuClickListener(this);

		menuBar2.removeLastDivider();
		menuBar2.setOnMenuClickListener(this);

	}

	/**
	 * Finds the remind item by menu position: 0 for form 6 and for form 1 folders, 1 for form 1
	 * files. It then swaps icon and text between remind and cancel-remind.
	 */
	private void changeRemide(boolean isRemide2) {
		View view = null;
		if (form == 6) {
			view = menuBar.getChildMenuViewAt(0);
		} else if (serializable instanceof EnterpriseFileDTO) {
			view = menuBar.getChildMenuViewAt(1);
		} else if (serializable instanceof EnterpriseFolderDTO) {
			view = menuBar.getChildMenuViewAt(0);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.text);

		if (!isRemide2) {
			imageView.setImageResource(R.drawable.attention_icon64);
			textView.setText(R.string.remind);
		} else {
			imageView.setImageResource(R.drawable.cancel_attention_icon64);
			textView.setText(R.string.cancel_remind);
		}
	}

	/**
	 * Finds the share item by position: 0 for form 4, 2 for form 1 files, 1 for form 1 folders.
	 * These menu positions differ from the getChildAt positions setNoPermissionBg uses for the
	 * same item.
	 */
	private void changeShare(boolean share) {
		View view = null;
		if (form == 4) {
			view = menuBar.getChildMenuViewAt(0);
		} else if (serializable instanceof EnterpriseFileDTO) {
			view = menuBar.getChildMenuViewAt(2);
		} else if (serializable instanceof EnterpriseFolderDTO) {
			view = menuBar.getChildMenuViewAt(1);
		}
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		TextView textView = (TextView) view.findViewById(R.id.text);

		if (!share) {
			links.setVisibility(View.GONE);
			textView.setText(R.string.share);
			imageView.setImageResource(R.drawable.link_icon64);
			// An item that stops being shared in form 4 closes this screen.
			if (form == 4)
				backFragment();
		} else {
			textView.setText(R.string.cancel_link);
			imageView.setImageResource(R.drawable.unlink_icon64);
			// The link panel stays hidden while the share grid is open; onCancel and onShare show
			// it again.
			if (!isShowShareDialog())
				links.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds link settings, filling each null field from UserPreferences and saving defaults
	 * (download_and_preview, no_limit) there when missing.
	 */
	private LinkNewDTO getNewLinkDTO() {
		LinkNewDTO linkNewDTO = new LinkNewDTO();
		if (shareLimit == null) {
			String shareLimitStr = UserPreferences.getShareLimit();
			if (shareLimitStr == null) {
				shareLimitStr = (String) getResources().getString(
						R.string.download_and_preview);
				UserPreferences.setShareLimit(shareLimitStr);
			}

			if (getResources().getString(R.string.only_preview).equals(shareLimitStr)) {
				shareLimit = "Preview";
			} else if(getResources().getString(R.string.only_upload).equals(shareLimitStr)){
				if (isFolder()) {
					shareLimit = "Upload";
				}else {
					shareLimit = "Download";
				}
			}else{
				shareLimit = "Download";
			}
		}

		// Day, week and month give local midnight 1 day, 7 days or 1 month ahead; java.util.Date
		// rolls over out-of-range days. For example a month from Jan 31 gives Mar 3, or Mar 2 in a
		// leap year. The no_limit label leaves shareDate null.
		if (shareDate == null && !isShareDateNolimit) {
			String shareDateStr = UserPreferences.getShareDate();
			if (shareDateStr == null) {
				shareDateStr = (String) getResources().getString(
						R.string.no_limit);
				UserPreferences.setShareDate(shareDateStr);
			}
			Date currentDate = new Date();
			if(getResources().getString(R.string.share_day).equals(shareDateStr)){
				shareDate = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate()+1);
			}else if(getResources().getString(R.string.share_week).equals(shareDateStr)){
				shareDate = new Date(currentDate.getYear(),currentDate.getMonth(),currentDate.getDate()+7);
			}else if(getResources().getString(R.string.share_month).equals(shareDateStr)){
				shareDate = new Date(currentDate.getYear(),currentDate.getMonth()+1,currentDate.getDate());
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

	/**
	 * Resets the share settings after a link is deleted so the next share starts from preferences.
	 */
	private void cleanShareSetting() {
		sharePwd = null;
		isHttps = UserPreferences.isShareHttps();
		shareDate = null;
		shareLimit = null;
		isShareDateNolimit = false;
	}

	/**
	 * Requests the link by shareLinkId. The reply goes to onFinsh getShareLink, and a failure to
	 * onError, which tries the locally cached link.
	 */
	private void getLinkCode(boolean isShare) {
		if (isShare) {
			if (serializable instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO dto = (EnterpriseFileDTO) serializable;
				// Unboxes shareLinkId, so this path depends on isShare having been worked out from
				// a non-null id.
				new ShareLinksAsyncTask(OperatFileFragment.this,Operation.getShareLink).execute(ParamTool.getShareLinkParam(dto.getShareLinkId().longValue()));
			} else if (serializable instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO dto = (EnterpriseFolderDTO) serializable;
				new ShareLinksAsyncTask(OperatFileFragment.this,Operation.getShareLink).execute(ParamTool.getShareLinkParam(dto.getShareLinkId().longValue()));
			}
		} else {
			linkDTO = null;
		}
	}
	
	@Override
	protected boolean onBackPressed() {
		
		try {
			if (iWelberenService != null) {
				iWelberenService.downloadFileStatus(taskId, -1);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case (R.id.back):
			// Same download status report as onBackPressed, then pops the fragment.
			try {
				if (iWelberenService != null) {
					iWelberenService.downloadFileStatus(taskId, -1);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			backFragment();
			break;
		case R.id.fileicon:
			if (isDownloading) {
				Tools.toast(getContext(), R.string.file_is_opening);
			} else {
				lookFile(view);
			}
			break;
		case R.id.share_setting:
			// The share settings screen gets the current link as JSON only when shared. It also
			// gets a folder flag and id, which stay null and -1 for items that are neither
			// enterprise files nor folders.
			Intent intent = new Intent(getContext(),ShareSettingActivity.class);
			intent.putExtra("key_form",SHARESETTING);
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
			if (isCopy) {
				// With a link already shown, opens the share grid and hides the link panel and
				// menu; otherwise it fetches the link again.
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

	/**
	 * 判断是否是文件夹
	 * @return
	 */
	private boolean isFolder() {
		// Only enterprise folders count; a history entry for a folder returns false.
		boolean resulte = false;
		if (serializable instanceof EnterpriseFolderDTO) {
			resulte = true;
		}
		return resulte;
	}

	/**
	 * Detaching the menu listeners stops a second operation from starting while a download runs;
	 * enableClick attaches them again.
	 */
	private void disableClick() {
		isDownloading = true;
		menuBar.setOnMenuClickListener(null);
		menuBar2.setOnMenuClickListener(null);
		progressLayout.setVisibility(View.VISIBLE);
		file_is_opening.setVisibility(View.VISIBLE);
	}

	private void enableClick() {
		progressLayout.setVisibility(View.GONE);
		file_is_opening.setVisibility(View.GONE);
		isDownloading = false;
		menuBar.setOnMenuClickListener(this);
		menuBar2.setOnMenuClickListener(this);
	}

	/**
	 * Icon tap: form 2 goes the personal-file way, every other form the enterprise-file way.
	 */
	private void lookFile(View view) {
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
		EnterpriseFileDTO entFileDTO = null;
		// The permission helper shows a toast itself and returns true when read permission is
		// missing.
		boolean isNoReadPermission = PermissionCenter.getInstance().makeNoReadPermissionToast(getContext(),permissionDTO);
		if (!isNoReadPermission) {
			if (form == 5){
				entFileDTO = this.entFileDTO;
			}else {
				entFileDTO = (EnterpriseFileDTO) serializable;
			}
			if (entFileDTO != null) {

				String guid = entFileDTO.getGuid();
				// The guid decides whether an internal viewer exists. A cached copy opens at once,
				// files over 6291456 bytes (6 MiB) need confirmation, and smaller ones download
				// directly.
				if (FileSupport.supportFile(guid)) {
					openicon = true;
					QYFile entFile = WelberenTools.isExistEntFile(guid, false);
					if (entFile != null) {
						openFile(entFile.getPath(), entFileDTO);
					} else {
						if (entFileDTO.getSize() > 6291456L) {
							showFileLargeDialog(entFileDTO, "sharedisk",FileSupport.getSupportFile(guid), true);
						} else {
							// 后台下载
							downLoadFile(entFileDTO,"sharedisk",FileSupport.getSupportFile(guid), true);
						}
					}
				} else {
					Tools.toast(getActivity(), R.string.non_suport_file);
				}
			} else {
				// For form 5 this happens until getShareFile has filled entFileDTO.
				Tools.toast(getContext(), R.string.viewFileretry);
			}
		}
	}

	private void openOrDownloadPerFile() {
		PersonalFileDTO perFileDTO = (PersonalFileDTO) serializable;
		String guid = perFileDTO.getGuid();
		if (FileSupport.supportFile(guid)) {
			openicon = true;
			QYFile perFile = WelberenTools.isExistPerFile(guid, false);
			if (perFile != null) {
				openFile(perFile.getPath(), perFileDTO);
			} else {
				if (perFileDTO.getSize() > 6291456L) {
					showFileLargeDialog(perFileDTO, "onlinedisk",FileSupport.getSupportFile(guid), true);
				} else {
					downLoadFile(perFileDTO, "onlinedisk",FileSupport.getSupportFile(guid), true);
				}
			}
		} else {
			Tools.toast(getActivity(), R.string.non_suport_file);
		}
	}

	/**
	 * Confirming downloads with the same arguments. Cancelling restores the open-way item only for
	 * open-way requests, since icon requests never switched it to loading.
	 */
	protected void showFileLargeDialog(final FileDTO fileDTO,final String from,final int fileType,final boolean preview) {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
				(String) getString(R.string.file_large_title),
				(String) getString(R.string.file_large_alert));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					public void onClick() {
						dialog.dismiss();
						
						downLoadFile(fileDTO, from, fileType, preview);
					}
					
				});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			
					public void onClick() {
						dialog.dismiss();
						if(!openicon){
							resetOpenWay();
						}
					}
				});
		dialog.show();
	}

	/**
	 * fileType 3 downloads a PDF conversion of the file; any other value, including the -1 that
	 * openWay passes, downloads the raw file. Progress and the result arrive through onProgress,
	 * onFinish and onFail via HandleComFileDownloadListener.
	 */
	private void downLoadFile(FileDTO fileDTO, String from, int fileType,boolean preview) {
		try {
			disableClick();
			switch (fileType) {
				case 3:
					taskId = iWelberenService.downloadPdfFile(fileDTO.getFileId(),Tools.convertToPDF(fileDTO.getGuid()), from, new HandleComFileDownloadListener(OperatFileFragment.this));
					break;
				default:
					taskId = iWelberenService.downloadRawFile(fileDTO.getFileId(),fileDTO.getGuid(), from, fileDTO.getSize(),preview, new HandleComFileDownloadListener(OperatFileFragment.this));
					break;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			enableClick();
			if (!openicon) {
				resetOpenWay();
			}
			Tools.toast(getContext(), R.string.down_fail);
		}

	}

	/**
	 * Picks the viewer from FileSupport.getSupportFile(targetPath): 1 image, 2 and 3 the PDF
	 * viewer, 4 media, 5 text, 6 HTML; other codes do nothing. Forms 5, 1 and 2 pass
	 * fileParentPath unchanged, other forms the converted parent path.
	 */
	private void openFile(String targetPath, FileDTO dto) {
		String parentPath;
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			if (form == 5) {
				EntImageListDTO entImageListDTO = new EntImageListDTO();
				// A form 5 item has no surrounding list, so the image viewer gets a list holding
				// only the fetched file.
				entImageListDTO.getEntImageList().add(entFileDTO);
				imageListDTOStr = entImageListDTO;
			} else {
				imageListDTOStr = this.getArguments().getSerializable("imageList");
			}

			if (form == 5 || form == 1 || form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getContext(),fileParentPath);
			}
			WelberenTools.openImage(getActivity(), targetPath, dto.getName(),form, dto, permissionDTO, parentPath, 
					imageListDTOStr,false, true, isShowGridView);
			break;
		case 2:
		case 3:
			if (form == 5 || form == 1 || form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getContext(),fileParentPath);
			}
			WelberenTools.openPdf(getActivity(), targetPath, dto.getName(),form, dto, permissionDTO, parentPath, false, true);
			break;
		case 4:
			WelberenTools
					.openMedia(getContext(), form, dto, permissionDTO,targetPath, false, true);
			break;
		case 5:
			if (form == 5 || form == 1 || form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getContext(),fileParentPath);
			}
			WelberenTools.openTxt(getActivity(), targetPath, dto.getName(),form, dto, permissionDTO, parentPath, false, true);
			break;
		case 6:
			if (form == 5 || form == 1 
			|| form == 2) {
				parentPath = fileParentPath;
			} else {
				parentPath = WelberenTools.getOperateRouteParentPath(getContext(),fileParentPath);
			}
			WelberenTools.openHtml(getActivity(), targetPath, dto.getName(),form, dto, permissionDTO, parentPath, false, true);
			break;
		default:
			break;
		}
	}

	/**
	 * The view id carries the operation code so onMenuClick can switch on it no matter which row
	 * or slot the item is in.
	 */
	private View inflateItem(int operatShare, int shareIcon, int shareText) {
		View view = inflater.inflate(R.layout.operatfile_item, null);
		view.setId(operatShare);
		ImageView imageView = (ImageView) view.findViewById(R.id.icon);
		imageView.setImageResource(shareIcon);
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(shareText);
		return view;
	}

	// view ids are the ones given in inflateItem
	@Override
	public void onMenuClick(int menuIndex, View view) {
		switch (view.getId()) {
		// Rename and delete first check permission; the helper shows its own toast and returns
		// true when denied.
		case 2:
			shareFile();
			break;
		case 3:
			remideFile();
			break;
		case 7:
			openWay(view);
			break;
		case 1:
			favoriteFile();
			break;
		case 6:
			boolean isNoRenamePermission = PermissionCenter.getInstance().makeNoMoveRenamePermissionToast(getContext(), permissionDTO,false);
			if (!isNoRenamePermission){
				showDialog(2);
			}
			break;
		case 4:
			boolean isNoDeletePermission = PermissionCenter.getInstance().makeNoDeletePermissionToast(getContext(), permissionDTO);
			if (!isNoDeletePermission){
				showDialog(1);
			}
			break;
		case 10:
			// The item shows loading until jumpToLocation leaves this screen.
			jumpToView = view;
			loadJumpTo();
			jumpToParentFolder();
			break;
		}

	}

	/**
	 * 跳转到文件所在目录
	 */
	private void jumpToParentFolder() {
		// History entries look up parents by fileId for files and by folderId for folders;
		// enterprise folders by their folderId. Results return as getParentEntFoldersByFile or
		// getParentEntFoldersByFolder.
		if (form == 5){
			EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
			if (entDiskHistoryDTO.getFileId() != null) {
				new EntDiskAsyncTask(OperatFileFragment.this, Operation.getParentEntFoldersByFile).execute(ParamTool.getFileIdParam(entDiskHistoryDTO.getFileId()));
			} else {
				new EntDiskAsyncTask(OperatFileFragment.this, Operation.getParentEntFoldersByFolder).execute(ParamTool.getFolderIdParam(entDiskHistoryDTO.getFolderId()));
			}
		}else if (serializable instanceof EnterpriseFolderDTO) {
			new EntDiskAsyncTask(OperatFileFragment.this,Operation.getParentEntFoldersByFolder).execute(ParamTool.getFolderIdParam(((EnterpriseFolderDTO) serializable).getFolderId()));
		}
	}

	private void favoriteFile() {
		// Despite the method name, id 1 is the download item: after the permission check the file
		// is handed to WelberenTools.downFile with its disk type.
		boolean isNoFavoritePermission = PermissionCenter.getInstance().makeNoFavoriteRemindPermissionToast(getContext(), permissionDTO,true);
		if (!isNoFavoritePermission){
			FileDTO fileDTO = null;
			String fileType = null;
			if (serializable instanceof EnterpriseFileDTO) { 
				fileDTO = (EnterpriseFileDTO) serializable;
				fileType = "sharedisk";
			}else if (serializable instanceof PersonalFileDTO) {
				fileDTO = (PersonalFileDTO) serializable;
				fileType = "onlinedisk";
			}
			WelberenTools.downFile(getContext(), fileDTO,fileType);
		}
	}

	private void remideFile() {
		boolean isNoRemindPermission = PermissionCenter.getInstance().makeNoFavoriteRemindPermissionToast(getContext(), permissionDTO,false);
		// Exactly one of the two id lists gets the item. The request adds or removes it based on
		// isRemide, and onFinsh flips the flag.
		if (!isNoRemindPermission){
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
				new RemideListAsyncTask(this, Operation.deleteRemindFolderAndFile).execute(ParamTool.getFolderAndFileIdParam(folderIds,fileIds));
			} else {
				new RemideListAsyncTask(this, Operation.remindFolderAndFile).execute(ParamTool.getFolderAndFileIdParam(folderIds,fileIds));
			}
		}
	}

	private void shareFile() {
		boolean isNoSharePermission = PermissionCenter.getInstance().makeNoSharePermissionToast(getContext(), permissionDTO);
		if (!isNoSharePermission){
			// Not shared: opens the share grid with the loaded link or new default settings and
			// switches to the share layout. loadOther then refills the share layout views that
			// shareInit just pointed to.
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
				loadOther(false);
			} else {
				// Shared: deletion needs the loaded linkDTO for its id; if the link never loaded,
				// nothing is sent.
				if (linkDTO != null)
					new ShareLinksAsyncTask(this, Operation.deleteShareLink).execute(ParamTool.getShareLinkParam(linkDTO.getLinkId()));
			}
		}
	
	}

	/**
	 * 处理分享请求数据
	 */
	private void setLinkInfo() {
		// Copies the server's link settings into the local fields so the labels and the settings
		// screen show them.
		if(linkDTO!=null){
			shareDate = linkDTO.getExpirationTime();
			shareLimit =linkDTO.getType();
			sharePwd = linkDTO.getPassword();
			isHttps= linkDTO.isHttps();
		}
	}

	private void shareInit() {
		((TextView) findViewById(R.id.share_setting)).setText(Html
				.fromHtml((String) getResources().getString(
						R.string.share_modify_setting)));
		((TextView) findViewById(R.id.share_setting)).setOnClickListener(this);
		// Points the name, info and icon fields at the share layout views; initUI points them
		// back.
		filenameTextView = (TextView) findViewById(R.id.share_filename);
		fileinfoTextView = (TextView) findViewById(R.id.share_fileinfo);
		fileicon = (ImageView) findViewById(R.id.share_fileicon);
	}

	/**
	 * Swaps between the plain info block and the share info block.
	 */
	private void isShowShareSetting(boolean flag) {
		if (flag) {
			findViewById(R.id.show_info_lay).setVisibility(View.GONE);
			findViewById(R.id.show_share_info_lay).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.show_info_lay).setVisibility(View.VISIBLE);
			findViewById(R.id.show_share_info_lay).setVisibility(View.GONE);
		}
	}

	/**
	 * Entering share mode hides the menu and shows the share grid; leaving reverses both.
	 */
	private void isShowShare(boolean flag) {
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
		return findViewById(R.id.share_gird).getVisibility() == View.VISIBLE ? true
				: false;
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

	/**
	 * Turns the stored link type back into its label. A null type uses the saved preference label,
	 * and any type other than "Preview" or "Upload" shows download_and_preview.
	 */
	private void settingShareInfo() {
		String shareLimitStr;
		if (shareLimit == null) {
			shareLimitStr = UserPreferences.getShareLimit();
			if (shareLimitStr == null) {
				shareLimitStr = (String) getResources().getString(R.string.download_and_preview);
				UserPreferences.setShareLimit(shareLimitStr);
			}
		} else if ("Preview".equals(shareLimit)) {
			shareLimitStr = getResources().getString(R.string.only_preview);
		} else if ("Upload".equals(shareLimit)) {
			shareLimitStr = getResources().getString(R.string.only_upload);
		} else {
			shareLimitStr = getResources().getString(R.string.download_and_preview);
		}
		((TextView) findViewById(R.id.share_permission_text))
				.setText(getResources().getString(
						R.string.share_setting_permission) + " : "
						+ shareLimitStr);

		String shareDateStr;
		// A null date shows no_limit when that was chosen, otherwise the saved preference label,
		// and stores no_limit when none is saved.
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
		((TextView) findViewById(R.id.share_date_text))
				.setText(getResources().getString(R.string.linksetting_date)
						+ " : " + shareDateStr);

		if (sharePwd == null) {
			sharePwd = UserPreferences.getSharePwd();
		}
		((TextView) findViewById(R.id.share_password_text))
				.setText(getResources().getString(R.string.share_pwd) + " "
						+ sharePwd);

		((TextView) findViewById(R.id.share_https_text))
				.setText(getResources().getString(R.string.share_https)
						+ " : "
						+ (isHttps ? getResources().getString(R.string.yes) : getResources().getString(R.string.no)));

	}

	/**
	 * Opens the file in an outside app, downloading it first when no local copy exists. openicon
	 * false makes the finished download go to openFileForway.
	 */
	private void openWay(View view) {

		openicon = false;
		String guid = null;
		AndroidOpenWay.setListener(this);
		switch (form) {
		case 2:
			// Form 2 skips the read-permission check; other forms show the permission toast and
			// stop if read access is missing.
			PersonalFileDTO perFileDTO = (PersonalFileDTO) serializable;
			if(perFileDTO!=null){
				guid = perFileDTO.getGuid();
			}
			QYFile perFile = WelberenTools.isExistPerFile(guid, true);
			if (perFile != null) {
				openFileForway(Uri.fromFile((perFile.getNativeFile())),perFileDTO.getName(), JSON.toJson(perFileDTO));
			} else {
				openWayView = view;
				loadOpenWay();
				if (perFileDTO.getSize() > 6291456L) {
					showFileLargeDialog(perFileDTO, "onlinedisk",-1, false);
				} else {
					downLoadFile(perFileDTO,"onlinedisk", -1, false);
				}
			}
			break;
		default:
			boolean isNoReadPermission = PermissionCenter.getInstance().makeNoReadPermissionToast(getContext(),permissionDTO);
			if (!isNoReadPermission){
				EnterpriseFileDTO entFileDTO = null;
			if (form == 5){
				entFileDTO = this.entFileDTO;
			}else {
				entFileDTO = (EnterpriseFileDTO) serializable;
			}
			if (entFileDTO != null) {
				guid = entFileDTO.getGuid();
			} else {
				Tools.toast(getContext(), R.string.viewFileretry);
				// The break leaves the switch, so form 5 does nothing more until entFileDTO has
				// been fetched.
				break;
			}
			QYFile entFile = WelberenTools.isExistEntFile(guid, true);
			if (entFile != null) {
				openFileForway(Uri.fromFile((entFile.getNativeFile())),entFileDTO.getName(), JSON.toJson(entFileDTO));
			} else {
				openWayView = view;
				loadOpenWay();
				if (entFileDTO.getSize() > 6291456L) {
					showFileLargeDialog(entFileDTO, "sharedisk", -1,false);
				} else {
					downLoadFile(entFileDTO,"sharedisk", -1, false);
				}
			}
			}
			break;
		}
	}

	private void openFileForway(Uri parse, String filename, String jsonDto) {
		
		// The receiver is registered on first use so that edits saved in the outside app can
		// report the new file JSON.
		if(broadcast==null){
			broadcast = new LocalUploadBroadcast(this);
			broadcast.register(getContext());
		}
		// JSON from a newer upload takes priority over the given DTO and is used up once it is
		// taken.
		String jsonStr = getNewJson();
		if (jsonStr == null) {
			jsonStr = jsonDto;
		}

		Intent intent = AndroidOpenWay.openFile(getContext(), parse, filename,jsonStr);
		if (intent != null) {
			startActivity(intent);
		} else {
			// AndroidOpenWay.openFile returns null when no app can handle the file.
			Tools.toast(getContext(), R.string.no_local_openway);
		}
	}

	private void loadOpenWay() {
		((ImageView) openWayView.findViewById(R.id.icon))
				.setImageResource(R.drawable.loading_icon64);
		((TextView) openWayView.findViewById(R.id.text))
				.setText(R.string.loading);
	}
	
	private void resetOpenWay() {
		((ImageView) openWayView.findViewById(R.id.icon))
				.setImageResource(R.drawable.open_way_icon64);
		((TextView) openWayView.findViewById(R.id.text))
				.setText(R.string.open_way);
	}

	private void loadJumpTo() {

		((ImageView) jumpToView.findViewById(R.id.icon))
				.setImageResource(R.drawable.loading_icon64);
		((TextView) jumpToView.findViewById(R.id.text))
				.setText(R.string.loading);
	}

	/**
	 * Case 2 is the rename dialog, case 1 the delete confirmation.
	 */
	private void showDialog(int i) {
		switch (i) {
		case 2:
			final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getContext().getResources().getString(R.string.rename),true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
			if (serializable instanceof EnterpriseFileDTO) {
				// Files are edited without their type suffix and the cursor is placed at the end.
				// On confirm the result is the text plus "." plus the type name
				// Tools.findFileTypeName returns for the old name; folder names are used as typed.
				editText.setText(FileUtil.wipeFileTypeName(fileNameString));
			} else if (serializable instanceof EnterpriseFolderDTO) {
				editText.setText(fileNameString);
			} else if (serializable instanceof PersonalFileDTO) {
				editText.setText(FileUtil.wipeFileTypeName(fileNameString));
			}
			CharSequence text = editText.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				public void onClick() {
					if (serializable instanceof EnterpriseFolderDTO){
						fileNameEdit = editText.getText().toString();
					}else {
						fileNameEdit = editText.getText().toString() + "."+ Tools.findFileTypeName(fileNameString);
					}
					renameFile(fileNameEdit);
					dialog.cancel();
				}
			});

			break;

		case 1:
			Resources resources = getResources();

			final AlertButtonDialog dialog2 = new AlertButtonDialog(getContext(), 
					(String) resources.getString(R.string.deletefile_dialogtitle),
					(String) resources.getString(R.string.deletefile_dialog_content));
			dialog2.setCanceledOnTouchOutside(false);
			dialog2.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				public void onClick() {
					dialog2.dismiss();
					deleteFile();
				}
			});
			dialog2.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
				public void onClick() {
					dialog2.dismiss();
				}
			});
			dialog2.show();
			break;
		}
	}

	/**
	 * 重命名
	 * @param string
	 */
	protected void renameFile(String string) {
		if (serializable instanceof EnterpriseFolderDTO){
			if (string.equals("")){
				Tools.toast(getContext(), R.string.name_not_null);
				return ;
			}
		}else {
			if (FileUtil.wipeFileTypeName(string).equals("")){
				Tools.toast(getContext(), R.string.name_not_null);
				return ;
			}
		}
		if (string.equals(fileNameString)) {
			Tools.toast(getContext(), R.string.name_not_change);
		} else {
			// Form 1 fetches a fresh DTO first and onFinsh sends the rename with it; form 2
			// renames at once; other forms do nothing.
			if (form == 1) {
				isRename = true;
				if (serializable instanceof EnterpriseFileDTO) {
					new EntDiskAsyncTask(OperatFileFragment.this,Operation.getShareFile).execute(ParamTool.getFileIdParam(((EnterpriseFileDTO) serializable).getFileId()));
				} else if (serializable instanceof EnterpriseFolderDTO) {
					new EntDiskAsyncTask(OperatFileFragment.this,Operation.getShareFolder).execute(ParamTool.getFolderIdParam(((EnterpriseFolderDTO) serializable).getFolderId()));
				}
			} else if (form == 2) {
				new PerDiskAsyncTask(OperatFileFragment.this,Operation.RenameFile).execute(ParamTool.getRenamePersonalFileParam((PersonalFileDTO) serializable,string));
			}
		}
	}

	/**
	 * Only forms 1 and 2 delete; the result arrives as Delete in onFinsh.
	 */
	protected void deleteFile() {
		if (form == 1) {
			List<EnterpriseFileDTO> entFileList = new ArrayList<EnterpriseFileDTO>();
			List<EnterpriseFolderDTO> entFolderList = new ArrayList<EnterpriseFolderDTO>();
			if (serializable instanceof EnterpriseFileDTO) {
				entFileList.add((EnterpriseFileDTO) serializable);
			} else if (serializable instanceof EnterpriseFolderDTO) {
				entFolderList.add((EnterpriseFolderDTO) serializable);
			}
			new EntDiskAsyncTask(OperatFileFragment.this,Operation.Delete).execute(ParamTool.getEntFolderAndFileParam(entFileList,entFolderList));
		} else if (form == 2) {
			List<PersonalFileDTO> perFileList = new ArrayList<PersonalFileDTO>();
			List<PersonalFolderDTO> perFolderList = new ArrayList<PersonalFolderDTO>();
			// Personal folders cannot reach this screen, so the folder list is sent empty.
			perFileList.add((PersonalFileDTO) serializable);
			new PerDiskAsyncTask(OperatFileFragment.this,
					Operation.Delete)
					.execute(ParamTool.getPerFolderAndFileParam(perFileList,
							perFolderList));
		}
	}

	@Override
	public void setNoPermissionBg(int index) {
		int imageId;
		int colorId = R.color.text_no_permission;
		switch (index) {
		case 1:
			if((form == 3 || form == 1)  
					&& serializable instanceof EnterpriseFileDTO){
				imageId = R.drawable.download_icon64_click;
				PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(0), colorId, imageId);
			}
			break;
		case 2:
			if (form == 4 || form == 1) {
				if (!isShare) {
					imageId = R.drawable.link_icon64_no_click;
				} else {
					imageId = R.drawable.unlink_icon64_no_click;
				}
				if (form == 4) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(0), colorId, imageId);
				} else if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(4), colorId, imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(2), colorId, imageId);
				}	
			}
			break;
		case 3:
			if ( form == 6 || form == 1) {
				if (!isRemide) {
					imageId = R.drawable.attention_icon64_no_click;
				} else {
					imageId = R.drawable.cancle_attention_icon64_no_click;
				}
				if (form == 1 && serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(2), colorId, imageId);
				} else if (form == 6 || serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(0), colorId, imageId);
				}	
			}
			break;
		case 6:
			if (form == 2 || form == 1) {
				imageId = R.drawable.rename_icon64_no_click;
				if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(2), colorId, imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(4), colorId, imageId);
				}
			}
			break;
		case 4:
			if ( form == 1 || form == 2) {
				imageId = R.drawable.delete_icon64_no_click;
				if (serializable instanceof EnterpriseFileDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(4), colorId, imageId);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(0), colorId, imageId);
				}
			}
			break;
		case 7:
			// Every form except 2 is handled here, but only enterprise files are greyed; form 1
			// keeps open way in the second row's first slot.
			boolean  isShadiskPer = form == 2;
			if (!isShadiskPer) {
				imageId = R.drawable.open_way_icon64_no_click;
				if (serializable instanceof EnterpriseFileDTO) {
					if (form == 1) {
						PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar2.getChildAt(0), colorId, imageId);
					}else {
						PermissionCenter.getInstance().setTextAndImage(getContext(), menuBar.getChildAt(2), colorId, imageId);
					}
					
				}
			}
			break;
		}
	}

	@Override
	protected boolean isPersonalDisk() {
		// Form 2 is the personal-disk form; the base fragment uses this answer.
		return form == 2;
	}
	
	
	private void showShareLink(String code){
		TextView linktext = (TextView)links.findViewById(R.id.linktext);
		linktext.setText(code);
	}
	
	private void setCopyButtonText(boolean isCopy){
		if(isCopy){
			copylink.setText(R.string.share_button);
		}else{
			copylink.setText(R.string.retry);
		}
	}

	
	
	/**
	 * Builds the breadcrumb for the enterprise disk from the parent folders. The last folder in
	 * the reply gets the "Share" rename, the enterprise root is appended, and the list is
	 * reversed. For example a reply [B, A] becomes [B, A, root] and then [root, A, B].
	 */
	private void jumpToLocation(BaseDTO baseDTO) {
		ListDTOContainer<EnterpriseFolderDTO> folders = (ListDTOContainer<EnterpriseFolderDTO>) baseDTO;
		ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
		for (int i = 0; i < folders.getListDTO().size(); i++) {
			EnterpriseFolderDTO entFolderDTO = folders.getListDTO().get(i);
			String folderName = entFolderDTO.getName();
			if(i == folders.getListDTO().size()-1){
				if("Share".equalsIgnoreCase(folderName)){
					folderName = getString(R.string.share_folder);
					entFolderDTO.setName(folderName);
				}
			}
			RouteEntity routeEntity = new RouteEntity(folderName,entFolderDTO);
			list.add(routeEntity);
		}
		RouteEntity routeEntity = new RouteEntity(getString(R.string.enterprise_files), WelberenTools.getEntRootFolderDTO(getContext()));
		list.add(routeEntity);
		Collections.reverse(list);
		// The enterprise disk screen reads the route from this shared map key.
		SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
			
		// Form 5 pops two fragments; other forms clear the stack, load the enterprise disk
		// fragment and select the first slide-menu entry.
		if(form == 5){
			backFragment(2);
		} else {
			this.clearFragmentStack();
			loadFragment(EnterpriseDiscFragment.class);
			SlideMenuController slideMenuController = (SlideMenuController) getActivity();
			slideMenuController.setMenuSelete(0);
		}
	}
	
	/**
	 * Shows the full link URL, built from code, https flag and disk type, and switches the copy
	 * button to share mode.
	 */
	private void showLinkTextAndButton(LinkNewDTO linkDTO){
		if(linkDTO!=null){
			showShareLink(WelberenTools.getShareLinkUrl(linkDTO.getLinkCode(),linkDTO.isHttps(),getFileType()));
			isCopy = true;
			setCopyButtonText(isCopy);
		}
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment stopped being resumed are dropped.
		if (isResumed()) {
			switch (operation) {
			case getShareLink:
				linkDTO = (LinkNewDTO) baseDTO;
				showLinkTextAndButton(linkDTO);
				// A link with no expiration means no limit, so the default date from preferences
				// is not used.
				if(linkDTO!=null&&linkDTO.getExpirationTime()==null){
					isShareDateNolimit = true;
				}
				if(isShare){
					setLinkInfo();
					settingShareInfo();
				}
				break;
			case createShareLink:
				// A new link is shared through the grid, shown, marks the item shared and is
				// written into the local link cache.
				linkDTO = (LinkNewDTO) baseDTO;
				shareDialog.share(linkDTO);
				showLinkTextAndButton(linkDTO);
				isShare = true;
				changeShare(isShare);
				WelberenTools.updateLocalLinkCache(getContext(), serializable, linkDTO.getLinkId());
				break;
			case deleteShareLink:
				// Clears link state and caches, resets settings, leaves share mode and rebuilds
				// the views. loadOther(true) keeps isShare false even though the DTO still has the
				// old link id.
				Tools.toast(getContext(), R.string.del_linkshare_success);
				isShare = false;
				if (linkDTO != null){
					WelberenTools.delLocalLinkDTO(linkDTO.getLinkId());
					WelberenTools.updateLocalLinkCache(getContext(), serializable,(Long) null);
					linkDTO = null;
				}
				if(shareDialog!=null)
					shareDialog.setLinkDTO(null);
				cleanShareSetting();
				isShowShare(false);
				// 重新加载资源
				initUI();
				loadOther(true);

				break;
			case remindFolderAndFile:
				Tools.toast(getContext(), R.string.remind_ok);
				isRemide = true;
				changeRemide(isRemide);
				break;
			case deleteRemindFolderAndFile:
				Tools.toast(getContext(), R.string.cancel_remind_ok);
				isRemide = false;
				changeRemide(isRemide);
				break;

			case RenameFile:
			case RenameFolder:
				Tools.toast(getContext(), R.string.rename_sucess);
				filenameTextView.setText(fileNameEdit);
				// The route bar is rebuilt as parent plus separator plus new name, whatever form
				// built it before.
				bar.setText(fileParentPath + bar.getSeparator() + fileNameEdit);
				fileNameString = fileNameEdit;
				WelberenTools.updateLocalRenameCache(getContext(), serializable, fileNameEdit);
				break;
			case Delete:
				Tools.toast(getContext(), R.string.delete_sucess);
				// The fragment pops first; local copies and any cached link for the item are then
				// removed.
				backFragment();
				Long linkId = null;
				if (serializable instanceof EnterpriseFileDTO) {
					linkId = ((EnterpriseFileDTO) serializable).getShareLinkId();
					WelberenTools.deleteLocalEnterpriseFile(getContext(), (EnterpriseFileDTO) serializable);
				} else if (serializable instanceof EnterpriseFolderDTO) {
					linkId = ((EnterpriseFolderDTO) serializable).getShareLinkId();
					WelberenTools.deleteLocalEnterpriseFolder(getContext(),(EnterpriseFolderDTO) serializable);
				} else if (serializable instanceof PersonalFileDTO) {
					WelberenTools.deleteLocalPersonalFile(getContext(), (PersonalFileDTO) serializable);
				}
				if (linkId != null) {
					WelberenTools.delLocalLinkDTO(linkId);
				}
				break;
			case getShareFile:
				// Stores the fetched file for form 5 opening and for renames, then either sends
				// the pending rename or shows the update time and size.
				entFileDTO = (EnterpriseFileDTO) baseDTO;
				if (isRename) {
					new EntDiskAsyncTask(OperatFileFragment.this,Operation.RenameFile).execute(ParamTool.getRenameEntFileParam(entFileDTO, fileNameEdit));
					isRename = false;
				} else {
					fileinfoTextView.setText(DateUtil.dateFormart(entFileDTO.getUpdateTime())+ ",  "
							+ FileUtil.byteToMG(entFileDTO.getSize(),FileUtil.FileUnit.Bytes));
				}
				break;
			case getShareFolder:
				if (isRename) {
					EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) baseDTO;
					new EntDiskAsyncTask(OperatFileFragment.this,Operation.RenameFolder).execute(ParamTool.getRenameEntFolderParam(entFolderDTO, fileNameEdit));
					isRename = false;
				}
				break;
			case getParentFolderById:
				// Only form 5 asks for this; it builds the route bar from the parent folder's
				// path.
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) baseDTO;
				fileParentPath = WelberenTools.getOperateRouteParentPath(getContext(),
						WelberenTools.convertSharePath(getContext(),entFolderDTO.getPath(),"/"));
				bar.setText(fileParentPath + bar.getSeparator() + fileNameString);
				break;
			case getParentEntFoldersByFile:
				jumpToLocation(baseDTO);
				break;
			case getParentEntFoldersByFolder:
				jumpToLocation(baseDTO);
				break;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		// Errors after the fragment stopped being resumed are dropped.
		if (isResumed()) {
			switch (operation) {
			case getShareLink:
				// If the link cannot be fetched, a matching cached link is used; otherwise the
				// copy button becomes a retry button and the error is shown.
				String localLinkListJson = UserPreferences.getLinkInfo();
				if(localLinkListJson!=null){
					LinkNewDTO localLinkDTO = WelberenTools.getLocalLinkDTO(serializable, localLinkListJson);
					if(localLinkDTO!=null){
						linkDTO = localLinkDTO;
						showLinkTextAndButton(localLinkDTO);
					}else {
						isCopy = false;
						setCopyButtonText(isCopy);
						Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
					}
				}else{
					isCopy = false;
					setCopyButtonText(isCopy);
					Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				}
				break;
			default:
				// Form 5 entries without a parentId show no toast.
				if (form == 5) {
					EntDiskHistoryDTO entDiskHistoryDTO = (EntDiskHistoryDTO) serializable;
					if(entDiskHistoryDTO.getParentId()==null)
						return;
				}
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
				break;

			}
		}
	}

	@Override
	public void onProgress(long sum, long progess) {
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
			if (isResumed()) {
				QYFile entFile = null;
				File file = null;
				FileDTO fileDTO;
				if (form == 5) {
					fileDTO = this.entFileDTO;
				} else {
					fileDTO = (FileDTO) serializable;
				}
				if (openicon) {
					openFile(targetPath, fileDTO);
				} else {
					// The open-way path rebuilds the local file from the file store using
					// enterprise id, user id and guid instead of the reported path.
					if (form == 2) {
						QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), 
								UserPreferences.getUserId(),fileDTO.getGuid());
						file = perFile.getNativeFile();
					} else {
						entFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), 
								UserPreferences.getUserId(),fileDTO.getGuid());
						file = entFile.getNativeFile();
					}
					openFileForway(Uri.fromFile(file), fileDTO.getName(),JSON.toJson(fileDTO));
				}
				isDownFinish = false;
			}
		} catch (Exception e) {
			Tools.toast(getContext(), R.string.down_fail);
		}
	}

	@Override
	public void onFail(String error) {
		enableClick();
		if (!openicon) {
			resetOpenWay();
		}
		if (isResumed()) {
			if ("connetFail".equals(error)) {
				Tools.toast(getContext(), R.string.view_fail_retrying);
			} else if (error != null && error.startsWith("error")) {
				Tools.toast(getContext(),
						ErrorCenter.WelberenError.getErrorToast(error));
			} else {
				Log.e(TAG, error);
			}
		}
	}

	@Override
	public void openFileModify(String path, String name, String dto) {
		Bundle bundle = new Bundle();
		bundle.putString(DailogActivity.TITLE,
				(String) getString(R.string.welberen_menu));
		String cont = String.format((String) getString(R.string.upload_dailog),
				name);
		bundle.putString(DailogActivity.CONTENT, cont);
		if(newfileJson!=null){
			dto = newfileJson;
			newfileJson = null;
		}
		bundle.putString(DailogActivity.DTO, dto);
		bundle.putString(DailogActivity.PATH, path);
		if (broadcast == null) {
			broadcast = new LocalUploadBroadcast(this);
			broadcast.register(getContext());
		}
		DialogService.startDialogService(getContext(),DailogActivity.class.getName(), bundle);
	}

	/**
	 * 广播返回文件是否已修改
	 */
	@Override
	public void onLocalFinish(String uri) {
		// Null results are ignored so an earlier JSON is not cleared.
		if(uri!=null)
		  newfileJson = uri;
	}

	/**
	 * 获取最新上传的文件DTO
	 */
	private String getNewJson() {
		// Take-once read: returns the stored JSON and clears it, so a second call returns null.
		String dto = null;
		if(newfileJson!=null){
			dto = newfileJson;
			newfileJson = null;
		}
		return dto;
	}

	@Override
	public void onCancel() {
		// Closing the grid on a shared item goes back to the link panel and menu; on an unshared
		// item the whole share layout is left.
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
		// After sharing, the menu returns and the link panel shows if a link exists.
		isShowShareDialog(false);
		isShowMenuBar(true);
		if (isShare)
			isShowLinks(true);
	}
	
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileType() {
		return fileType;
	}
	
	/**
	 * Enterprise files and folders count as share-disk items; every other type, including history
	 * entries, counts as personal.
	 */
	public boolean isShareFileDTO(Serializable serializable){
		return (serializable instanceof EnterpriseFileDTO 
				|| serializable instanceof EnterpriseFolderDTO);
	}

	public void setType(Serializable serializable){
		if (isShareFileDTO(serializable)) {
			setFileType("sharedisk");
		}else {
			setFileType("onlinedisk");
		}
	}

}
