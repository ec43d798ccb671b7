/*
 * Shows download progress for one file passed in the intent and, once it is saved, closes itself
 * and opens a type-specific viewer through WelberenTools. onCreate starts binding the remote
 * service and reads the file DTO, permission DTO, list code and display flags from the intent.
 * onResume sets needDownloadFile while the download is unfinished, and onConnect starts
 * downloadFile only when that flag is already set, so the download begins after both events.
 * Progress, completion and failure then arrive through the FileDownloadListener callbacks, and
 * onFail arms the file icon so that a tap retries.
 */
package com.galveza.android.app.ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.WelberenConnection;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.RouteBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.util.FileUtil;

import java.io.Serializable;

/**
 * 下载文件。
 */
public class DownLoadFileActivity extends BaseActivity implements FileDownloadListener, View.OnClickListener, WelberenConnection.ConnecteListener {

	private static final String TAG ="DownLoadFileFragment";

	/** 文件最终保存路径 */
	private String targetPath;

	private RouteBar routeBar;
	private View back;

	private TextView progressText;
	private ProgressBar progressBar;
	private TextView fileNameText;

	private ImageView fileicon;

	private IWelberenService iWelberenService;
	private String fileParentPath;
	private String fileName;
	

	/**
	 * Read from the "key_form" extra with default 0; it selects the title and the route bar
	 * format, and is passed to the download and viewer calls.
	 */
	private short form;//标识是哪个列表

	/**
	 * Expected to hold a FileNewDTO; every use casts it, so any other type fails with
	 * ClassCastException.
	 */
	private Serializable fileSerializable;
	private Serializable permissionSerializable;
	private Serializable imageListDTOStr;
	private WelberenConnection connection;
	/**
	 * Set from WelberenTools.downLoadFile; the back button reports it to the service, and a
	 * PREVIEW_MEDIA value makes downloadFile finish the activity.
	 */
	private long taskId;
	/** 是否下载完毕 */
	private boolean isDownFinish = false;
	private boolean isBackFragment = false;
	/**隐藏页面下方的工具栏*/
	private boolean isHidBottomTools;
	private AsynImageLoader loader=new AsynImageLoader();

	/**
	 * 是否需要下载文件
	 */
	boolean needDownloadFile = false;

