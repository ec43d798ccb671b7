package com.galveza.android.app.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.Order;
import com.selrolin.welberen.dto.param.file.SaveTxtParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.ColleagueAsyncTask;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.asynctask.WebServiceAsyncTask;
import com.galveza.android.app.asynctaskimpl.FileAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.LocalUploadBroadcast;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.download.DownLoadFileActivity;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.AndroidOpenWay;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LabelDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.welberen.dto.client.file.CommentDTO;
import com.galveza.status.constant.Operation;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static methods and no fields, so each call depends on its arguments and on the values
 * UserPreferences returns for the current enterprise and user.
 */
public class FileTools {
	/**
	 * 创建文件夹
	 */
	public static void createFolder(Context context, Long parentId, String name, String fileType,
			AsyncTaskListener listener) {
		// A null name, or one that trims to nothing, is rejected before the legal-character check,
		// so validateFileName never receives null; for example "   " trims to "" and shows
		// name_not_null.
		if (null == name || name.trim().equals("")) {
			Tools.toast(context, R.string.name_not_null);
		} else if (!Tools.validateFileName(name)) {
			Tools.toast(context, R.string.name_illegal);
		} else {
			// Only a name that passes both checks reaches the network; the parent id and file type
			// go into the create-folder parameter unchanged.
			new EntDiskAsyncTask(listener, Operation.NewFolder)
					.execute(new BaseParam[] { ParamTool.getCreateFolderParam(parentId, name, fileType) });
		}
	}

	/**
	 * @param fileName
	 * @param content
	 * @param target
	 *            1协同网盘 其他个人网盘
	 */
	public static void createFile(String fileName, String content, Long folderId, int target,
			AsyncTaskListener listener) {
		// The text is saved as a new file through the web-service task; enterprise and user ids
		// are read from UserPreferences at call time.
		SaveTxtParam param = new SaveTxtParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		// Only target 1 selects sharedisk; every other value, such as 0 or 2, falls through to
		// onlinedisk.
		if (target == 1)
			param.setToType("sharedisk");
		else
			param.setToType("onlinedisk");
		param.setFolderId(folderId);
		param.setContent(content);
		// The .txt suffix is appended unconditionally: "notes" is stored as notes.txt, while
		// "notes.txt" becomes notes.txt.txt.
		param.setName(fileName + ".txt");
		new WebServiceAsyncTask(listener, Operation.saveHtml).execute(new BaseParam[] { param });
	}

