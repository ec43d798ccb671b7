/*
 * Runs web-server calls in the background for one Operation, currently only the user-avatar
 * upload, and reports the unwrapped result to the listener.
 */
package com.galveza.android.app.asynctaskimpl;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.impl.WebServer;
import com.galveza.status.constant.Operation;

public class WebAsyncTask extends BaseAsyncTask<BaseParam, Void, BaseDTO> {
	protected AsyncTaskListener listener;
	protected WebServer webServer;
	protected Operation operation;

	public WebAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.listener = listener;
		this.operation = operation;
		this.webServer = WelberenBusinessFactory.create().createWebServer();
	}

	/**
	 * Uses params[0] and the stored token; any operation other than uploadUserAvatar returns null,
	 * which onPostExecute reports as an error.
	 */
	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO res = null;
		switch (operation) {
		case uploadUserAvatar: {
			res = webServer.uploadUserAvatar(UserPreferences.getToken(),
					params[0]);
			res = parseBaseDTO(res);
			break;
		}
		}
		return res;
	}

	/**
	 * A null result goes to onError before dtoNotErrorNew is consulted, and the listener is told
	 * before the superclass hook runs.
	 */
	@Override
	protected void onPostExecute(BaseDTO result) {
		if (result == null || !Tools.dtoNotErrorNew(result)) {
			listener.onError(result, operation);
		} else {
			listener.onFinsh(result, operation);
		}
		super.onPostExecute(result);
	}
}
