/*
 * Sends network files on a background thread for the sendNetFile operation. The server's wrapped
 * reply is reduced either to its payload or to an OKMarkDTO that carries an error. The outcome
 * goes to the nested listener interface, whose onFinsh also gets back the fileType given at
 * construction.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.SendFileQuery;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.business.server.MessageServer;
import com.galveza.status.constant.Operation;

public class MessageNetFileAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {
	private MessageServer messageServer;
	private MessageNetFileTaskListener listener;
	private String fileType;
	private Operation operation;

	public MessageNetFileAsyncTask(MessageNetFileTaskListener listener, String fileType, Operation operation) {
		this.listener = listener;
		this.fileType = fileType;
		this.operation = operation;
		messageServer = WelberenBusinessFactory.create().createMessageServer();
	}

	@Override
	protected BaseDTO doInBackground(BaseParam... params) {
		BaseDTO baseDTO = null;
		switch (operation) {
			case sendNetFile:
				baseDTO = messageServer.sendNetFiles(UserPreferences.getToken(), (SendFileQuery) params[0]);
				// An OKMarkDTO from the server is kept as it is. Any other reply is a wrapper, and
				// its error, status code and data decide the result.
				if (baseDTO instanceof OKMarkDTO) {
					baseDTO = (OKMarkDTO) baseDTO;
				} else if (baseDTO instanceof BaseDTO) {
					BaseDTO<SendNetFileDTO> response = baseDTO;
					if (response.getError() != null) {
						baseDTO = response;
					} else if (!"OK".equals(baseDTO.getStatusCode())) {
						baseDTO = new OKMarkDTO();
						baseDTO.setError(response.getStatusCode());
					} else {
						baseDTO = response.getData();
					}
					
				}
				break;
		}
		return baseDTO;
	}

	@Override
	protected void onPostExecute(BaseDTO result) {
		switch (operation) {
			case sendNetFile:
				// Every OKMarkDTO counts as failure here, including one passed straight through
				// from the server, so onFinsh only receives unwrapped data.
				if (Tools.dtoNotError(result) && !(result instanceof OKMarkDTO)) {
					listener.onFinsh(result, operation, fileType);
				} else {
					listener.onError(result, operation);
				}
				break;
		}
		super.onPostExecute(result);
	}

	public interface MessageNetFileTaskListener {

		public void onFinsh(BaseDTO baseDTO, Operation operation, String fileType);

		public void onError(BaseDTO baseDTO, Operation operation);

	}

}