	public static void uploadFile(Context context) {

	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param files
	 * @param listener
	 */
	public static void deleteFile(List<FileNewDTO> files, AsyncTaskListener listener) {
		// Files and folders alike go into one delete request built by getFilesParam, so a mixed
		// selection needs only one call.
		new EntDiskAsyncTask(listener, Operation.Delete).execute(new BaseParam[] { ParamTool.getFilesParam(files) });
	}

	/**
	 * 重命名文件或文件夹
	 * 
	 * @param file
	 * @param value
	 *            新名称
	 * @param listener
	 */
	public static void renameFileOrFolder(Context context, FileNewDTO file, String value, AsyncTaskListener listener) {
		// Only an exact empty string is refused here; a name made only of spaces passes this
		// check, unlike in createFolder.
		if ("".equalsIgnoreCase(value)) {
			Tools.toast(context, R.string.name_not_null);
			return;

		} else if (value.equals(file.getFileName())) {
			Tools.toast(context, R.string.name_not_change);
			return;
		}
		new EntDiskAsyncTask(listener, Operation.RenameFile)
				.execute(new BaseParam[] { ParamTool.getRenameFileParam(file, value) });
	}

	/**
	 * Requests one page of a folder: offSet and size go into the query parameter, and
	 * showLoadingAlert is handed to setGetLocalData on the task together with the context.
	 */
	public static void getFilesByFolderData(Context context, Long folderId, int offSet, int size, Order orderBy,
			String fileType, boolean showLoadingAlert, AsyncTaskListener listener) {
		Long fId = folderId;
		// Folder id -1 is mapped to null before the query, so -1 and null request the same
		// listing; any other id, including 0, passes through unchanged.
		if (null != folderId && folderId == -1) {
			fId = null;
		}
		new EntDiskAsyncTask(listener, Operation.getFiles).setGetLocalData(showLoadingAlert)
                .setContext(context)
                .execute(new BaseParam[] { ParamTool.getFileQueryParam(fId, offSet, size, orderBy, fileType) });
	}

	/**
	 * Same as the shorter overload, with a FileModeType also passed to the query parameter.
	 */
	public static void getFilesByFolderData(Context context, Long folderId, int offSet, int size, Order orderBy,
			String fileType, boolean showLoadingAlert, FileModeType fileModelType, AsyncTaskListener listener) {
		Long fId = folderId;
		if (null != folderId && folderId == -1) {
			fId = null;
		}
		new EntDiskAsyncTask(listener, Operation.getFiles).setGetLocalData(showLoadingAlert)
                .setContext(context)
                .execute(new BaseParam[] { ParamTool.getFileQueryParam(fId, offSet, size, orderBy, fileType,
                		fileModelType) });
	}
	
	/**
	 * Adds a postId on top of the FileModeType overload; the -1 to null mapping is repeated in
	 * each overload and must be kept in step if changed.
	 */
	public static void getFilesByFolderData(Context context, Long folderId, int offSet, int size, Order orderBy,
			String fileType, boolean showLoadingAlert, FileModeType fileModelType, Long postId,
			AsyncTaskListener listener) {
		Long fId = folderId;
		if (null != folderId && folderId == -1) {
			fId = null;
		}
		new EntDiskAsyncTask(listener, Operation.getFiles).setGetLocalData(showLoadingAlert).setContext(context)
				.execute(new BaseParam[] { ParamTool.getFileQueryParam(fId, offSet, size, orderBy, fileType,
						fileModelType, postId) });
	}

	/**
	 * Requests a whole folder by sending offset 0 and size 0 under the getAllFiles operation, with
	 * the same -1 to null mapping and no loading flag.
	 */
	public static void getAllFilesByFolderData(Context context, Long folderId, Order orderBy, String fileType,
			AsyncTaskListener listener) {
		Long fId = folderId;
		if (null != folderId && folderId == -1) {
			fId = null;
		}
		new EntDiskAsyncTask(listener, Operation.getAllFiles)
		.setContext(context)
		.execute(new BaseParam[] { ParamTool.getFileQueryParam(fId, 0, 0, orderBy, fileType) });
	}
	
	/**
	 * Fetches share permissions for one file through ColleagueAsyncTask; the file type given to
	 * the parameter builder is null.
	 */
	public static void getSharePerData(Context context,long fileId,AsyncTaskListener listener){
		  new ColleagueAsyncTask(listener, Operation.getSharePer)
		  .setContext(context)
		  .execute(new BaseParam[] { ParamTool.getFileIdParam(fileId,null) });
	}
	/**
	 * Wraps the single id in a one-element list so removing one permission and removing many share
	 * the same request path.
	 */
	public static void removeSharePer(Context context,long fileId,AsyncTaskListener listener){
		List<Long> ids=new ArrayList<Long>();
		ids.add(fileId);
		removeSharePers(context,ids,listener);
	}
	public static void removeSharePers(Context context,List<Long> filerIds,AsyncTaskListener listener){
		  new ColleagueAsyncTask(listener, Operation.removeSharePers)
		  .setContext(context)
		  .execute(new BaseParam[] { ParamTool.getFileIdsParam(filerIds,null) });
	}
	/**
	 * The delType string is passed straight to the shredder parameter builder without checks; no
	 * context is attached to this task.
	 */
	public static void shredderFiles(Context context,List<Long> filerIds,String delType,AsyncTaskListener listener){
		new EntDiskAsyncTask(listener, Operation.shredder)
		.execute(new BaseParam[] { ParamTool.getShredderFilesParam(filerIds,delType) });
	}
	
	public static void getLinkFilesData(Long parentId, Long linkId, String fileType, AsyncTaskListener listener) {
		// Any fileType other than exactly sharedisk, including null or a different letter case, is
		// sent as onlinedisk.
		if ("sharedisk".equals(fileType)) {
			new EntDiskAsyncTask(listener, Operation.getLinkFiles)
					.execute(new BaseParam[] { ParamTool.getFileQueryParam(parentId, linkId, fileType) });
		} else {
			new EntDiskAsyncTask(listener, Operation.getLinkFiles)
					.execute(new BaseParam[] { ParamTool.getFileQueryParam(parentId, linkId, "onlinedisk") });
		}
	}

	public static void getLinkFilesData(Long parentId, Long linkId, String fileType,String tmpStr, AsyncTaskListener listener) {
		// Same branching as the overload above, with tmpStr also passed to the query parameter.
		if ("sharedisk".equals(fileType)) {
			new EntDiskAsyncTask(listener, Operation.getLinkFiles)
					.execute(new BaseParam[] { ParamTool.getFileQueryParam(parentId, linkId, fileType,tmpStr) });
		} else {
			new EntDiskAsyncTask(listener, Operation.getLinkFiles)
					.execute(new BaseParam[] { ParamTool.getFileQueryParam(parentId, linkId, "onlinedisk",tmpStr) });
		}
	}

	public static void getShareFilesData(int fileType, AsyncTaskListener listener) {
		// Lists share links with offset 0 and size 0; the int 1 chooses sharedisk and every other
		// value onlinedisk.
		if (fileType == 1) {
			new ShareLinksAsyncTask(listener, Operation.getShareLinkList)
					.execute(new BaseParam[] { ParamTool.getLinkFileQueryParam(0, 0, "sharedisk") });
		} else {
			new ShareLinksAsyncTask(listener, Operation.getShareLinkList)
					.execute(new BaseParam[] { ParamTool.getLinkFileQueryParam(0, 0, "onlinedisk") });
		}

	}

	public static void getRemindFilesData(AsyncTaskListener listener) {
		// Runs the reminder list task with no parameters at all.
		new RemideListAsyncTask(listener, Operation.getRemindList).execute();
	}

	/**
	 * 获取回收站文件</b> getRecycleFilesData
	 * 
	 * @param operation
	 *            为 getRecycleEntFolderAndFile 时查询协同网盘，否则查询个人网盘
	 * @param listener
	 * 
	 *            </br>
	 */
	public static void getRecycleFilesData(Operation operation, AsyncTaskListener listener) {
		// Only getRecycleEntFolderAndFile queries sharedisk; for any other operation the
		// onlinedisk query is sent, still under getRecycleEntFolderAndFile as the task operation,
		// so the argument here only picks which disk string is sent.
		if(operation.equals(Operation.getRecycleEntFolderAndFile)){
			new EntDiskAsyncTask(listener, operation).execute(new BaseParam[] {
					ParamTool.getFileQueryParam(null, 0, 0, null, "sharedisk") });
		}else{
			new EntDiskAsyncTask(listener, Operation.getRecycleEntFolderAndFile).execute(new BaseParam[] {
					ParamTool.getFileQueryParam(null, 0, 0, null, "onlinedisk") });
		}
		
	}

	public static void getChildFilesByFolder(FileNewDTO fileNewDTO, AsyncTaskListener listener) {
		// Passes the folder's own id, so the request is centred on the folder itself.
		new EntDiskAsyncTask(listener, Operation.getParentEntFoldersAndSelfByFolder)
				.execute(new BaseParam[] { ParamTool.getFileIdParam(fileNewDTO.getFileId(), fileNewDTO.getFileType()) });
	}

	public static void getChildFilesByFile(FileNewDTO fileNewDTO, AsyncTaskListener listener) {
		// Uses the parent id rather than the file id, so for a file the request targets the folder
		// that contains it.
		new EntDiskAsyncTask(listener, Operation.getParentEntFoldersAndSelfByFolder)
				.execute(new BaseParam[] { ParamTool.getFileIdParam(fileNewDTO.getParentId(), fileNewDTO.getFileType()) });
	}

	public static void getFileByFileId(Long fileId, String fileType, AsyncTaskListener listener) {
		// Unlike getShareFile, the file type is passed through unchanged, null included.
		new EntDiskAsyncTask(listener, Operation.getFile)
				.execute(new BaseParam[] { ParamTool.getFileIdParam(fileId, fileType) });
	}

	/*
	 * 获取自己和对方共享的文件
	 */

	public static void getShareFile(long fileId, String fileType, AsyncTaskListener listener) {
		// Same request as getFileByFileId, but any type other than sharedisk is normalised to
		// onlinedisk before sending.
		if ("sharedisk".equals(fileType)) {
			// fileType为专属网盘
			new EntDiskAsyncTask(listener, Operation.getFile)
					.execute(new BaseParam[] { ParamTool.getFileIdParam(fileId, fileType) });
		} else {
			// fileType不为专属网盘
			new EntDiskAsyncTask(listener, Operation.getFile)
					.execute(new BaseParam[] { ParamTool.getFileIdParam(fileId, "onlinedisk") });
		}
	}
	public static void getShareFile(long fileId, String fileType,String tempStr, AsyncTaskListener listener) {
		// Same normalisation as above, with tempStr also handed to the parameter builder.
		if ("sharedisk".equals(fileType)) {
			// fileType为专属网盘
			new EntDiskAsyncTask(listener, Operation.getFile)
					.execute(new BaseParam[] { ParamTool.getFileIdParam(fileId, fileType,tempStr) });
		} else {
			// fileType不为专属网盘
			new EntDiskAsyncTask(listener, Operation.getFile)
					.execute(new BaseParam[] { ParamTool.getFileIdParam(fileId, "onlinedisk",tempStr) });
		}
	}

	/*
	 * 共享链接(临时共享）中的文件
	 */
	public static void getShareFile(long parentid, Long linkId, String fileType, AsyncTaskListener listener) {

		// Although the operation is getFile, the parameter here is the parent-id and link-id query
		// also used by getLinkFilesData.
		if ("sharedisk".equals(fileType)) {
			// fileType为专属网盘
			new EntDiskAsyncTask(listener, Operation.getFile)
					.execute(new BaseParam[] { ParamTool.getFileQueryParam(parentid, linkId, fileType) });
		} else {
			// fileType不为专属网盘
			new EntDiskAsyncTask(listener, Operation.getFile)
					.execute(new BaseParam[] { ParamTool.getFileQueryParam(parentid, linkId, "onlinedisk") });
		}
	}

	// 移动文件
	public static void moveFiles(List<FileNewDTO> file, Long fromDiskLinkid, Long toDiskLinkid,
			FileNewDTO targetFolderDTO, AsyncTaskListener listener) {
		// A null target folder sends null as the destination id instead of skipping the move; both
		// disk link ids pass through unchanged.
		if (targetFolderDTO != null)
			new EntDiskAsyncTask(listener, Operation.Move)
					.execute(new BaseParam[] {
							ParamTool.getMoveFilesParam(targetFolderDTO.getFileId(), fromDiskLinkid, toDiskLinkid,
									file) });
		else
			new EntDiskAsyncTask(listener, Operation.Move)
					.execute(new BaseParam[] { ParamTool.getMoveFilesParam(null, fromDiskLinkid, toDiskLinkid, file) });
	}
	

	/**
	 * 复制文件
	 * 
	 * @param file
	 *            要复制的文件
	 * @param targetFolderDTO
	 *            复制目标文件夹信息
	 * @param listener
	 */
	public static void copyFiles(List<FileNewDTO> file, FileNewDTO targetFolderDTO,String toType, AsyncTaskListener listener) {
		// With a null target nothing is sent and no task is created, so the listener gets nothing
		// from this call.
		if (targetFolderDTO != null) {
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> folderIds = new ArrayList<Long>();
			// Entries are split by isFolder into two id lists, each keeping the input order.
			for (FileNewDTO curFile :file) {
				if (curFile.isFolder())
					folderIds.add(curFile.getFileId());
				else 
					fileIds.add(curFile.getFileId());
			}
			// toType is passed through, and the two trailing source and destination disk arguments
			// are null for this kind of copy.
			new WebServiceAsyncTask(listener, Operation.Copy).execute(new BaseParam[] { ParamTool.getCopyFileParam(
					targetFolderDTO.getFileId(), fileIds, folderIds, toType, null, null) });
		}
	}

	/**
	 * 复制文件到共享网盘的目录链接
	 * 
	 * @param fileId
	 *            要复制的文件ids
	 * @param folderId
	 *            要复制的文件夹ids
	 * @param targetFolderDTO
	 *            目标文件夹
	 * @param listener
	 */

	public static void copyFilesToShareDisc(long[] fileId, long[] folderId, FileNewDTO targetFolderDTO,
			AsyncTaskListener listener) {
		// Arrays are boxed element by element into lists; empty arrays give empty lists, and the
		// request is still sent while a target exists.
		if (targetFolderDTO != null) {
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> folderIds = new ArrayList<Long>();
			for(int i=0;i<fileId.length;i++){
				fileIds.add(fileId[i]);
			}
			for(int i=0;i<folderId.length;i++){
				folderIds.add(folderId[i]);
			}
			// Source is onlinedisk and destination sharedisk, with toType left null.
			new WebServiceAsyncTask(listener, Operation.CopyToSharedDisk).execute(new BaseParam[] { ParamTool.getCopyFileParam(
					targetFolderDTO.getFileId(), fileIds, folderIds, null, "onlinedisk", "sharedisk") });
		}
	}
	

	/**
	 * 复制文件到个人网盘的目录链接
	 * 
	 * @param fileId
	 *            要复制的文件ids
	 * @param folderId
	 *            要复制的文件夹ids
	 * @param targetFolderDTO
	 *            目标文件夹
	 * @param listener
	 */
	public static void copyFilesToUserDisc(long[] fileId, long[] folderId, FileNewDTO targetFolderDTO,
			AsyncTaskListener listener) {
		// Boxes the arrays the same way as copyFilesToShareDisc and sends nothing when the target
		// is null.
		if (targetFolderDTO != null) {
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> folderIds = new ArrayList<Long>();
			for(int i=0;i<fileId.length;i++){
				fileIds.add(fileId[i]);
			}
			for(int i=0;i<folderId.length;i++){
				folderIds.add(folderId[i]);
			}
			// The disks are swapped relative to copyFilesToShareDisc, from sharedisk to
			// onlinedisk, while the operation constant stays CopyToSharedDisk.
			new WebServiceAsyncTask(listener, Operation.CopyToSharedDisk).execute(new BaseParam[] { ParamTool.getCopyFileParam(
					targetFolderDTO.getFileId(), fileIds,folderIds, null, "sharedisk", "onlinedisk") });
		}
	}

	/** 
	 * <b>移动文件到共享网盘的目录链接</b>
	 * @param fileDTOS
	 * @param targetFolderDTO
	 * @param listener void
	 */
	public static void moveFilesToShareDisc(List<FileNewDTO> fileDTOS, FileNewDTO targetFolderDTO,
			AsyncTaskListener listener) {
		// Sends only when a target folder exists; the DTO list moves from onlinedisk to sharedisk
		// through the web-service task.
		if (targetFolderDTO != null)
			new WebServiceAsyncTask(listener, Operation.MoveToSharedDisk).execute(new BaseParam[] { ParamTool.getMoveFilesParam(
					targetFolderDTO.getFileId(), fileDTOS, "onlinedisk", "sharedisk") });
	}
	
	/**
	 * 下载文件
	 * 
	 * @param context
	 * @param imgs
	 */
	public static void downFiles(Context context, List<FileNewDTO> imgs) {
		// Two lists are built: files to queue as fresh downloads and files found already present
		// locally; each list is then queued and the service notified only if something was added.
		ArrayList<FileNewDTO> downLoadFiles = new ArrayList<FileNewDTO>();
		ArrayList<FileNewDTO> existFiles = new ArrayList<FileNewDTO>();
		FileNewDTO fileDTO;
		QYFile tempFile;
		for (int i = 0; i < imgs.size(); i++) {
			fileDTO = imgs.get(i);
			// One folder anywhere in the selection aborts the whole call with a toast, even after
			// earlier files were sorted; nothing is queued in that case.
			if (fileDTO.isFolder()) {
				Tools.toast(context, R.string.favorite_alert);
				return;
			}
			tempFile = null;
			// The local-store lookup runs only when getDownloadFilePath returns null; when it
			// returns a path, tempFile stays null and the file goes to downLoadFiles.
			if (WelberenTools.getDownloadFilePath(fileDTO.getFileGuid()) == null) {
				if ("sharedisk".equals(fileDTO.getFileType())) {
					tempFile = WelberenTools.isExistEntFile(fileDTO.getFileGuid(), false);
				} else {
					tempFile = WelberenTools.isExistPerFile(fileDTO.getFileGuid(), false);
				}
			}
			if (tempFile == null) {
				downLoadFiles.add(fileDTO);
			} else {
				existFiles.add(fileDTO);
			}
		}
		if (downLoadFiles.size() > 0) {
			// Iterator removal leaves in the list only files that were actually queued; files
			// already downloading are dropped, so an all-duplicate selection does not notify the
			// service.
			for (Iterator<FileNewDTO> iterator = downLoadFiles.iterator(); iterator.hasNext();) {
				FileNewDTO fileTemp = iterator.next();
				try {
					if (!WelberenTools.isExistDownLoading(context, UserPreferences.getEnterpriseId(),
							UserPreferences.getUserId(),
							fileTemp.getFileType(), fileTemp.getFileGuid())) {
						WelberenTools.addBackgroundNewDownload(context, UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								fileTemp.getFileId(), fileTemp.getFileGuid(), fileTemp.getFileName(), fileTemp.getFileType(),
								fileTemp, "downOper");
					}else{
						iterator.remove();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!downLoadFiles.isEmpty()) {
				BackgroundDownLoadService.backgroundDownloadTaskChange(context);
			}
		}

		// This toast shows once the folder check has passed, whether or not anything was queued.
		Tools.toast(context, R.string.files_add_downloadlist);
		if (existFiles.size() > 0) {
			for (Iterator<FileNewDTO> iterator = existFiles.iterator(); iterator.hasNext();) {
				FileNewDTO fileTemp = iterator.next();
				try {
					// 搜索文件是否存在于下载历史记录中
					if (!WelberenTools.isExistDownLoaded(context, UserPreferences.getEnterpriseId(),
							UserPreferences.getUserId(),
							fileTemp.getFileType(), fileTemp.getFileGuid())) {
						WelberenTools.addBackgroundNewDownload(context, UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								fileTemp.getFileId(), fileTemp.getFileGuid(), fileTemp.getFileName(), fileTemp.getFileType(),
								fileTemp, "downOper");
					}else{
						iterator.remove();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The service is notified once per list, so with both lists non-empty it is notified
			// twice.
			if (!existFiles.isEmpty()) {
				BackgroundDownLoadService.backgroundDownloadTaskChange(context);
			}
		}
	}

	/**
	 * 离线下载操作
	 * 
	 * @param context
	 * @param imgs
	 */
	public static void downOfflineFiles(Context context, List<FileNewDTO> imgs) {

		// Follows the same two-list shape as downFiles, but checks the offline store and tags
		// queued entries downoffline.
		ArrayList<FileNewDTO> downLoadFiles = new ArrayList<FileNewDTO>();
		ArrayList<FileNewDTO> existFiles = new ArrayList<FileNewDTO>();
		FileNewDTO fileDTO;
		QYFile tempFile=null;
		for (int i = 0; i < imgs.size(); i++) {
			fileDTO = imgs.get(i);
			// A folder aborts the call with only_offline_file before anything is queued.
			if (fileDTO.isFolder()) {
				Tools.toast(context, R.string.only_offline_file);
				return;
			}
			// tempFile is overwritten on each pass, so each file's classification depends only on
			// its own lookup.
			if ("sharedisk".equals(fileDTO.getFileType())) {
				tempFile = WelberenTools.isExistOfflineEntFile( fileDTO.getFileGuid());
			} else {
				tempFile = WelberenTools.isExistOfflinePerFile(fileDTO.getFileGuid());
			}
			if (tempFile != null)
				existFiles.add(fileDTO);
			else
				downLoadFiles.add(fileDTO);
		}
		if (downLoadFiles.size() > 0) {
			for (Iterator<FileNewDTO> iterator = downLoadFiles.iterator(); iterator.hasNext();) {
				FileNewDTO fileDTO1 = iterator.next();
				try {
					// A null version is sent as 0. The returned int state gates both loops below:
					// state 2 lets a file be queued here even while it is already in the offline
					// queue, and state 1 in the second loop means nothing to do.
					int isExist = WelberenTools.isExistOfflineDownLoaded(context,
	                		UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
	                		fileDTO1.getFileType(),
	                		fileDTO1.getVersion()!=null?fileDTO1.getVersion():0,
	                		fileDTO1.getFileId());
	                // 未下载完成且正在下载队列中的文件不再重复添加
	                if (isExist != 2 && WelberenTools.isExistOfflineDownLoading(context,
	                		UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO1
									.getFileType(), fileDTO1.getFileGuid())) {
	                    // Example: state 0 with the guid already in the offline queue removes the
	                    // file from the list; state 2 skips that queue check and adds the download
	                    // again.
	                    iterator.remove();
	                } else {
	    				WelberenTools.addBackgroundOfflineDownload(context,
	    						UserPreferences.getEnterpriseId(), 
	    						UserPreferences.getUserId(),
	    						fileDTO1.getFileId(),
	    						fileDTO1.getFileGuid(),
	    						fileDTO1.getFileName(),
	    						fileDTO1.getFileType(),
	    						fileDTO1,
	    						"downoffline");
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			if (!downLoadFiles.isEmpty()) {
				BackgroundDownLoadService.backgroundDownloadTaskChange(context);
			}
		}

		// Shown once the folder check has passed, even when both lists end up empty.
		Tools.toast(context, R.string.files_add_offline_download);
		if (existFiles.size() > 0) {
			for (Iterator<FileNewDTO> iterator = existFiles.iterator(); iterator.hasNext();) {
				FileNewDTO fileDTO2 = iterator.next();
				try {
					int isExist = WelberenTools.isExistOfflineDownLoaded(context,
	                		UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
	                		fileDTO2.getFileType(),
	                		fileDTO2.getVersion()!=null?fileDTO2.getVersion():0,
	                		fileDTO2.getFileId());
	                // For a file present offline, any state other than 1 makes the old copy be
	                // found again and deleted before a new offline download is queued; state 1
	                // removes the entry from existFiles.
	                if (isExist != 1) {
	                		if ("sharedisk".equals(fileDTO2.getFileType())) {
	                			tempFile = WelberenTools.isExistOfflineEntFile( fileDTO2.getFileGuid());
	    					} else {
	    						tempFile = WelberenTools.isExistOfflinePerFile(fileDTO2.getFileGuid());
	    					}
	                		// The lookup is repeated for this file because tempFile last held
	                		// whatever the sorting loop saw; the result of delete is not checked
	                		// before queuing.
	                		tempFile.getNativeFile().delete();
	                		
	    					WelberenTools.addBackgroundOfflineDownload(context,
	    								UserPreferences.getEnterpriseId(), 
	    								UserPreferences.getUserId(),
	    								fileDTO2.getFileId(),
	    								fileDTO2.getFileGuid(),
	    								fileDTO2.getFileName(),
	    								fileDTO2.getFileType(),
	    								fileDTO2,
	    								"downoffline");
	                }else{
	                	iterator.remove();
	                }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!existFiles.isEmpty()) {
				BackgroundDownLoadService.backgroundDownloadTaskChange(context);
			}
		}
	}

	/*
	 * 取消文件的共享链接
	 */
	public static void cancelShareFiles(List<FileNewDTO> files, AsyncTaskListener listener) {
		// A null or empty list sends nothing.
		if (files != null && files.size() > 0) {
			new ShareLinksAsyncTask(listener, Operation.deleteShareLink)
					.execute(new BaseParam[] { ParamTool.getShareLinkIdsParam(files) });
		}
	}

	public static void remindFiles(Context context, List<FileNewDTO> files,PermissionDTO permissionDTO,AsyncTaskListener listener) {
		if (files != null && files.size() > 0) {
			// The permission prompt applies only when exactly one file is selected and a
			// PermissionDTO is supplied; a multi-selection skips it.
			if(files.size() == 1 && permissionDTO!=null){
				 boolean isNoRemindPermission = FileDTOPermissionCenter
							.getInstance().showNoRemindPermissionToast(context,
									permissionDTO);
				 if(isNoRemindPermission){
					 return;
				 }
			}
			FileNewDTO fileDTO;
			ArrayList<Long> remindIds = new ArrayList<Long>();
			for (int i = 0; i < files.size(); i++) {
				fileDTO = files.get(i);
				// Files already flagged for reminder are skipped, so the request carries only new
				// ones.
				if (!fileDTO.getRemind()){
					remindIds.add(fileDTO.getFileId());
				}
			}
			// If every selected file was already reminded, no request goes out and the toast
			// points to the reminder list; e.g. three files all with getRemind true leave
			// remindIds empty and show the toast.
			if(remindIds.size()>0){
				// The folder-id list is always sent empty; folders and files alike are sent as
				// file ids.
				new RemideListAsyncTask(listener, Operation.remindFolderAndFile).execute(new BaseParam[] {
						ParamTool.getFolderAndFileIdParam(new ArrayList<Long>(), remindIds) });
			}else {
				Tools.toast(context, R.string.has_reminded_see_remindlist);
			}
		}
	}

	/**
	 * 取消提醒文件列表
	 * 
	 * @param files
	 */
	public static void cancelReminFile(List<FileNewDTO> files, AsyncTaskListener listener) {
		// Inverse filter of remindFiles: only files with the remind flag set are sent, and when
		// none are, nothing happens and no toast appears.
		if (files != null && files.size() > 0) {
			FileNewDTO fileDTO;
			ArrayList<Long> remindIds = new ArrayList<Long>();
			for (int i = 0; i < files.size(); i++) {
				fileDTO = files.get(i);
				if (fileDTO.getRemind()){
					remindIds.add(fileDTO.getFileId());
				}
			}
			if( remindIds.size()>0){
				new RemideListAsyncTask(listener, Operation.deleteRemindFolderAndFile).execute(new BaseParam[] {
						ParamTool.getFolderAndFileIdParam(new ArrayList<Long>(), remindIds) });
			}
			
		}
	}
	
	public static void cancelReminFile(List<FileNewDTO> files,String mode, AsyncTaskListener listener) {
		// Same as the two-argument version, with mode also handed to the parameter builder.
		if (files != null && files.size() > 0) {
			FileNewDTO fileDTO;
			ArrayList<Long> remindIds = new ArrayList<Long>();
			for (int i = 0; i < files.size(); i++) {
				fileDTO = files.get(i);
				if (fileDTO.getRemind()){
					remindIds.add(fileDTO.getFileId());
				}
			}
			if( remindIds.size()>0){
				new RemideListAsyncTask(listener, Operation.deleteRemindFolderAndFile).execute(new BaseParam[] {
						ParamTool.getFolderAndFileIdParam(new ArrayList<Long>(), remindIds, mode) });
			}
			
		}
	}

	/**
	 * 恢复回收站的文件夹和文件
	 * 
	 * @param fileList
	 *            文件列表，文件夹会追加到其中
	 * @param listener
	 */
	public static void restoreEntRecycleFilesData(List<FileNewDTO> fileList, List<FileNewDTO> folders,
			AsyncTaskListener listener) {
		// The folders are appended to the caller's own fileList, so that list grows by the folder
		// count after this call.
		fileList.addAll(folders);
		new EntDiskAsyncTask(listener, Operation.restoreEntFolderAndFile)
				.execute(new BaseParam[] { ParamTool.getFilesParam(fileList) });
	}

	public static void restorePerRecycleFilesData(List<FileNewDTO> fileList, List<FileNewDTO> folders,
			AsyncTaskListener listener) {
		// Personal recycle restore reuses the enterprise method, so both disks use the same
		// operation and parameter builder.
		restoreEntRecycleFilesData(fileList, folders, listener);
	}

	/**
	 * 删除回收站的文件夹和文件
	 * 
	 * @param fileList
	 *            文件列表，文件夹会追加到其中
	 * @param listener
	 */
	public static void deleteEntRecycleFiles(List<FileNewDTO> fileList, List<FileNewDTO> folders,
			AsyncTaskListener listener) {
		// Appends into the caller's list as restoreEntRecycleFilesData does, so that list is
		// changed after the call.
		fileList.addAll(folders);
		new EntDiskAsyncTask(listener, Operation.deleteRecycleEntFolderAndFile)
				.execute(new BaseParam[] { ParamTool.getFilesParam(fileList) });
	}

	public static void deletePerRecycleFiles(List<FileNewDTO> fileList, List<FileNewDTO> folders,
			AsyncTaskListener listener) {
		// Personal recycle deletion reuses the enterprise method unchanged.
		deleteEntRecycleFiles(fileList, folders, listener);
	}

	/**
	 * 清空回收站操作
	 * 
	 * @param listener
	 */
	public static void emptyRecycle(String fileType, Operation operation, AsyncTaskListener listener) {
		// The caller chooses the operation, so one method serves both disks; only the file type
		// goes into the parameter.
		new EntDiskAsyncTask(listener, operation).execute(new BaseParam[] { ParamTool.getFileTypeParam(fileType) });

	}

	/**
	 * Maps the disk string to a short code: sharedisk gives 1, onlinedisk gives 2, anything else,
	 * null included, gives 15. The code is reused as the from value in the download and open
	 * paths.
	 */
	public static short getType(FileNewDTO fileDTO) {
		short type;
		if ("sharedisk".equals(fileDTO.getFileType())) {//协同网盘
			type = 1;
		} else if("onlinedisk".equals(fileDTO.getFileType())){//个人网盘
			type = 2;
		}else {//打开群组文件
			type = 15;
		}
		return type;
	}

	/**
	 * 显示非wifi网络下载文件提示信息
	 * 
	 * @param fragment
	 * @param files
	 */
	public static void showCloseWifiDialog(final BaseFragment fragment, final FileNewDTO fileDTO,
			final String parentPath, final short from,
			final List<FileNewDTO> files) {
		// Reads the active network; with none, only check_network_connect is shown and no download
		// or media open starts.
		ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			Tools.toast(fragment.getActivity(
					), R.string.check_network_connect);
		} else {
			String typeName = info.getTypeName();
			final short type = getType(fileDTO);
			// The prompt appears only off wifi while the only-wifi preference is on, which counts
			// as true when unset; e.g. mobile data with the preference unset prompts, and wifi
			// goes straight to downLoadFile.
			if (!"wifi".equalsIgnoreCase(typeName)
					&& UserPreferences.getBoolean("key_only_wifi_upload_download", true)) {
				final AlertButtonDialog dialog = new AlertButtonDialog(fragment.getActivity(
						), fragment.getActivity(
								).getString(R.string.favorite), fragment.getActivity(
										).getString(R.string.is_download_to_local));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						// Confirming switches the preference off for later calls, so this prompt
						// does not return until the preference is set back to true.
						UserPreferences.putBoolean("key_only_wifi_upload_download", false);
						// Support code 4 opens the media viewer directly with the disk code from
						// getType instead of the download screen.
						switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
						case 4:
							WelberenTools.openMedia(fragment.getActivity(
									), type, fileDTO, null, null, true, false);
							break;
						default:
							downLoadFile(fragment, fileDTO,parentPath,from,files);
							break;
						}
					}
				});
				dialog.show();
			} else {
				// On wifi, or with the preference off, the download screen opens without a prompt,
				// whatever the file's support code.
				downLoadFile(fragment, fileDTO,parentPath,from,files);
			}
		}
	}
	
  	    /**
	 * 显示文件过大提示信息
	 * @param fragment
	 * @param files
	 */
	public static void showFileLargeDialog(final BaseFragment fragment, final FileNewDTO fileDTO,final String parentPath,final short from ,
			final List<FileNewDTO> files) {
		if(fileDTO != null){
			// Sizes strictly above 6291456 ask for confirmation first; a size of exactly 6291456
			// opens the download screen straight away. A null fileDTO does nothing.
			if (fileDTO.getFileSize() > 6291456L) {
				final AlertButtonDialog dialog = new AlertButtonDialog(fragment.getActivity(),
						fragment.getActivity().getString(R.string.file_large_title),
						fragment.getActivity().getString(R.string.file_large_alert));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						downLoadFile(fragment, fileDTO,parentPath,from,files);
					}
				});
				dialog.show();
			} else {
				downLoadFile(fragment, fileDTO,parentPath,from,files);
			}
	  }
	}
	
	
	/**
	 * Keeps entries with support code 1 that have no PermissionDTO or grant any of manage, write,
	 * read or local; input order is kept, and a null list yields an empty ImageListDTO.
	 */
	public static ImageListDTO getFolderImageList(List<FileNewDTO> files) {
		ImageListDTO imageListDTO = new ImageListDTO();
		if (files != null) {
			for (FileNewDTO entFileDTO : files) {
				PermissionDTO permissionDTO = entFileDTO.getPermissionDTO();
				if (FileSupport.getSupportFile(entFileDTO.getFileGuid()) == 1&&(permissionDTO == null || permissionDTO.isManage() || permissionDTO.isWrite() 
								|| permissionDTO.isRead() || permissionDTO.isLocal())) {
					imageListDTO.getImageList().add(entFileDTO);
				}
			}
		}
		return imageListDTO;
	}

   public static List<FileNewDTO> getFolderThumbList(List<FileNewDTO> files ) {
        List<FileNewDTO> imageListDTO = new ArrayList<FileNewDTO>();
        for (FileNewDTO entFileDTO : files) {
               // Tests getName rather than getFileGuid and applies no permission filter, unlike
               // getFolderImageList.
               if(FileSupport.getSupportFile(entFileDTO.getName()) == 1){
                       imageListDTO.add(entFileDTO);
                   }
           }
        return imageListDTO;
    }

	/**
	 * 以其他方式打开本地文件
	 * 
	 * @param context
	 * @param path
	 * @param name
	 * @param newfileJson
	 */
	public static void openFileByOtherWay(Context context, Uri path, String name, String jsonDto, String newfileJson,
			LocalUploadBroadcast broadcast,LocalUploadBroadcast.UploadFinish listener) {
			// A new LocalUploadBroadcast is created and registered only when the caller passes
			// none; the new receiver is not handed back to the caller.
			if(broadcast ==null){
				LocalUploadBroadcast mUpdateUIBroadCast = new LocalUploadBroadcast(listener);
				mUpdateUIBroadCast.register(context);
			}
			// A null intent shows no_local_openway instead of starting an activity.
			Intent intent = AndroidOpenWay.openFile(context, path, name, newfileJson);
			if (intent != null) 
				context.startActivity(intent);
			else
				Tools.toast(context, R.string.no_local_openway);
	}

	public static void openFiles(BaseFragment fragment, FileNewDTO fileDTO, short from,
		List<FileNewDTO> files) {
		String parentPath;
		// The breadcrumb is the enterprise root string plus the converted path for code 1, and the
		// personal root string for every other code, 15 included.
		if (FileTools.getType(fileDTO) == 1) {
			parentPath = fragment.getResources().getString(R.string.enterprise_files)
					+ WelberenTools.replaceEntFilePath(fragment.getActivity(
							), fileDTO.getPath(), "/", 1);
		} else {
			parentPath = fragment.getResources().getString(R.string.self_files)
					+ WelberenTools.replacePersonalFilePath(fragment.getActivity(
							), fileDTO.getPath(), "/", 1);
		}
		// replaceFileParentPath may still replace this path for known from codes.
		openFiles(fragment, fileDTO, parentPath, from, files);
	}
	
	public static void openFiles(BaseFragment fragment, FileNewDTO fileDTO, short from,
			List<FileNewDTO> files,boolean isDown) {
			String parentPath;
			// Same path building as the overload above, then the isDown overload, which lets
			// unsupported types through when isDown is true.
			if (FileTools.getType(fileDTO) == 1) {
				parentPath = fragment.getResources().getString(R.string.enterprise_files)
						+ WelberenTools.replaceEntFilePath(fragment.getActivity(
								), fileDTO.getPath(), "/", 1);
			} else {
				parentPath = fragment.getResources().getString(R.string.self_files)
						+ WelberenTools.replacePersonalFilePath(fragment.getActivity(
								), fileDTO.getPath(), "/", 1);
			}
			openFiles(fragment, fileDTO, parentPath, from, files,isDown);
		}

	/**
	 * 打开文件
	 * 
	 * @param fragment
	 * @param fileDTO
	 * @param files
	 *            单独选中文件或者多选的文件
	 */
	public static void openFiles(BaseFragment fragment, FileNewDTO fileDTO, String parentPath,short from, List<FileNewDTO> files,boolean isDown) {

		// The read-permission prompt runs first for every from code, unlike the overload without
		// isDown, which exempts 13 and 18.
		boolean isNoReadPermission = FileDTOPermissionCenter.getInstance()
				.showNoReadPermissionToast(fragment.getActivity(), fileDTO.getPermissionDTO());
		if (isNoReadPermission) {
			return;
		}
		// Unsupported types are refused only when isDown is false, so a download request continues
		// for any type.
		if (!isDown && !FileSupport.supportFile(fileDTO.getFileGuid())) {
			Tools.toast(fragment.getActivity(), R.string.non_suport_file);
			return;
		}
		// For known from codes the caller's path is replaced; other codes keep it.
		String s = replaceFileParentPath(fragment.getActivity(), fileDTO, parentPath, from);
		QYFile qyFile = checkIsExistFile(fileDTO);
		if (qyFile == null) {
			// With no cached copy, from 9 goes through the network-type prompt and every other
			// code through the size prompt.
			if (from == 9){
				showCloseWifiDialog(fragment, fileDTO, s, from ,files);
			}else{
				showFileLargeDialog(fragment, fileDTO,s,from,files);
			}
		} else {
			// 文件存在，打开文件
			previewFiles(fragment.getActivity(),qyFile, fileDTO,s,from,files);
		}
	}

	private static String getParentPath(Context context, FileNewDTO fileDTO){
		// Unlike openFiles, code 15 gets only the group root string, with no path appended.
		if (FileTools.getType(fileDTO) == 1) {
			return context.getResources().getString(R.string.enterprise_files)
					+ WelberenTools.replaceEntFilePath(context, fileDTO.getPath(), "/", 1);
		} else if(FileTools.getType(fileDTO) == 15){
			return context.getResources().getString(R.string.group);
		}else{
			return context.getResources().getString(R.string.self_files)
					+ WelberenTools.replacePersonalFilePath(context, fileDTO.getPath(), "/", 1);
		}
	}
	
	/**
	 * From codes 13 and 18 bypass the read-permission prompt; every other code must pass it.
	 */
	public static void openFiles(BaseFragment fragment, FileNewDTO fileDTO, String parentPath,short from, List<FileNewDTO> files) {
		
		//离线文件和审批中打开，不需要判断权限
		if (from != 13
				&& from != 18
				&& FileDTOPermissionCenter.getInstance()
				.showNoReadPermissionToast(fragment.getActivity(), fileDTO.getPermissionDTO())) {
			
			return;
		}
		String s = replaceFileParentPath(fragment.getActivity(), fileDTO, parentPath, from);
		// Code 13 works only from the offline store and never downloads: a missing copy only
		// toasts, and a present one opens by preview or, for types realSupportFile rejects, by an
		// external app.
		if(from == 13){
			QYFile qyFile = checkIsExistOfflineFile(fileDTO);
			if (!FileSupport.realSupportFile(fileDTO.getFileGuid())){
				if(qyFile != null){
					openWay(fileDTO.getFileName(), qyFile.getNativeFile()
							.getAbsolutePath(), fragment.getActivity());
				}else{
					Tools.toast(fragment.getActivity(), R.string.no_ffline_file);
				}
			}else{
				if(qyFile != null){
					previewFiles(fragment.getActivity(),qyFile, fileDTO,s,from,files);
				}else{
					Tools.toast(fragment.getActivity(), R.string.no_ffline_file);
				}
			}
			
			return;
		}
		// Support is checked after the code-13 branch, so offline files are not subject to
		// supportFile.
		if( !FileSupport.supportFile(fileDTO.getFileGuid())){
			Tools.toast(fragment.getActivity(), R.string.non_suport_file);
			return;
		}
	
		QYFile qyFile = checkIsExistFile(fileDTO);
		if (qyFile == null) {
			if (from == 9){	
				showCloseWifiDialog(fragment, fileDTO, s, from ,files);
			}else{
				showFileLargeDialog(fragment, fileDTO,s,from,files);
			}
		} else {
			// 文件存在，打开文件
			previewFiles(fragment.getActivity(),qyFile, fileDTO,s,from,files);
		}
	}
	private static String replaceFileParentPath(Context context,FileNewDTO fileDTO, String parentPath,short from) {
		String path = parentPath;
		// Recomputes the breadcrumb for codes 1 and 2 and swaps in a fixed root string for 15, 12,
		// 4, 6, 13, 18 and 8; any other code returns parentPath unchanged.
		switch (from) {
			case 1:
				path = context.getResources().getString(R.string.enterprise_files)
						+ WelberenTools.replaceEntFilePath(context, fileDTO.getPath(), "/", 1);
				// Cuts the path before the last '>' followed by the file name. Example:
				// "Root>A>report.pdf" with name report.pdf gives "Root>A"; when that marker is
				// absent the index becomes 0 and the path becomes empty.
				int index = path.lastIndexOf(">" + fileDTO.getFileName());
				if(index == -1){
					index = 0;
				}
				path = path.substring(0, index);
			break;
			case 2:
				path = context.getResources().getString(R.string.self_files)
						+ WelberenTools.replacePersonalFilePath(context, fileDTO.getPath(), "/", 1);
				// Same cut for the personal root; a missing marker likewise leaves an empty
				// string.
				int j = path.lastIndexOf(">" + fileDTO.getFileName());
				if(j == -1){
					j = 0;
				}
				path = path.substring(0, j);
			break;
			case 15:
				path = context.getResources().getString(R.string.group);
			break;
			case 12:
				path = context.getResources().getString(R.string.chat);
			break;
			case 4:
				path = context.getResources().getString(R.string.myshare);
			break;
			case 6:
				path = context.getResources().getString(R.string.myremind);
				break;
			case 13:
				path = context.getResources().getString(R.string.offline);
				break;
			case 18:
				path = context.getResources().getString(R.string.approve);
			break;
			case 8:
				path = context.getResources().getString(R.string.myshare);
			break;
			default:
			break;
		}
		return path;
	}

	private static void previewFiles(Context context,QYFile qyFile,FileNewDTO fileDTO, String parentPath,short from,List<FileNewDTO> files) {
		// Hands the cached file's path and the DTO's own PermissionDTO to the from-aware openFile.
		openFile(context, qyFile.getPath(), fileDTO, parentPath,files, from, fileDTO.getPermissionDTO());
	}

	public static void downloadFiles(BaseFragment fragment, FileNewDTO fileDTO, String parentPath, short from,
			List<FileNewDTO> files) {
		// Media (support code 4) opens through openMedia with the application context and no
		// target path; everything else goes to the download screen.
		switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
		case 4:
			WelberenTools.openMedia(fragment.getActivity().getApplicationContext(), from, fileDTO, fileDTO
					.getPermissionDTO(), null);
			break;
		default:
			downLoadFile(fragment, fileDTO, parentPath, from, files);
			break;
		}
	}

	/**
	 * 打开下载文件界面
	 * 
	 * @param fragment
	 * @param fileDTO
	 * @param files
	 *            单独选中文件或者多选的文件
	 */
	public static void downLoadFile(BaseFragment fragment, FileNewDTO fileDTO,String parentPath, short from,
			List<FileNewDTO> files) {
		// Codes 8, 9 and 13 hide the bottom tools; codes 8, 9, 5 and 13 hide the grid.
		Bundle args=new Bundle();
		boolean isHidBottomTools = false;
		boolean isShowGridView = true;
		if ((from == 8 || from == 9 || from == 13)) {
			isHidBottomTools = true;
		}
		if ((from == 8 || from == 9 || from == 5 || from == 13)) {
			isShowGridView = false;
		}
		
		// For 9 and 13 the from code sent on is replaced by the disk code, so the fragment sees 1,
		// 2 or 15; e.g. from 9 with an onlinedisk file becomes 2.
		if (from == 9 || from == 13){
			from = FileTools.getType(fileDTO);
			isShowGridView = false;
		}  
		
		args.putShort("key_form", from);
		args.putSerializable("filedto", fileDTO);
		args.putBoolean("isShowGridView", isShowGridView);
		args.putString("fileParentPath", parentPath);
		args.putSerializable("permissiondto", fileDTO.getPermissionDTO());
		// The image list is attached only for support code 1 and is built with
		// getFolderImageList's permission filter.
		if (FileSupport.getSupportFile(fileDTO.getFileGuid()) == 1) {
			ImageListDTO	entImageListDTO = getFolderImageList(files);
			args.putSerializable("imageList", entImageListDTO);
			}
		args.putBoolean("isHidBottomTools", isHidBottomTools);
		
		fragment.loadFragment(DownLoadFileFragment.class,args);
	}

	/*** 按来源决定界面选项后打开本地文件 */
	private static void openFile(Context context, String targetPath, FileNewDTO dto, String fileParentPath,List<FileNewDTO> files, short from,PermissionDTO permissionDTO ) {
		// Same flag rules as downLoadFile, except code 13 keeps the grid, and only code 9 changes
		// from to the disk code and turns off permission filtering of the image list.
		boolean isHidBottomTools = false;
		boolean isShowGridView = true;
		boolean isNoCheckPermiss = false;
		if ((from == 8 || from == 9 || from == 13)) {
			isHidBottomTools = true;
		}
		if ((from == 8 || from == 9 || from == 5)) {
			isShowGridView = false;
		}
		if (from == 9) {
			isNoCheckPermiss = true;
			from = FileTools.getType(dto);
		}  
		openFile(context, targetPath, fileParentPath, dto,  files,from, permissionDTO, isHidBottomTools, isShowGridView,isNoCheckPermiss);
	}
	
	
	public static void openFile( String fileName, String filePath,Activity activity) {
		// Dispatches on the support code of fileName, falling back to an external app, and then
		// finishes the activity in every case, including when no app was found.
		switch (FileSupport.getSupportFile(fileName)) {
		case 1:
			WelberenTools.openImage(activity, fileName, filePath);
			break;
		case 2:
		case 3:
			WelberenTools.openPdf(activity, fileName, filePath);
			break;
		case 4:
			WelberenTools.openMedia(activity, fileName, filePath);
			break;
		case 5:
			WelberenTools.openTxt(activity, fileName, filePath);
			break;
		case 6:
			WelberenTools.openHtml(activity, fileName, filePath);
			break;
		default:
			openWay(fileName, filePath, activity);
			break;
		}
		activity.finish();
	}
	public static void openFile(Context context, String targetPath, String fileParentPath, FileNewDTO dto,
			List<FileNewDTO> files, short from,PermissionDTO permissionDTO, boolean isHidBottomTools, boolean isShowGridView, boolean isNocheckPermission) {
		// Dispatch uses the support code of the local target path, not the guid.
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			ImageListDTO imageListDTO;
			// With checking on, the image list goes through getFolderImageList; with it off, every
			// entry of files is added as given.
			if (!isNocheckPermission) {
				imageListDTO = getFolderImageList(files);
			} else {
				imageListDTO = new ImageListDTO();
				imageListDTO.getImageList().addAll(files);
			}
			WelberenTools.openImage(context, targetPath, dto.getFileName(), from, dto, permissionDTO, fileParentPath,
					imageListDTO, isHidBottomTools, false, isShowGridView);
			break;
		case 2:
		case 3:
			WelberenTools.openPdf(context, targetPath, dto.getFileName(), from, dto, permissionDTO, fileParentPath,
					isHidBottomTools, false);
			break;
		case 4:
			WelberenTools.openMedia(context, from, dto, permissionDTO, targetPath, isHidBottomTools, false);
			break;
		case 5:
			WelberenTools.openTxt(context, targetPath, dto.getFileName(), from, dto, permissionDTO, fileParentPath,
					isHidBottomTools, false);
			break;
		case 6:
			WelberenTools.openHtml(context, targetPath, dto.getFileName(), from, dto, permissionDTO, fileParentPath,
					isHidBottomTools, false);
			break;
		case 7:
			// For support code 7 the context must be a MainActivity, since it is cast without a
			// check.
			MainActivity activity =(MainActivity)context;
			activity.openFileByOtherWay(dto, from);
			break;
		default:
			// Other types resolve the native file's absolute path and go to an external app.
			openWay(dto.getFileName(), new QYFile(targetPath).getNativeFile()
					.getAbsolutePath(), context);
			break;
		}
	}

	
	 public static QYFile checkIsExistFile(FileNewDTO fileDTO){
      String fileGuid = fileDTO.getFileGuid();
      QYFile qyFile;
	  // Any type other than sharedisk is looked up in the personal store, so group files are
	  // checked there too.
	  if (isPerDiscFile(fileDTO)) {
		qyFile = WelberenTools.isExistPerFile(fileGuid, false);
	  } else {
		qyFile = WelberenTools.isExistEntFile(fileGuid, false);
	  }
	  return qyFile;
	  }
	  public static File isExistsFile(String rawFilePath,short from){
		File file;
		// Code 2 resolves rawFilePath in the personal store and every other code in the enterprise
		// store; the native file is returned without testing whether it exists.
		if (from == 2) {
			QYFile perFile = new QYFileStore().getPersonalFile(
							UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), rawFilePath);
			file=perFile.getNativeFile();
		  } else {
			QYFile entFile = new QYFileStore().getEntFile(
							UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), rawFilePath);
			file=entFile.getNativeFile();
		  }
		return file;
	  }
	  
	  public static QYFile checkIsExistOfflineFile(FileNewDTO fileDTO){
        	      String fileGuid = fileDTO.getFileGuid();
        	      QYFile qyFile;
        	  	  // Uses the same personal-or-enterprise split as checkIsExistFile, but against
        	  	  // the offline stores.
        	  	  if (isPerDiscFile(fileDTO)) {
        	  		qyFile = WelberenTools.isExistOfflinePerFile(fileGuid);
        	  	  } else {
        	  		qyFile = WelberenTools.isExistOfflineEntFile(fileGuid);
        	  	  }
        	  	  return qyFile;
	  }

	/**
	 * 打开文件
	 * 
	 * @param context
	 * @param fileDTO
	 */
	public static void openFile(Context context, FileNewDTO fileDTO) {
		List<FileNewDTO> files = new ArrayList<FileNewDTO>();
		files.add(fileDTO);
		// Wraps the single file as its own image list and delegates to the overload that fixes
		// from at 12.
		openFile(context, fileDTO, files);
	}
	
	public static void openFile(Context context, FileNewDTO fileDTO,short  from) {
		List<FileNewDTO> files = new ArrayList<FileNewDTO>();
		files.add(fileDTO);
		// Wraps the single file as its own image list and keeps the caller's from code.
		openFile(context, fileDTO, files,from);
	}
	
	public static void openFile(Context context, FileNewDTO fileDTO,List<FileNewDTO> imgs,short  from) {
		  if( FileSupport.supportFile(fileDTO.getFileGuid())){
		         boolean isNocheckPermission = false;
		         QYFile file = checkIsExistFile(fileDTO);
		          if (file == null) {
		             // When no cached copy exists, the from code is passed on as the disk code
		             // used by openMedia.
		             showFileLargeDialog(context, fileDTO, imgs,from);
		         } else {
		             // Only code 18 skips permission filtering of the image list when opening a
		             // cached copy.
		             if(from == 18){
		                 isNocheckPermission = true;
		             }
		              // Permission is passed as null and both flags as false, so the bottom tools
		              // show and the grid is hidden.
		              openFile(context, file.getPath(), replaceFileParentPath(context,fileDTO,fileDTO.getPath(),from), fileDTO, imgs, from, null, false, false, isNocheckPermission);
		         }
		  }else{
		         Tools.toast(context, R.string.non_suport_file);
		   }
	}

	public static void openFile(Context context, FileNewDTO fileDTO, List<FileNewDTO> imgs) {
		if (FileSupport.supportFile(fileDTO.getFileGuid())) {
			// Code 12 selects the chat root string as the breadcrumb through
			// replaceFileParentPath.
			short from = 12;
			boolean isNocheckPermission = false;
			QYFile file = checkIsExistFile(fileDTO);
			if (file == null) {
				showFileLargeDialog(context, fileDTO, imgs);
			} else {
				openFile(context, file.getPath(), replaceFileParentPath(context,fileDTO,fileDTO.getPath(),from), fileDTO, imgs, from, null, false, false,
						isNocheckPermission);
			}
		}else{
			Tools.toast(context, R.string.non_suport_file);
		}
	}

	private static void showFileLargeDialog(final Context context, final FileNewDTO fileDTO,
			final List<FileNewDTO> imgs) {
		// 获取权限
		if(fileDTO != null){
			// Only sharedisk files carry their PermissionDTO into openMedia, with disk code 1; any
			// other type uses code 2 and a null permission.
			PermissionDTO permissionDTO = null;
			final short type;
			if(fileDTO.getFileType().equals("sharedisk")){
				permissionDTO = fileDTO.getPermissionDTO();
				type = 1;
			}else{
				type = 2;
			}
			// Uses the same 6291456 threshold as the fragment version; sizes at or below it skip
			// the dialog.
			if (fileDTO.getFileSize() > 6291456L) {
				final AlertButtonDialog dialog = new AlertButtonDialog(context, context
						.getString(R.string.file_large_title), context.getString(R.string.file_large_alert));
				final short s = type;
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
						case 4:
							PermissionDTO permissionDTO = null;
							if(fileDTO.getFileType().equals("sharedisk")){
								permissionDTO = fileDTO.getPermissionDTO();
							}
							WelberenTools.openMedia(context, s, fileDTO, permissionDTO, null);
							break;
						default:
							downLoadFile(context, fileDTO, imgs);
							break;
						}
					}
				});
				dialog.show();
			} else {
				switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
				case 4:
					WelberenTools.openMedia(context, type, fileDTO, permissionDTO, null);
					break;
				default:
					downLoadFile(context, fileDTO, imgs);
					break;
				}
			}
		}
	}
	
	private static void showFileLargeDialog(final Context context, final FileNewDTO fileDTO,
			final List<FileNewDTO> imgs ,final short type) {
		// 获取权限
		if(fileDTO != null){
			PermissionDTO permissionDTO = null;
			// Same flow as the overload above, with the caller's type used as the disk code for
			// openMedia.
			if (fileDTO.getFileSize() > 6291456L) {
				final AlertButtonDialog dialog = new AlertButtonDialog(context, context
						.getString(R.string.file_large_title), context.getString(R.string.file_large_alert));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
						case 4:
							PermissionDTO permissionDTO = null;
							if(fileDTO.getFileType().equals("sharedisk")){
								permissionDTO = fileDTO.getPermissionDTO();
							}
							WelberenTools.openMedia(context, type, fileDTO, permissionDTO, null);
							break;
						default:
							downLoadFile(context, fileDTO, imgs);
							break;
						}
					}
				});
				dialog.show();
			} else {
				switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
				case 4:
					WelberenTools.openMedia(context, type, fileDTO, permissionDTO, null);
					break;
				default:
					downLoadFile(context, fileDTO, imgs);
					break;
				}
			}
		}
	}
	
	public static AsyncTask searchFileByKey(String key, long fileId, String fileType, AsyncTaskListener listener) {
		   // Returns the task that execute hands back, so the caller keeps a reference to the
		   // running search.
		   return  new FileAsyncTask(listener, Operation.searchFile).execute(new BaseParam[] {ParamTool.getSearchFilesQueryParam(
				   key, fileId, fileType) });
		}
	/**
	 * 打开下载文件界面
	 * 
	 * @param context
	 * @param fileDTO
	 * @param imgs
	 */
	private static void downLoadFile(Context context, FileNewDTO fileDTO, List<FileNewDTO> imgs) {
		// Starts DownLoadFileActivity with extras named like the fragment bundle's; the disk code
		// stands in for from, and the breadcrumb comes from getParentPath.
		Intent it = new Intent(context, DownLoadFileActivity.class);
		it.putExtra("filedto", fileDTO);
		it.putExtra("key_form", getType(fileDTO));
		it.putExtra("imageList", getFolderImageList(imgs));
		it.putExtra("fileParentPath", getParentPath(context, fileDTO));
		context.startActivity(it);
	}

	public static void openWay(String fileName, String filePath, Context context) {
		// Wraps the absolute path in a file Uri with an empty json argument; a null intent shows
		// non_suport_file.
		Intent intent = AndroidOpenWay.openFile(context, Uri.fromFile(new File(filePath)), fileName, "");
		if (intent != null)
			context.startActivity(intent);
		else
			Tools.toast(context, R.string.non_suport_file);
	}

	/** 查询文件评论 */
	public static void getFileComments(Long fileId, AsyncTaskListener listener) {
		// Builds the parameter from the file id alone, without a file type.
		new EntDiskAsyncTask(listener, Operation.getFileComments)
				.execute(new BaseParam[] { ParamTool.getFileIdParam(fileId) });
	}

	/** 修改评论 */
	public static void updateFileComment(Long commentId, String commentBody, String creatName, FileNewDTO fileDTO,
			AsyncTaskListener listener) {
		// Sends the comment id, new body and creator name along with the file DTO.
		new EntDiskAsyncTask(listener, Operation.updateFileComment)
				.execute(new BaseParam[] { ParamTool.getFileCommentParam(commentId, commentBody, creatName, fileDTO) });
	}

	/*** 新增评论 */
	public static void addFileComment(String commentBody, String creatName, FileNewDTO fileDTO,
			AsyncTaskListener listener) {
		// A null comment id marks the request as a new comment in the shared parameter builder.
		new EntDiskAsyncTask(listener, Operation.addFileComment)
				.execute(new BaseParam[] { ParamTool.getFileCommentParam(null, commentBody, creatName, fileDTO) });
	}

	/** 删除评论 */
	public static void deleteFileComment(CommentDTO commentDTO, FileNewDTO fileDTO, AsyncTaskListener listener) {
		// Deletion reuses the comment parameter builder, filled from the existing comment's id,
		// body and creator name.
		new EntDiskAsyncTask(listener, Operation.deleteFileComment).execute(new BaseParam[] { ParamTool.getFileCommentParam(
				commentDTO.getCommentId(), commentDTO.getCommentBody(), commentDTO.getCreaterName(), fileDTO) });
	}

	public static void getLabels(FileNewDTO fileDTO, AsyncTaskListener listener) {
		// Sends the file's id and disk type to fetch the labels attached to it.
		new EntDiskAsyncTask(listener, Operation.getLabels).execute(new BaseParam[] {
				ParamTool.getFileIdParam(fileDTO.getFileId(), fileDTO.getFileType()) });
	}

	/**
	 * @param listener
	 */
	public static void getLabelList(AsyncTaskListener listener) {
		// Executed with no parameters at all.
		new EntDiskAsyncTask(listener, Operation.getLabelList).execute();
	}

	public static void updateFileLabel(FileNewDTO fileDTO, List<LabelDTO> labels, AsyncTaskListener listener) {
		// Sends the file together with the full label list for the update.
		new EntDiskAsyncTask(listener, Operation.updateFileLabel).execute(new BaseParam[] { ParamTool.getFileLabelParam(fileDTO,
				labels) });

	}

	public static void deleteLabel(LabelDTO label, AsyncTaskListener listener) {
		// Sends both the label id and its name for the deletion.
		new EntDiskAsyncTask(listener, Operation.deleteLabel).execute(new BaseParam[] { ParamTool.getLabelParam(label
				.getLabelId(), label.getLabelName()) });

	}

	public static void deleteLabels(List<LabelDTO> label, AsyncTaskListener listener) {
		// Sends the whole label list in one request.
		new EntDiskAsyncTask(listener, Operation.deleteLabels).execute(new BaseParam[] { ParamTool.getLabelsParam(label) });

	}

	/**
	 * @param labelId
	 * @param fileType
	 */
	public static void searchFileByLable(long labelId, String fileType, AsyncTaskListener listener) {
		// Searches by label id within the given disk type.
		new EntDiskAsyncTask(listener, Operation.searchFileByLabel).execute(new BaseParam[] { ParamTool.getFileSearchParam(
				labelId, fileType) });
	}

	/**
	 * 是否个人网盘文件
	 * 
	 * @param fileDTO
	 * @return boolean
	 */
	public static boolean isPerDiscFile(FileNewDTO fileDTO) {
		// Null or any non-sharedisk type counts as personal, so isPerDiscFile and isShareDiscFile
		// always return opposite values for the same DTO.
		return !"sharedisk".equals(fileDTO.getFileType());
	}

	/**
	 * 是否公司网盘文件
	 * 
	 * @param fileDTO
	 * @return boolean
	 */
	public static boolean isShareDiscFile(FileNewDTO fileDTO) {
		// True only for the exact string sharedisk.
		return "sharedisk".equals(fileDTO.getFileType());
	}
	
	/**
	 * 根据文件(FileNewDTO)链接ID获取共享链接：ShareLink
	 * 
	 * @param fileDTO
	 * @param listener
	 *            Operation.getShareLink
	 */
	public static void getShareLink(FileNewDTO fileDTO, AsyncTaskListener listener) {
		// The DTO must carry a link DTO; its link id and the file's type select the share link.
		new ShareLinksAsyncTask(listener, Operation.getShareLink).execute(new BaseParam[] { ParamTool.getShareLinkParam(
				fileDTO.getLinkDTO().getLinkId(), fileDTO.getFileType()) });
	}

	/**
	 * 创建共享链接
	 * 
	 * @param fileDTO
	 * @param dto
	 * @param listener
	 */
	public static void createShareLink(FileNewDTO fileDTO, LinkNewDTO dto, String fileType, AsyncTaskListener listener) {
		// The fileType argument is used, not the DTO's own type, together with the DTO's file id.
		new ShareLinksAsyncTask(listener, Operation.createShareLink).execute(new BaseParam[] { ParamTool.getLinkParam(dto,
				fileDTO.getFileId(), fileType) });
	}
	

	public static void getOfflineInfo(ArrayList<Long> list,  AsyncTaskListener listener) {

		// getOfflineParam's result is passed to execute directly rather than wrapped in a new
		// array here.
		new EntDiskAsyncTask(listener, Operation.getOfflineInfo).execute(ParamTool.getOfflineParam(list));
	}

	public static void getGroupFiles(Long groupId, Order orderby,  AsyncTaskListener listener) {
		 // Fetches at most 100 group files: offset 0, size 100, type groupfile.
		 new FileAsyncTask(listener, Operation.getGroupFile).execute(new BaseParam[] {ParamTool.getFilesQueryParam(groupId, 0, 100, orderby, "groupfile") });
	}
	
	public static void getFilesThumbs(long[] ids, AsyncTaskListener listener) {
        // The ids array is handed to the thumbnail parameter builder as one request.
        new FileAsyncTask(listener, Operation.getFilesThumbs).execute(new BaseParam[] {ParamTool.getFilesThumbsparam(ids)});
    }
	/**
	 * 复制群文件到协同网盘
	 * 
	 * @param fileIds
	 * @param folderIds
	 * @param folderDTO
	 * @param listener
	 */
	public static void copyGroupFilesToEntDisc(final long[] fileIds, final long[] folderIds, FileNewDTO folderDTO,
			AsyncTaskListener listener) {
		// Each file id is boxed into a list and sent from groupfile to sharedisk under
		// CopyToSharedDisk; nothing is sent without a destination folder.
		if (folderDTO != null) {
			List<Long> ids=new ArrayList<Long>();
			for(int i=0;i<fileIds.length;i++){
				ids.add(fileIds[i]);
			}
			new FileAsyncTask(listener, Operation.CopyToSharedDisk)
					.execute(new BaseParam[] { ParamTool.getCopyFilesFromGroup2PerDiskParam(folderDTO.getFileId(), ids, "groupfile", "sharedisk") });
		}
	}

	/**
	 * 复制群文件到个人网盘
	 * 
	 * @param fileIds
	 * @param folderIds
	 * @param folderDTO
	 * @param listener
	 */
	public static void copyGroupFilesToPerDisc(final long[] fileIds, final long[] folderIds,
			FileNewDTO folderDTO, AsyncTaskListener listener) {
		// Same as copyGroupFilesToEntDisc, but with onlinedisk as the destination.
		if (folderDTO != null) {
			List<Long> ids=new ArrayList<Long>();
			if(ids != null){
				for(int i=0;i<fileIds.length;i++){
					ids.add(fileIds[i]);
				}
			}
			new FileAsyncTask(listener, Operation.CopyToSharedDisk)
					.execute(new BaseParam[] { ParamTool.getCopyFilesFromGroup2PerDiskParam(folderDTO.getFileId(), ids, "groupfile", "onlinedisk") });
		}
	}

}
