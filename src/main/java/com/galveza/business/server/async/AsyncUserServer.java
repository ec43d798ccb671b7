/*
 * Gives the user-account operations of UserServer a callback form: login, logout, user management,
 * status changes, password changes and key lookups. Each public method builds an
 * AsyncServerExecute from the callback, the userServer field, an operation name written as a
 * string literal and the call's own arguments, then passes it to the inherited doAsyncServer.
 * Nothing is returned, so results arrive only through the ServerCallBack, whose type parameter
 * names the expected reply. The three constructors differ only in how userServer is obtained, and
 * the last one takes an existing instance instead of building one.
 */
package com.galveza.business.server.async;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.user.UserStatusDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.user.AddUserParam;
import com.selrolin.welberen.dto.param.user.ChangePasswordParam;
import com.selrolin.welberen.dto.param.user.ChangeUserStatusParam;
import com.selrolin.welberen.dto.param.user.DeleteUserParam;
import com.selrolin.welberen.dto.param.user.UpdateUserParam;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.KeyDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.LogonReaultDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.server.UserServer;

/**
 * 异步调用userServer
 * 
 */
public class AsyncUserServer extends AsyncBaseServer {

	protected UserServer userServer;

	public AsyncUserServer(String serverUrl) {
		userServer = new UserServer(serverUrl);
	}

	/**
	 * Forwards the extra type string to the two-argument UserServer constructor; its meaning is
	 * decided there.
	 */
	public AsyncUserServer(String serverUrl, String type) {
		userServer = new UserServer(serverUrl, type);
	}

	/**
	 * Uses the given UserServer as it is, so requests go through whatever URL and settings it was
	 * built with.
	 */
	public AsyncUserServer(UserServer userServer) {
		this.userServer = userServer;
	}

	public void addUser(String token, final AddUserParam dto, final ServerCallBack<String> callBack) {
		doAsyncServer(new AsyncServerExecute<String>(callBack, userServer, "addUser", token, dto));
	}

	public void changeOlineStatus(String token, final ChangeUserStatusParam dto,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, userServer, "changeOlineStatus", token,
				dto));
	}

	public void delUser(String token, final DeleteUserParam dto, final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, userServer, "delUser", token, dto));
	}

	public void getAdminDeptAndUser(String token, final BaseParam dto,
			final ServerCallBack<DeptAndUserDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<DeptAndUserDTO>(callBack, userServer,
				"getAdminDeptAndUser", token, dto));
	}

	/**
	 * Unlike most calls here, the argument after the token is a bare user id string rather than a
	 * parameter object.
	 */
	public void getUserInfo(String token, final String userId, final ServerCallBack<UserDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<UserDTO>(callBack, userServer, "getUserInfo", token, userId));
	}

	public void getUserStatuses(String token, final BaseParam dto,
			final ServerCallBack<ListDTOContainer<UserStatusDTO>> callBack) {
		doAsyncServer(new AsyncServerExecute<ListDTOContainer<UserStatusDTO>>(callBack, userServer,
				"getUserStatuses", token, dto));
	}

	public void login(final AndroidLogonParam param, final ServerCallBack<LogonReaultDTO> callBack) {
		// Login passes only the AndroidLogonParam, with no token argument, and its LogonReaultDTO
		// reaches the callback.
		doAsyncServer(new AsyncServerExecute<LogonReaultDTO>(callBack, userServer, "login", param));
	}

	public void logout(String token, final BaseParam dto, final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, userServer, "logout", token, dto));
	}

	public void updateUserInfo(String token, final UpdateUserParam dto,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, userServer, "updateUserInfo", token, dto));
	}

	/**
	 * 修改密码
	 * 
	 * @param token
	 * @param param
	 * @param callBack
	 */
	public void changePwd(final String token, final ChangePasswordParam param,
			final ServerCallBack<OKMarkDTO> callBack) {
		doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callBack, userServer, "changePwd", token, param));
	}

	public void getOCID(final ServerCallBack<BaseDTO<OcidDTO>> callBack) {
		// Takes no token or parameter, so the execute object carries only the callback, the server
		// and the operation name.
		doAsyncServer(new AsyncServerExecute<BaseDTO<OcidDTO>>(callBack, userServer, "getOCID"));
	}

	public void getPublickey(final ServerCallBack<BaseDTO<KeyDTO>> callBack) {
		// The string passed is "getKEY", which differs from this method's name, so the wrapper
		// name and the literal cannot be assumed to match when searching or renaming.
		doAsyncServer(new AsyncServerExecute<BaseDTO<KeyDTO>>(callBack, userServer, "getKEY"));
	}

}
