/*
 * Shows a download screen for one file passed in the fragment arguments, fetches it through the
 * remote IWelberenService and hands the local result to a viewer. onActivityCreated binds views
 * and reads the arguments, then onResume starts downloadFile, which picks a service call by
 * whether FileTools.isPerDiscFile holds, by the FileSupport code of the file name and by whether
 * form equals 8. The service reports back through a HandleComFileDownloadListener wrapping this
 * fragment, driving onProgress, onFinish and onFail. onFinish stores the returned path in
 * targetPath, and openFile passes it to a WelberenTools opener. The flags isDownStarted,
 * isDownFinish and isBackFragment tie these callbacks to the lifecycle.
 */
package com.galveza.android.app.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.RouteBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;

import java.io.Serializable;

public class DownLoadFileFragment extends BaseFragment implements View.OnClickListener, FileDownloadListener {

	private static final String TAG = "DownLoadFileFragment";

	private TextView progressText;
	private ProgressBar progressBar;

	private String fileName;

	/**
	 * Used only by asyncLoadImage to show the file thumbnail.
	 */
	private AsynImageLoader loader = new AsynImageLoader();

	private ImageView fileicon;

	private RouteBar routeBar;

	private TextView fileNameText;

	/**
	 * The "filedto" argument, cast to FileNewDTO everywhere it is read, so another type there
	 * throws ClassCastException.
	 */
	private Serializable fileSerializable;

	private IWelberenService iWelberenService;

	/**
	 * Id returned by the service call that started the current download, and sent back by the back
	 * handlers; it stays 0 if no call has succeeded, and case 4 of downloadFile never sets it.
	 */
	private long taskId;

	private View download_main;

	/**
	 * Set by onFinish and cleared in onDestroy; while true, onResume opens the file instead of
	 * downloading again.
	 */
	private boolean isDownFinish = false;

	/**
	 * Cleared by onFail when the fragment is not resumed, so the next onResume starts the download
	 * again.
	 */
	private boolean isDownStarted = false;

	/**
	 * Lets super.backFragment run only once, although openFile, downloadFile and the back handlers
	 * can each call backFragment.
	 */
	private boolean isBackFragment = false;

	private TextView backButton;

	private String fileParentPath;

	/**
	 * The string delivered to onFinish; it is null until then and is passed to every opener in
	 * openFile.
	 */
	private String targetPath;

	private Serializable imageListDTOStr;

	/**
	 * The "key_form" argument; Bundle.getShort gives 0 when it is missing. It selects the title,
	 * the link variants (8) and the route bar text (5).
	 */
	private short form;

	private boolean isHidBottomTools;

	private boolean isShowGridView;

