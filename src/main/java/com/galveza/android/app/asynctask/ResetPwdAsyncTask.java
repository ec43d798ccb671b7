/*
 * Resets a user's password on a background thread with the current session token and a param built
 * by ParamTool from the given UserDTO and new password. The outcome goes to a ResetPwdListener
 * under Operation.resetPassword.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.galveza.android.app.listener.ResetPwdListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

/**
 * 重置密码任务
 */
public class ResetPwdAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {

	private UserDTO userDTO;

	private String password;

	private ResetPwdListener listener;

	private UserServer userServer;

	public ResetPwdAsyncTask(UserDTO userDTO, String password, ResetPwdListener listener) {
		this.userDTO = userDTO;
		this.password = password;
		this.listener = listener;
		userServer = WelberenBusinessFactory.create().createUserServer();
	}

	@Override
	protected OKMarkDTO doInBackground(Void... params) {
		OKMarkDTO oKMarkDTO = userServer.resetPassword(UserPreferences.getToken(),
				ParamTool.getResetPasswordParam(userDTO, password));
		return oKMarkDTO;
	}

	@Override
	protected void onPostExecute(OKMarkDTO result) {
		// Success requires a non-null OKMarkDTO whose mark is set, and then the original UserDTO
		// is passed back with it. A null reply reaches onResetPwdError as null.
		if (result != null && result.isOKMark()) {
			listener.onResetPwdFinsh(result, userDTO, Operation.resetPassword);
		} else {
			listener.onResetPwdError(result, Operation.resetPassword);
		}
		super.onPostExecute(result);
	}
}
