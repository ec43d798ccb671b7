/*
 * Runs one personal-disk operation per task on a background thread, chosen by the Operation given
 * at construction, and routes the returned DTO to an AsyncTaskListener on the UI thread.
 * doInBackground maps each operation to a PersonDiskServer call with the session token and either
 * a cast of params[0] or a param built by ParamTool. A null or unhandled operation yields null,
 * which onPostExecute ignores. Success is judged by result type: OKMarkDTO by its mark,
 * ListDTOContainer by notError, anything else by Tools.dtoNotError. The setters return this, so
 * they can be chained before execute.
 */
package com.galveza.android.app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.FolderIdParam;
import com.selrolin.welberen.dto.param.PageFileQueryParam;
import com.selrolin.welberen.dto.param.SearchParam;
import com.selrolin.welberen.dto.param.personaldisk.MovePersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.PersonalFolderAndFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFileParam;
import com.selrolin.welberen.dto.param.personaldisk.RenamePersonalFolderParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.provider.PersonDiskProvider;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.CreateFolderParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

import java.util.List;

public class PerDiskAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {
	protected AsyncTaskListener listener;
	private Context context;
	/**
	 * Chooses between server and local data for the paged file listing. It is set through
	 * setGetLocalData before execute and defaults to false.
	 */
	private boolean isGetLocalData;
	protected PersonDiskServer perDiskServer;
	protected Operation operation;

	public PerDiskAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		perDiskServer = WelberenBusinessFactory.create().createPersonDiskServer();
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// Both the listener and the result must be non-null for any callback to fire.
		if (listener != null && result != null) {
			if (result instanceof OKMarkDTO) {
				OKMarkDTO okMarkDTO = (OKMarkDTO) result;
				if (okMarkDTO.isOKMark()) {
					listener.onFinsh(okMarkDTO, operation);
				} else {
					listener.onError(okMarkDTO, operation);
				}
			} else if (result instanceof ListDTOContainer) {
				// The element type in this cast is not checked at runtime; only notError is called
				// on the container.
				ListDTOContainer<PersonalFileDTO> listDTOContainer = (ListDTOContainer<PersonalFileDTO>) result;
				if (listDTOContainer.notError()) {
					listener.onFinsh(listDTOContainer, operation);
				} else {
					listener.onError(listDTOContainer, operation);
				}
			} else if (Tools.dtoNotError(result)) {
				listener.onFinsh(result, operation);
			} else {
				listener.onError(result, operation);
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		if (operation != null)
			switch (operation) {
				case getPagedPersonalFilesByFolder:
					// 不取本地数据时从服务器获取
					PageFileQueryParam pageFileQueryParam = (PageFileQueryParam) params[0];
					long p = pageFileQueryParam.getSkipResults() / pageFileQueryParam.getMaxResults();
					String orderStr = JSON.toJson(pageFileQueryParam.getOrder());
					Long folderId = pageFileQueryParam.getFolderId();
					PersonDiskProvider personDiskProvider = new PersonDiskProvider(context);
					// The server is queried only when isGetLocalData is false, and the page param
					// is passed through unchanged.
					if (!isGetLocalData) {
						return perDiskServer.getPagedPersonalFilesByFolder(UserPreferences.getToken(), (PageFileQueryParam) params[0]);
					}
					break;
				case getPerFolderAndFile:// 根据文件夹ID获取文件夹和文件列表
					return perDiskServer.getPersonalFolderAndFileByFolderId(UserPreferences.getToken(), (FolderIdParam) params[0]);
				case searchPersonalFile:// 搜索文件或者文件夹
					return perDiskServer.searchPersonalFile(UserPreferences.getToken(), (SearchParam) params[0]);
				case NewFolder:// 添加个人文件夹
					return perDiskServer.addDiskFolderFn(UserPreferences.getToken(), (CreateFolderParam) params[0]);
				case RenameFile:// 重命名个人文件
					return perDiskServer.renameDiskFileFn(UserPreferences.getToken(), (RenamePersonalFileParam) params[0]);
				case RenameFolder:// 重命名个人文件夹
					return perDiskServer.renameDiskFolderFn(UserPreferences.getToken(), (RenamePersonalFolderParam) params[0]);
				case Delete:// 删除个人文件夹或文件 都使用此方法
					return perDiskServer.deleteDiskFolderAndFileFn(UserPreferences.getToken(), (PersonalFolderAndFileParam) params[0]);
				case Move:// 移动个人文件夹及其子文件夹和文件
					return perDiskServer.moveDiskFolderAndFileFn(UserPreferences.getToken(), (MovePersonalFolderAndFileParam) params[0]);
				case deleteRecyclePersonalFolderAndFile:// 删除个人文件夹和文件从回收站
					return perDiskServer.deleteRecyclePersonalFolderAndFile(UserPreferences.getToken(), (PersonalFolderAndFileParam) params[0]);
				case emptyPersonalRecycle:// 清空回收站
					// Emptying and listing the recycle bin read nothing from params and build a
					// base param with ParamTool.getBaseParam(null, null) instead, so execute may
					// be called with no arguments for these two.
					return perDiskServer.emptyPersonalRecycle(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
				case getRecyclePerFolderAndFile:// 获得回收站文件
					return perDiskServer.getRecyclePersonalFolderAndFile(UserPreferences.getToken(), ParamTool.getBaseParam(null, null));
				case restorePersonalFolderAndFile:// 恢复个人文件夹和文件
					return perDiskServer.restorePersonalFolderAndFile(UserPreferences.getToken(), (PersonalFolderAndFileParam) params[0]);
				case getMyDeviceFolder:// 获取我的设备目录
					// params[0] is passed without a cast, as a plain BaseParam.
					return perDiskServer.getMyDeviceFolder(UserPreferences.getToken(), params[0]);
			}
		return null;
	}

	private boolean isRepeatFileDto(List<PersonalFileDTO> filelist, Long id) {
		boolean repeat = false;
		for (int i = 0; i < filelist.size(); i++) {
			if (filelist.get(i).getFileId().equals(id)) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	private boolean isRepeatFolderDto(List<PersonalFolderDTO> folderlist, long id) {
		boolean repeat = false;
		for (int i = 0; i < folderlist.size(); i++) {
			if (folderlist.get(i).getFolderId() == id) {
				repeat = true;
				break;
			}
		}
		return repeat;
	}

	public boolean isGetLocalData() {
		return isGetLocalData;
	}

	/**
	 * Returns this for chaining, e.g. new PerDiskAsyncTask(l,
	 * op).setGetLocalData(true).execute(p).
	 */
	public PerDiskAsyncTask setGetLocalData(boolean isGetLocalData) {
		this.isGetLocalData = isGetLocalData;
		return this;
	}

	/**
	 * Returns this so it can be chained with setGetLocalData before execute.
	 */
	public PerDiskAsyncTask setContext(Context context) {
		this.context = context;
		return this;
	}

}