	private Serializable permissionSerializable;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.downloadfile, container, false);
	}

	@Override
	public void onDestroy() {
		// The menu is turned back on only when "isHide" is false or absent, although
		// onActivityCreated always turns it off.
		if (!getArguments().getBoolean("isHide", false)) {			
			enableActivityMenu(true);
		}
		isDownFinish = false;
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		enableActivityMenu(false);
		routeBar = (RouteBar) findViewById(R.id.routeBar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressText = (TextView) findViewById(R.id.progressText);
		fileNameText = (TextView) findViewById(R.id.filename);
		fileicon = (ImageView) findViewById(R.id.fileicon);
		backButton = (TextView) findViewById(R.id.return_button);
		download_main = findViewById(R.id.download_main);
		// Setting any listener, even null, makes the view clickable, so touches on the download
		// area are taken here instead of reaching views beneath it.
		download_main.setOnClickListener(null);
		backButton.setOnClickListener(this);
		form = getArguments().getShort("key_form");
		fileSerializable = getArguments().getSerializable("filedto");
		permissionSerializable = getArguments().getSerializable("permissiondto");
		isHidBottomTools = getArguments().getBoolean("isHidBottomTools");
		isShowGridView = getArguments().getBoolean("isShowGridView");
		setTitle();
	}

	@Override
	public void onResume() {

		// The service reference is taken again on each resume; downloadFile, onBackPressed and
		// onClick all use this field.
		iWelberenService = getWelberenService();
		// A download that finished while the fragment was not resumed is opened here. Otherwise
		// downloadFile is called only when no download is already running, and taskId holds
		// that task.
		if (isDownFinish) {
			FileNewDTO fileDTO = (FileNewDTO) fileSerializable;
			openFile(fileDTO);
		} else if (!isDownStarted) {
			isDownStarted = true;
			downloadFile();
		}

		super.onResume();
	}

	@Override
	protected void backFragment() {
		if (!isBackFragment) {
			isBackFragment = true;
			super.backFragment();
		}
	}

	/**
	 * Form values 5, 8 and any other value not listed leave the title unchanged.
	 */
	private void setTitle() {
		switch (form) {
		case 1:
			setTitle(getString(R.string.enterprise_files));
			break;
		case 2:
			setTitle(getString(R.string.self_files));
			break;
		case 3:
			setTitle(getString(R.string.favorites));
			break;
		case 4:
			setTitle(getString(R.string.myshare));

			break;
		case 6:
			setTitle(getString(R.string.my_remind));
			break;
		default:
			break;
		}
	}

	private void downloadFile() {
		// fileParentPath is read only here, so it is null until the first download attempt;
		// openFile and the route bar use it.
		fileParentPath = getArguments().getString("fileParentPath");
		FileNewDTO fileDTO = (FileNewDTO) fileSerializable;
		fileName = fileDTO.getFileName();
		asyncLoadImage(fileDTO);
		// Both branches make the same calls, except that this one passes "onlinedisk" and the
		// other "sharedisk", the other first shows zero progress, and case 4 here also honours
		// form 8.
		if (FileTools.isPerDiscFile(fileDTO)) {
			if (FileSupport.supportFile(fileName)) {
				switch (FileSupport.getSupportFile(fileName)) {
				// Case 3 downloads through the PDF call, sending the guid through
				// Tools.convertToPDF.
				case 3:
					try {

						if (form == 8) {
							// Without a link DTO the id stays -1 and is sent as the string "-1"; a
							// link id of 42 is sent as "42".
							Long linkId = -1L;
						    
							if (		fileDTO.getLinkDTO() != null) {
								linkId= 			fileDTO.getLinkDTO().getLinkId() ;
							}
 
							
							taskId = iWelberenService
								.downloadLinkPdfFile(
									fileDTO.getFileId(),
									Tools.convertToPDF(fileDTO.getFileGuid()),
									"onlinedisk",
									String.valueOf(linkId),
									new HandleComFileDownloadListener(this));
						} else {
							taskId = iWelberenService.downloadPdfFile(
									fileDTO.getFileId(),
									Tools.convertToPDF(fileDTO.getFileGuid()),
									"onlinedisk", new HandleComFileDownloadListener(this));
						}
					
					} catch (RemoteException e) {
						e.printStackTrace();
						showCallFail();
					}
					break;
				// Case 4 starts no service download: it leaves this screen and opens the media
				// from the DTO, passing true only for form 8.
				case 4:
					backFragment();
					short type = FileTools.getType(fileDTO);

					if (form == 8) {
						WelberenTools.openMedia(getActivity(), type, fileDTO, null, null, true,false);
					} else {
						WelberenTools.openMedia(getActivity(), type, fileDTO, null, null, false,false);
					}
					
					break;
				// Case 7 goes through privewXlsFile with the raw guid.
				case 7:
					try {
						taskId = iWelberenService.privewXlsFile(fileDTO.getFileId(), fileDTO.getFileGuid(), "onlinedisk", true, new HandleComFileDownloadListener(this));
					} catch (RemoteException e) {
						e.printStackTrace();
						showCallFail();
					}
					break;
				// Every other supported code downloads the raw file with its size; form 8 uses the
				// link variant with parent id and permission flag.
				default:
					try {
						if (form == 8) {
							Long linkId = -1L;
							String isDown = null;
							if (fileDTO.getLinkDTO() != null) {
								linkId = fileDTO.getLinkDTO().getLinkId();
							}
							// isDown is "downOper" only when a permission DTO exists and allows
							// download; otherwise null is sent.
							if (fileDTO.getPermissionDTO() != null
									&& fileDTO.getPermissionDTO().isDownload()) {
								isDown = "downOper";
							}

							taskId = iWelberenService
									.downloadLinkRawFile(
											fileDTO.getFileId(),
											fileDTO.getFileGuid(),
											"onlinedisk",
											String.valueOf(linkId),true,fileDTO.getFileSize()
											,fileDTO.getParentId(),isDown,
											new HandleComFileDownloadListener(
													this));
						} else {
							taskId = iWelberenService.downloadRawFile(
									fileDTO.getFileId(), fileDTO.getFileGuid(),
									"onlinedisk",
									fileDTO.getFileSize(),true,
									new HandleComFileDownloadListener(this));
						}

					} catch (RemoteException e) {
						e.printStackTrace();
						showCallFail();
					}
					break;
				}
			} else {
				// Unsupported names get a toast and no task, yet the route bar and name below are
				// still filled in.
				Tools.toast(getActivity(), R.string.non_suport_file);
			}
		} else {
			// Shows the zero-progress text before the first onProgress callback arrives.
			progressText
					.setText(FileUtil.uploadProcesString(0L,
							fileDTO.getFileSize()));
			
			if (FileSupport.supportFile(fileName)) {
				switch (FileSupport.getSupportFile(fileName)) {
				case 3:
					try {
						
						
						if (form == 8) {
							Long linkId = -1L;
						    
							if (		fileDTO.getLinkDTO() != null) {
								linkId= 			fileDTO.getLinkDTO().getLinkId() ;
							}
 
							
							taskId = iWelberenService
								.downloadLinkPdfFile(
									fileDTO.getFileId(),
									Tools.convertToPDF(fileDTO.getFileGuid()),
									"sharedisk",
									String.valueOf(linkId),
									new HandleComFileDownloadListener(this));
						} else {
							taskId = iWelberenService.downloadPdfFile(
									fileDTO.getFileId(),
									Tools.convertToPDF(fileDTO.getFileGuid()),
									"sharedisk", 
									new HandleComFileDownloadListener(this));
						}
						
					} catch (RemoteException e) {
						e.printStackTrace();
						showCallFail();
					}
					break;
				case 4:
					backFragment();
					short type = FileTools.getType(fileDTO);
					WelberenTools.openMedia(getActivity(), type, fileDTO, null,null, false,false);
					break;
				case 7:
					try {
						taskId = iWelberenService.privewXlsFile(fileDTO.getFileId(), fileDTO.getFileGuid(), "sharedisk", true, new HandleComFileDownloadListener(this));
					} catch (RemoteException e) {
						e.printStackTrace();
						showCallFail();
					}
					break;
				default:
					
				try {
					if (form == 8) {
						Long linkId = -1L;
						String isDown = null;
						if (fileDTO.getLinkDTO() != null) {
							linkId = fileDTO.getLinkDTO().getLinkId();
						}
						if (fileDTO.getPermissionDTO() != null
								&& fileDTO.getPermissionDTO().isDownload()) {
							isDown = "downOper";
						}

						taskId = iWelberenService
								.downloadLinkRawFile(
										fileDTO.getFileId(),
										fileDTO.getFileGuid(),
										"sharedisk",
										String.valueOf(linkId),true,fileDTO.getFileSize(),
										fileDTO.getParentId(),isDown,new HandleComFileDownloadListener(this));
					} else {
						taskId = iWelberenService.downloadRawFile(
								fileDTO.getFileId(), fileDTO.getFileGuid(),
								"sharedisk",
								fileDTO.getFileSize(),true,
								new HandleComFileDownloadListener(this));
					}
				} catch (RemoteException e) {
					e.printStackTrace();
					showCallFail();
				}
				break;
				}
			} else {
				Tools.toast(getActivity(), R.string.non_suport_file);
			}
		}
		// Form 5 shows only the parent path; other forms append the separator and the name, e.g.
		// "Docs" + separator + "a.pdf".
		if (form == 5) {
			routeBar.setText(fileParentPath);
		} else {
			routeBar.setText(fileParentPath + routeBar.getSeparator()
					+ fileName);
		}

		fileNameText.setText(fileName);
	}

	/**
	 * Makes the icon clickable so onClick can retry the download; the toast reports the failure.
	 */
	private void showCallFail() {
		fileicon.setOnClickListener(this);
		Tools.toast(getActivity(), R.string.view_fail_retrying);
	}

	private void asyncLoadImage(FileNewDTO fileDTO) {
		// With a thumbnail, the icon is tagged with the user id before the asynchronous load and
		// the file-type icon resource is passed along; without one, the file-type icon is set at
		// once.
		if (fileDTO.getThumb() != null) {
			fileicon.setTag(UserPreferences.getUserId());
			loader.asynShowImage(fileicon, fileDTO.getThumb(), WelberenTools.getFileTypeIconInt(getActivity(),
					Tools.fileType(fileName)));
		} else {
			fileicon.setImageDrawable(WelberenTools.getFileTypeIcon(getActivity(),
					Tools.fileType(fileName)));
		}
	}

	/**
	 * Sends status -1 for taskId to the service before leaving; a RemoteException is only printed,
	 * so back still works, and returning true marks the press as handled.
	 */
	@Override
	protected boolean onBackPressed() {

		try {
			iWelberenService.downloadFileStatus(taskId, -1L);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		backFragment();

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			try {
				// Same status call as onBackPressed, so the return button and the back key behave
				// alike.
				iWelberenService.downloadFileStatus(taskId, -1L);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			backFragment();
			break;
		case R.id.fileicon:
			// The listener is removed first so repeated taps cannot start several downloads;
			// showCallFail or onFail sets it again after a failure.
			fileicon.setOnClickListener(null);
			// 重新下载
			downloadFile();
			break;
		default:
			break;
		}
	}

	// 下载进度
	@Override
	public void onProgress(long sum, long progess) {
		// Both values are divided by 1024 so they fit the int range of ProgressBar: sum 5,242,880
		// and progress 2,621,440 give max 5120 and progress 2560, half full; the text still uses
		// the byte values.
		progressBar.setMax((int) (sum / 1024));
		progressBar.setProgress((int) (progess / 1024));
		progressText.setText(FileUtil.uploadProcesString(progess, sum));
	}

	// 下载成功
	@Override
	public void onFinish(String jsonObject) {

		FileNewDTO fileDTO = (FileNewDTO) fileSerializable;
		targetPath = jsonObject;
		// If the fragment is not resumed, the flag lets onResume open the file later.
		isDownFinish = true;
		if (isResumed()) {
			openFile(fileDTO);
		}

	}

	private void openFile(FileNewDTO fileDTO) {
		// Each supported case leaves this screen first and then opens the viewer; codes 2 and 3
		// share the PDF viewer, and unknown codes do nothing.
		if (FileSupport.supportFile(fileDTO.getFileName())) {
			switch (FileSupport.getSupportFile(fileDTO.getFileName())) {
			case 1:
				backFragment();
				imageListDTOStr = getArguments().getSerializable("imageList");
				WelberenTools.openImage(this, targetPath, fileDTO.getFileName(), form,
						fileDTO, (PermissionDTO) permissionSerializable,
						fileParentPath, imageListDTOStr, isHidBottomTools,false,isShowGridView);
				break;
			case 2:
			case 3:
				backFragment();
				WelberenTools.openPdf(this, targetPath, fileDTO.getFileName(),
						form, fileDTO, (PermissionDTO) permissionSerializable,
						fileParentPath, isHidBottomTools,false);
				break;
			case 7:
				backFragment();
				WelberenTools.openXls(this, targetPath, fileDTO.getFileName(),
						form, fileDTO, (PermissionDTO) permissionSerializable,
						fileParentPath, isHidBottomTools,false);
				break;
			case 4:
				backFragment();

				// Unlike the other openers this one takes a Context and no parent path, and
				// receives the downloaded path instead of the name.
				WelberenTools.openMedia(getContext(), form, fileDTO,
						(PermissionDTO) permissionSerializable, targetPath, isHidBottomTools,false);
				break;
			case 6:
				backFragment();
				WelberenTools.openHtml(this, targetPath, fileDTO.getFileName(),
						form, fileDTO, (PermissionDTO) permissionSerializable,
						fileParentPath, isHidBottomTools,false);
				break;
			case 5:
				backFragment();
				WelberenTools.openTxt(this, targetPath, fileDTO.getFileName(), form,
						fileDTO, (PermissionDTO) permissionSerializable,
						fileParentPath, isHidBottomTools,false);
				break;
			default:
				break;
			}
		} else {
			Tools.toast(getActivity(), R.string.non_suport_file);
		}

	}

	// 下载失败
	@Override
	public void onFail(String error) {
		// Failures reported while not resumed are not shown; the download starts again at the
		// next resume.
		if (!isResumed()) {
			isDownStarted = false;
		} else {
			// Any failure shown while resumed re-enables the icon tap for a retry.
			fileicon.setOnClickListener(this);
			// "connetFail" gets the retry toast; other strings starting with "error" map to a
			// toast, with a fixed message for "errorFileNotFound"; anything else is mapped and
			// also logged.
			if ("connetFail".equals(error)) {
				Tools.toast(getContext(), R.string.view_fail_retrying);
			} else if (error != null && error.startsWith("error")) {
				if ("errorFileNotFound".equals(error)) {
					Tools.toast(getContext(), R.string.receive_file_not_exist_);
				} else {
					Tools.toast(getContext(),
							ErrorCenter.WelberenError.getErrorToast(error));					
				}
			} else {
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(error));
				Log.e(TAG, error);
			}
		}
	}

}
