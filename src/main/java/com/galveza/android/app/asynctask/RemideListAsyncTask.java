/*
 * Loads, adds or removes reminded enterprise folders and files on a background thread. For the
 * list case it caches the raw reply, so a later failure can still show the last known list. Each
 * server call carries the token and Tools.isBoss(). Results reach an AsyncTaskListener on the UI
 * thread: OKMarkDTO replies are judged by their mark, and list replies are converted to a
 * NewFolderAndFileDTO before delivery.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileIdsParam;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.RemindServer;
import com.galveza.dto.NewFolderAndFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

public class RemideListAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	protected AsyncTaskListener listener;
	protected RemindServer remindServer;
	protected Operation operation;

	public RemideListAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		remindServer = WelberenBusinessFactory.create().createRemindServer();
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO objesct = null;
		if (operation != null) {
			switch (operation) {
				// The list call ignores params and builds its query through
				// ParamTool.getFileQueryParam with zero and null arguments, so execute can be
				// called with none.
				case getRemindList:
					objesct = remindServer.getRemindFolderAndFileList(UserPreferences.getToken(), ParamTool.getFileQueryParam(null, 0, 0, null,
							null), Tools.isBoss());
					break;
				case remindFolderAndFile:
					// Adding and deleting reminders both need a FileIdsParam in params[0].
					objesct = remindServer.remindEntFolderAndFile(UserPreferences.getToken(), (FileIdsParam) params[0], Tools.isBoss());
					break;
				case deleteRemindFolderAndFile:
					objesct = remindServer.deleteRemindEntFolderAndFile(UserPreferences.getToken(), (FileIdsParam) params[0], Tools.isBoss());
					break;
			}
		}
		return objesct;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		if (listener != null && result != null) {
			if (result instanceof OKMarkDTO) {
				OKMarkDTO okMarkDTO = (OKMarkDTO) result;
				if (okMarkDTO.isOKMark()) {
					listener.onFinsh(okMarkDTO, operation);
				} else {
					listener.onError(okMarkDTO, operation);
				}
			} else if (result != null && result.getError() == null) {
				UserPreferences.saveRemindInfo(JSON.toJson((FilesDTO) result));
				if (result != null) {
					result = WelberenTools.getNewFolderAndFile((FilesDTO) result);
				}
				listener.onFinsh(result, operation);
			} else {
				// On error, the saved JSON, if there is any, is parsed, converted the same way and
				// given the new error, so onError carries the last cached list. Without a saved
				// copy, the raw failed result is passed.
				String localLinkListJson = UserPreferences.getRemindInfo();
				if (localLinkListJson != null) {
					FilesDTO filesDTO = JSON.fromJsonAsObject(localLinkListJson, FilesDTO.class);
					NewFolderAndFileDTO baseDTO = WelberenTools.getNewFolderAndFile(filesDTO);
					baseDTO.setError(result.getError());
					listener.onError(baseDTO, operation);
				} else {
					listener.onError(result, operation);
				}
			}

		}
		super.onPostExecute(result);
	}

}
