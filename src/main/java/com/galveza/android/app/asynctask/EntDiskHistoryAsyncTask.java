/*
 * Fetches enterprise file dynamics, shared dynamics or system messages on a background thread,
 * picking the server call from the Operation given at construction, and reports the result to an
 * AsyncTaskListener on the UI thread. doInBackground sends the session token and the cast param to
 * EntDiskHistoryServer. onPostExecute decides success differently for each result type.
 * File-history replies are also cached in UserPreferences as JSON, so a later failure can still
 * return the last saved history.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.business.moudle.FileHistoriesDTO;
import com.galveza.android.business.moudle.SysMsgsDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DynamicParam;
import com.galveza.business.moudle.PageQueryParam;
import com.galveza.business.server.EntDiskHistoryServer;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

/**
 * 企业文件动态-任务
 */
public class EntDiskHistoryAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {
	protected AsyncTaskListener listener;
	protected EntDiskHistoryServer entDiskHistoryServer;
	protected Operation operation;

	public EntDiskHistoryAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		entDiskHistoryServer = WelberenBusinessFactory.create().createEntDiskHistoryServer();
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// A null result produces no callback at all. doInBackground returns null when operation is
		// null or is not one of its three cases.
		if (listener != null && result != null) {
			if (result instanceof FileHistoriesDTO) {
				FileHistoriesDTO entDiskHistoriesDTO = (FileHistoriesDTO) result;
				if (Tools.dtoNotError(result)) {
					// A successful history reply is saved as JSON before the callback, which gives
					// a later failed request data to fall back on.
					UserPreferences.saveRemindHistoryInfo(JSON.toJson((FileHistoriesDTO) result));
					listener.onFinsh(entDiskHistoriesDTO, operation);
				} else {
					// On failure, the last saved history, if there is one, is parsed, given the
					// new error and passed to onError, so the caller still receives earlier
					// entries. Without a saved copy, the failed DTO itself is passed.
					String localLinkListJson = UserPreferences.getRemindHistoryInfo();
					if (localLinkListJson != null) {
						FileHistoriesDTO entDiskHistoriesDTO1 = JSON.fromJsonAsObject(localLinkListJson, FileHistoriesDTO.class);
						entDiskHistoriesDTO1.setError(result.getError());
						listener.onError(entDiskHistoriesDTO1, operation);
					} else {
						listener.onError(entDiskHistoriesDTO, operation);
					}
				}
			} else if (result instanceof SysMsgsDTO) {
				SysMsgsDTO sysMsgsDTO = (SysMsgsDTO) result;
				if (Tools.dtoNotError(result)) {
					listener.onFinsh(sysMsgsDTO, operation);
				} else {
					listener.onError(sysMsgsDTO, operation);
				}
			} else {
				// Any other DTO type is judged by Tools.dtoNotErrorNew rather than
				// Tools.dtoNotError.
				if (Tools.dtoNotErrorNew(result)) {
					listener.onFinsh(result, operation);
				} else {
					listener.onError(result, operation);
				}
			}
		}
		super.onPostExecute(result);
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		if (operation != null)
			switch (operation) {
			// File dynamics and shared dynamics use the same server call and both need a
			// DynamicParam in params[0]. System messages need a PageQueryParam, so a mismatched
			// argument fails the cast.
			case getFileMessageRecord:// 得到文件动态
				return entDiskHistoryServer.getFileDynamics(UserPreferences.getToken(), (DynamicParam) params[0]);
			case getSysMessageRecord:// 得到系统消息
				return entDiskHistoryServer.getSysMessgeRecord(UserPreferences.getToken(), (PageQueryParam) params[0]);
			case getSharedDynamic:// 得到共享动态
				return entDiskHistoryServer.getFileDynamics(UserPreferences.getToken(), (DynamicParam) params[0]);
			}
		return null;
	}
}