	/**
	 * From the "isShowGridView" extra with default true; it is passed only to openImage.
	 */
	private boolean isShowGridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Binding starts before the layout exists; downloadFile touches views, and onConnect runs
		// it only after onResume has set needDownloadFile.
		getConnect();
		setContentView(R.layout.downloadfile);
		initUI();
		super.onCreate(savedInstanceState);
	}

	private void getConnect() {
		connection = new WelberenConnection(this, this);
		connection.bindService();
	}

	private void initUI(){
		routeBar=(RouteBar)findViewById(R.id.routeBar);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		progressText=(TextView)findViewById(R.id.progressText);
		fileNameText=(TextView)findViewById(R.id.filename);
		fileicon=(ImageView)findViewById(R.id.fileicon);
		back=findViewById(R.id.return_button);
		// These extras are read once here; fileParentPath and imageList are read later, at
		// download and open time.
		form=getIntent().getShortExtra("key_form",(short)0);
		fileSerializable=getIntent().getSerializableExtra("filedto");
		permissionSerializable=getIntent().getSerializableExtra("permissiondto");
		isHidBottomTools=getIntent().getBooleanExtra("isHidBottomTools",false);//隐藏底部控制工具栏
		isShowGridView=getIntent().getBooleanExtra("isShowGridView",true );
		setTitle();
		getIntent().getIntExtra("cmd", -1);
		back.setOnClickListener(this);
	}



	@Override
	public void onResume(){
		// Covers a download that finished while the activity was not displayed: onFinish stored
		// targetPath and set isDownFinish, and the viewer opens now. Only codes 1, 2, 3, 5, 6 and
		// 7 open a viewer here; other codes leave the activity open.
		if(isDownFinish){//文件下载完毕
			FileNewDTO fileDTO=(FileNewDTO)fileSerializable;
			if(FileSupport.supportFile(fileDTO.getFileName())){
				switch (FileSupport.getSupportFile(fileDTO.getFileName())) {
					case 1: // 图片
						// finish() comes before the viewer starts so that leaving the viewer does
						// not return to this screen; the method still runs on to the open call.
						finish();
						imageListDTOStr=getIntent().getSerializableExtra("imageList");
						WelberenTools.openImage(this, targetPath, fileDTO.getFileName(), form, fileDTO, (PermissionDTO)permissionSerializable, fileParentPath, imageListDTOStr, isHidBottomTools, false, isShowGridView);
						break;
					case 2:
					case 3: // PDF
						finish();
						WelberenTools.openPdf(this, targetPath, fileDTO.getFileName(), form, fileDTO, (PermissionDTO)permissionSerializable, fileParentPath, isHidBottomTools, false);
						break;
					case 5: // 文本
						finish();
						WelberenTools.openTxt(this, targetPath, fileDTO.getFileName(),form,fileDTO,(PermissionDTO)permissionSerializable,fileParentPath, isHidBottomTools,false);
						break;
					case 6: // HTML
						finish();
						WelberenTools.openHtml(this, targetPath, fileDTO.getFileName(),form,fileDTO,(PermissionDTO)permissionSerializable,fileParentPath, isHidBottomTools,false);
						break;
					case 7: // 表格
						finish();
						WelberenTools.openXls(this, targetPath, fileDTO.getFileName(),form,fileDTO,(PermissionDTO)permissionSerializable,fileParentPath, isHidBottomTools,false);
						break;
				}
			}else{
				Tools.toast(this, R.string.non_suport_file);
			}
		}else{
			// Not finished yet, so the download is flagged for onConnect to start once the service
			// is bound.
			needDownloadFile = true;
		}
		super.onResume();
	}

	private void setTitle(){
		// Codes 1, 2, 3, 4 and 6 set a list title; 0, 5 and any other code keep the activity's
		// default title.
		switch(form){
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
		}
	}

	private void downloadFile() {
		// The parent path is read at download time and is later passed to every viewer.
		fileParentPath = getIntent().getStringExtra("fileParentPath");
		FileNewDTO fileDTO = (FileNewDTO) fileSerializable;
		// fileName must be set before asyncLoadImage, which derives the fallback type icon from
		// this field.
		fileName = fileDTO.getFileName();
		asyncLoadImage(fileDTO);
		// Shows zero progress against the full size until the first onProgress call.
		progressText.setText(FileUtil.uploadProcesString(0, fileDTO.getFileSize()));
        taskId=WelberenTools.downLoadFile(this, iWelberenService, fileDTO, form,this);
        // A PREVIEW_MEDIA result closes this screen at once instead of waiting for progress; the
        // route bar and file name below are still set on the finishing activity.
        if(taskId==WelberenTools.PREVIEW_MEDIA){
            finish();
        }
        // For list 5 the route bar shows only the parent path; every other list appends the
        // separator and the file name.
        if(form==5){
			routeBar.setText(fileParentPath);
		}else {
			routeBar.setText(fileParentPath + routeBar.getSeparator() + fileName);
		}
		fileNameText.setText(fileName);
	}

	private void downloadFile2() {
		fileParentPath = getIntent().getStringExtra("fileParentPath");
		FileNewDTO fileDTO = (FileNewDTO) fileSerializable;
		if(form==2){
			fileName = fileDTO.getFileName();
			asyncLoadImage(fileDTO);
			if (FileSupport.supportFile(fileName)) {
				switch (FileSupport.getSupportFile(fileName)) {
					case 3:
						try {
							taskId=iWelberenService.downloadPdfFile(fileDTO.getFileId(), Tools.convertToPDF(fileDTO.getFileGuid()),
									"onlinedisk",new HandleComFileDownloadListener(this));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						break;
					default:
						try {
							taskId=iWelberenService.downloadRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(),
									"onlinedisk", fileDTO.getFileSize(), true,new HandleComFileDownloadListener(this));
						} catch (RemoteException e) {
							e.printStackTrace();
						}
				}
			} else {
				Tools.toast(this, R.string.non_suport_file);
			}
		}else{
			fileName = fileDTO.getFileName();
			asyncLoadImage(fileDTO);
			progressText.setText(FileUtil.uploadProcesString(0, fileDTO.getFileSize()));
			if (FileSupport.supportFile(fileName)) {
				switch (FileSupport.getSupportFile(fileName)) {
					case 3:
						try {
							if(form==8){
								taskId=iWelberenService.downloadLinkPdfFile(fileDTO.getFileId(), Tools.convertToPDF(fileDTO.getFileGuid()),
										"sharedisk",String.valueOf(fileDTO.getLinkDTO().getLinkId()),new HandleComFileDownloadListener(this));
							}else {
								taskId=iWelberenService.downloadPdfFile(fileDTO.getFileId(), Tools.convertToPDF(fileDTO.getFileGuid()),
										"sharedisk",new HandleComFileDownloadListener(this));
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
						break;
					default:
						try {
							if(form==8){
								String isDown = null;
								if(fileDTO.getPermissionDTO()!=null && fileDTO.getPermissionDTO().isDownload()){
									isDown = "downOper";
								}
								taskId=iWelberenService.downloadLinkRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(),
										"sharedisk", String.valueOf(fileDTO.getLinkDTO().getLinkId()),
										true, fileDTO.getFileSize(),fileDTO.getParentId(),isDown,new HandleComFileDownloadListener(this));
							}else{
								taskId=iWelberenService.downloadRawFile(fileDTO.getFileId(), fileDTO.getFileGuid(),
										"sharedisk", fileDTO.getFileSize(), true,new HandleComFileDownloadListener(this));
							}
						} catch (RemoteException e) {
							e.printStackTrace();
						}
				}
			} else {
				Tools.toast(this, R.string.non_suport_file);
			}
		}
		if(form==5){
			routeBar.setText(fileParentPath);
		}else {
			routeBar.setText(fileParentPath + routeBar.getSeparator() + fileName);
		}
		fileNameText.setText(fileName);
	}

	private void asyncLoadImage(FileNewDTO fileDTO){
		// With a thumbnail, the loader shows it asynchronously in fileicon and also receives the
		// type icon resource id, after the view is tagged with the current user id. Without a
		// thumbnail, the type icon is set directly.
		if (fileDTO.getThumb() != null) {
			fileicon.setTag(Long.valueOf(UserPreferences.getUserId()));
			loader.asynShowImage(fileicon, fileDTO.getThumb(), WelberenTools.getFileTypeIconInt(this, Tools.fileType(fileName)));
		} else {
			fileicon.setImageDrawable(WelberenTools.getFileTypeIcon(this, Tools.fileType(fileName)));
		}
	}

	@Override
	public void onReceive(Intent intent) {
	}

	@Override
	public void onProgress(long sum, long progess) {
		// Byte counts are divided by 1024 to fit the int range of ProgressBar; for example sum
		// 5,000,000 and progress 2,500,000 give max 4882 and progress 2441, while the text still
		// uses the raw bytes.
		progressBar.setMax((int)(sum/1024));
		progressBar.setProgress((int)(progess/1024));
		progressText.setText(FileUtil.uploadProcesString(progess, sum));
	}

	@Override
	public void onFinish(String jsonObject) {
		//渲染文件
		FileNewDTO fileDTO=(FileNewDTO)fileSerializable;
		// The result string is the saved file path; storing it together with isDownFinish lets
		// onResume open the viewer if the activity is not displayed now.
		targetPath = jsonObject;
		isDownFinish=true;
		// Unlike onResume, this switch also handles code 4 (audio/video), which is opened with the
		// base context.
		if(isDisplay()) {
			if (FileSupport.supportFile(fileDTO.getFileName())) {
				switch (FileSupport.getSupportFile(fileDTO.getFileName())) {
					case 1: // 图片
						finish();
						imageListDTOStr = getIntent().getSerializableExtra("imageList");
						WelberenTools.openImage(this, targetPath, fileDTO.getFileName(), form, fileDTO, (PermissionDTO)permissionSerializable,
								fileParentPath, imageListDTOStr, isHidBottomTools, false, isShowGridView);
						break;
					case 2:
					case 3: // PDF
						finish();
						WelberenTools.openPdf(this, targetPath, fileDTO.getFileName(), form, fileDTO, (PermissionDTO)permissionSerializable, 
								fileParentPath, isHidBottomTools, false);
						break;
					case 4: // 音视频
						finish();
						WelberenTools.openMedia(getBaseContext(), form, fileDTO, (PermissionDTO) permissionSerializable,
								targetPath, isHidBottomTools, false);
						break;
					case 5: // 文本
						finish();
						WelberenTools.openTxt(this, targetPath, fileDTO.getFileName(),form,fileDTO,(PermissionDTO)permissionSerializable, fileParentPath, isHidBottomTools, false);
						break;
					case 6: // HTML
						finish();
						WelberenTools.openHtml(this, targetPath, fileDTO.getFileName(),form,fileDTO,(PermissionDTO)permissionSerializable, fileParentPath, isHidBottomTools, false);
						break;
					case 7: // 表格
						finish();
						WelberenTools.openXls(this, targetPath, fileDTO.getFileName(),form,fileDTO,(PermissionDTO)permissionSerializable,
								fileParentPath, isHidBottomTools, false);
						break;
				}
			} else {
				Tools.toast(this, R.string.non_suport_file);
			}
		}
	}

	@Override
	public void onFail(String error) {
		// Every failure seen while displayed makes the file icon clickable, and a tap calls
		// downloadFile again.
		if(isDisplay()){
			fileicon.setOnClickListener(this);
			// connetFail only shows a retrying message and keeps the screen; errorFileNotFound
			// closes it; other codes starting with "error" are mapped through ErrorCenter;
			// anything else is mapped and also logged.
			if("connetFail".equals(error)){
				Tools.toast(getBaseContext(), R.string.view_fail_retrying);
			}else if(error!=null&&error.startsWith("error")){
				if("errorFileNotFound".equals(error)){
					Tools.toast(this, R.string.receive_file_not_exist_);
					finish();
				}else{
					Tools.toast(getBaseContext(), ErrorCenter.WelberenError.getErrorToast(error));
				}
			}else{
				Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(error));
				Log.e(TAG, error);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.return_button:
				// The listener is removed first so that a second tap cannot report the task again
				// or finish twice.
				back.setOnClickListener(null);
				try {
					if (iWelberenService != null) {
						// Reports status -1 for the current taskId to the service; this is skipped
						// when no service has connected yet.
						iWelberenService.downloadFileStatus(taskId,-1);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				finish();
				break;
			case R.id.fileicon:
				// The listener is cleared until the next onFail, so one tap starts exactly one
				// retry.
				fileicon.setOnClickListener(null);
				downloadFile();
				break;
		}
	}

	@Override
	public void onConnect(IWelberenService iWelberenService) {
		// The service reference is kept for the back button and for later retries from the file
		// icon.
		this.iWelberenService = iWelberenService;
		if(needDownloadFile){
			downloadFile();
		}
	}

	/**
	 * Setting connection to null makes later calls return without unbinding again.
	 */
	private void unbindService() {
		if (connection != null) {
			connection.unbindService();
			connection = null;
		}
	}

	@Override
	protected void onDestroy() {
		unbindService();
		super.onDestroy();
	}
}
