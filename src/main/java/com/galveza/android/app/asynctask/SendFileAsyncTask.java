/*
 * Copies one personal file to another user on a background thread. The outcome goes to a
 * SendFileListener together with the chat message and its progress bar and text view, so the
 * caller can update that chat entry.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.listener.SendFileListener;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.server.WebServiceServer;
import com.galveza.status.constant.Operation;

public class SendFileAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	private WebServiceServer webServiceServer;
	private long otherUserId;
	private long fileId;
	private ChatMessage message;
	private ProgressBar progressBar;
	private TextView textView;
	private SendFileListener listener;
	private Operation operation;
	private String type;

	/**
	 * @param type
	 *            文件类型
	 *
	 * @param otherUserId
	 *            对方用户ID
	 * @param fileId
	 *            文件ID
	 * @param message
	 *            聊天消息载体
	 */
	public SendFileAsyncTask(String type, long otherUserId, long fileId, ChatMessage message, ProgressBar progressBar, TextView textView,
			SendFileListener listener, Operation operation) {
		this.otherUserId = otherUserId;
		this.fileId = fileId;
		this.message = message;
		this.progressBar = progressBar;
		this.textView = textView;
		this.listener = listener;
		this.operation = operation;
		this.type = type;
		webServiceServer = WelberenBusinessFactory.create().createWebServiceServer();
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO BaseDTO = null;
		switch (operation) {
			// Only CopyPersonFile is handled, and any other operation leaves the result null. The
			// request combines the token, enterprise id and current user id from UserPreferences
			// with the target user, file id and type given to the constructor.
			case CopyPersonFile:
				// 将个人文件发送给对方
				BaseDTO = webServiceServer.copyPersonFile(UserPreferences.getToken(), UserPreferences.getEnterpriseId(), otherUserId, fileId,
						UserPreferences.getUserId(), type);
				break;
		}
		return BaseDTO;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		// Tools.dtoNotError picks the branch. The error callback receives the same widgets but not
		// the chat message.
		if (Tools.dtoNotError(result)) {
			listener.onFinsh(result, message, progressBar, textView, operation);
		} else {
			listener.onError(result, progressBar, textView, operation);
		}
		super.onPostExecute(result);
	}
}
