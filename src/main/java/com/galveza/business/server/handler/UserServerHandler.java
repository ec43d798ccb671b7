/*
 * Wraps AsyncUserServer so that callers pass an OnResponse listener. Each method turns the
 * listener into a ServerCallBackImpl and forwards the other arguments unchanged, covering login,
 * profile reads and updates, password change and key lookups. Only this subset of
 * AsyncUserServer's operations can be reached through the handler.
 */
package com.galveza.business.server.handler;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.user.ChangePasswordParam;
import com.selrolin.welberen.dto.param.user.UpdateUserParam;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.KeyDTO;
import com.galveza.business.moudle.LogonReaultDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.server.async.AsyncUserServer;

/**
 * 个人及网络相关异步请求封装
 */
public class UserServerHandler extends BaseServerHandler {

	private AsyncUserServer asyncUserServer;

	public UserServerHandler(String serverUrl) {
		asyncUserServer = new AsyncUserServer(serverUrl);
	}

	/**
	 * Passes the type string through AsyncUserServer to UserServer's two-argument constructor.
	 */
	public UserServerHandler(String serverUrl, String type) {
		asyncUserServer = new AsyncUserServer(serverUrl, type);
	}

	public UserServerHandler(AsyncUserServer asyncUserServer) {
		this.asyncUserServer = asyncUserServer;
	}

	public void login(AndroidLogonParam param, final OnResponse<LogonReaultDTO> response) {
		// Login takes no token, and the LogonReaultDTO reaches the listener through the wrapped
		// callback.
		asyncUserServer.login(param, new ServerCallBackImpl<LogonReaultDTO>(response));
	}

	public void getUserInfo(String token, String userId, final OnResponse<UserDTO> response) {
		asyncUserServer.getUserInfo(token, userId, new ServerCallBackImpl<UserDTO>(response));
	}

	public void changePwd(String token, ChangePasswordParam dto, final OnResponse<OKMarkDTO> response) {
		asyncUserServer.changePwd(token, dto, new ServerCallBackImpl<OKMarkDTO>(response));
	}
	
	public void updateUserInfo(String token, UpdateUserParam dto, final OnResponse<OKMarkDTO> response) {
		asyncUserServer.updateUserInfo(token, dto, new ServerCallBackImpl<OKMarkDTO>(response));
	}


	public void getOCID(final OnResponse<BaseDTO<OcidDTO>> response) {
		// getOCID and getPublickey take only a listener, because the underlying calls send neither
		// a token nor parameters.
		asyncUserServer.getOCID(new ServerCallBackImpl<BaseDTO<OcidDTO>>(response));

	}

	public void getPublickey(final OnResponse<BaseDTO<KeyDTO>> response) {
		asyncUserServer.getPublickey(new ServerCallBackImpl<BaseDTO<KeyDTO>>(response));
	}

}
