/*
 * Runs a numbered set of background sync tasks for the logged-in user, chosen by task id in
 * executeTaskById: automatic login, the user profile, the department and colleague directory,
 * joined groups, unread system messages and unread chats. Results are written to UserPreferences,
 * SysPreferences and the content providers, or pushed to the MessageCenter. The later tasks read
 * the token that autoLogin stores through setUserTokens. Between rounds, sleepThread blocks on a
 * shared lock while the network is down, and the NetworkMonitor callback onConnected wakes it.
 * setFlag(false) stops the monitor.
 */
package com.galveza.android.app.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.user.UserStatusDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.user.ChangeUserStatusParam;
import com.selrolin.welberen.dto.status.LogonMode;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.business.moudle.SysMsgsDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.GroupProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.factory.WelberenBusiness;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.flow.FlowTaskResult;
import com.galveza.android.flow.ServiceFlow;
import com.galveza.android.message.MessageCenter;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.business.moudle.GroupsDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.LogonReaultDTO;
import com.galveza.business.moudle.OcidDTO;
import com.galveza.business.moudle.ServiceStatusDTO;
import com.galveza.business.moudle.SysMsgQueryParam;
import com.galveza.business.server.EntServer;
import com.galveza.business.server.impl.GroupServer;
import com.galveza.net.NetworkMonitor;
import com.galveza.util.JSON;

import java.util.List;

public class WelberenServiceFlow extends ServiceFlow implements
		NetworkMonitor.NetworkMonitorListener {

	private Context mContext;

	/**
	 * Monitor shared by sleepThread, which waits on it while offline, and onConnected, which calls
	 * notifyAll on it so the loop resumes.
	 */
	private Object lock;

	private WelberenBusiness welberenBusiness = WelberenBusinessFactory.create();

	private MessageCenter center;

	static final String TAG = "WelberenServiceFlow";

	private String userId;

	private NetworkMonitor monitor;

	/**
	 * Broadcast action sent when automatic login is rejected for a wrong password; its prefix
	 * comes from the "app" system property, read once when the class loads.
	 */
	public static String Login_Fail_ACTION = System.getProperty("app")
			+ ".action.Login_Fail_ACTION";

	/**
	 * Network monitoring starts here with this object as listener, so onConnected can fire before
	 * the first task runs.
	 */
	public WelberenServiceFlow(Context mContext, MessageCenter center) {
		super();
		lock = new Object();
		this.mContext = mContext;
		this.center = center;
		monitor = new NetworkMonitor(mContext, this);
		monitor.start();

	}

	/**
	 * Maps a task id to its work and returns whether it succeeded; ids with no case, such as 7,
	 * return the initial true. Id 5 only stamps lastuploaduserTime, which isUpLoadUserStatus
	 * measures from when it decides the next status upload is due.
	 */
	@Override
	protected boolean executeTaskById(int taskId, FlowTaskResult result) {
		boolean successed = true;
		switch (taskId) {
		case 1:
			successed = autoLogin(result);
			break;
		case 2:
			successed = getUserInfo();
			break;
		case 3:
			successed = getDepartmentAndUsersLis();
			break;
		case 5:
			lastuploaduserTime = System.currentTimeMillis();
			break;
		case 6:
			successed = getRemindFolderAndFileList();
			break;
		case 9:
			successed = getGroupList();
			break;
		case 8:
			successed = getLinksFiles();
			break;
		case 4:
			successed = getUnLiveMessage();
			break;
		case 10:
			// The return value is not used, so this id reports success whatever the chat query
			// finds.
			getUnreadMessage();
		default:
			break;
		}
		return successed;

	}

	/**
	 * Fetches the groups the user has joined and replaces the stored groups for the current
	 * enterprise and user. Success means only that the response passed Tools.dtoNotErrorNew. A
	 * missing or empty group list still counts as success but leaves the stored groups as they
	 * were.
	 */
	private boolean getGroupList() {
		boolean successed = false;
		GroupServer groupServer = WelberenBusinessFactory.create()
				.createGroupServer();
		BaseDTO<GroupsDTO> dto = groupServer.getJoinGroupList(
				UserPreferences.getToken(),
				ParamTool.getUserJoinGroupList());
		
		if (Tools.dtoNotErrorNew(dto)) {
			// 接口请求成功
			successed = true;
			if (dto.getData() == null || dto.getData().getGroups().size()<=0) {
				// 返回值为空
				return successed;
			} else {
				// 请求成功
				GroupProvider groupProvider = new GroupProvider(mContext);
				groupProvider.clearAndInsertNew(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), dto.getData().getGroups());
			}
		}
		return successed;
	}

	/**
	 * Logs in with the saved credentials and, on success, stores the session token and refreshes
	 * the feature switches through getServerStatus. resultStr records the outcome. It is null when
	 * there is no saved login info or the OCID call returned null, "connetFail" when login
	 * returned nothing, and the server's error text when one is given. It is an empty string on
	 * success, and only a string with neither "error" nor "connetFail" reaches the success branch.
	 */
	@SuppressLint("UseValueOf")
	private boolean autoLogin(FlowTaskResult result) {
		// loginTime is stamped before the attempt, so isReLogin measures from the last try whether
		// or not it succeeded.
		loginTime = System.currentTimeMillis();
		String resultStr = null;
		LoginInfoDTO loginInfo = getRandomstr();
		LogonReaultDTO dto = null;
		if (loginInfo != null) {
			BaseDTO<OcidDTO> res = welberenBusiness.createUserServer("")
					.getOCID();
			if (res != null) {
				OcidDTO ocidDto = res.getData();
				// An empty OCID is sent when the server returns no OCID payload.
				String ocid = "";
				if (ocidDto != null) {
					ocid = ocidDto.getOcid();
				}
				AndroidLogonParam param = null;
				// A saved login type of "Account" (compared ignoring case) also sends the
				// enterprise. Any other value logs in with Quick mode, which has no enterprise.
				if (LogonMode.Account.toString().equalsIgnoreCase(
						loginInfo.getLoginType())) {
					param = new AndroidLogonParam(loginInfo.getEnterprise(),
							loginInfo.getUsername(), loginInfo.getPassword(),
							SysPreferences.getClientId(), LogonMode.Account,
							ocid);
				} else {
					param = new AndroidLogonParam(loginInfo.getUsername(),
							loginInfo.getPassword(),
							SysPreferences.getClientId(), LogonMode.Quick, ocid);
				}

				dto = welberenBusiness.createUserServer("").login(param);
				if (dto == null) {
					resultStr = "connetFail";
				} else {
					if (dto.getError() == null) {
						resultStr = "";
					} else {
						resultStr = dto.getError();
					}
				}

			}
		}
		Log.d(TAG, resultStr);
		boolean successed = true;

		if (resultStr == null) {
			// 连接失败，但是并未返回
			successed = false;
			Log.w(TAG, "autoLogin fail");
		} else if (resultStr.contains("error")
				|| resultStr.contains("connetFail")) {
			successed = false;
			Log.w(TAG, "autoLogin fail");
			// A wrong-password error sends Login_Fail_ACTION. The sendRepeatBroadcast system
			// property is set to true after the first send, so the broadcast goes out at most once
			// per process.
			if (resultStr
					.equalsIgnoreCase(ErrorCenter.WelberenError.errorWrongPWD
							.name())) {
				Boolean sendRepeatBroadcast = Boolean.valueOf(System
						.getProperty("sendRepeatBroadcast", "false"));
				if (!sendRepeatBroadcast) {
					System.setProperty("sendRepeatBroadcast", "true");
					ForeReceiver.sendRepeatBroadcast(mContext,
							Login_Fail_ACTION);
				}
			}

		} else if (resultStr.equals("errorPayExpired")) {
			// 错误信息为pay
			successed = false;
			Log.w(TAG, "autoLogin fail");
		} else {
			// On the public cloud a VIP account switches the service URL to the VIP address and
			// broadcasts the URL_Chang action.
			if (!WelberenTools.isPrivateCloud() && dto.isVip()) {
				// 服务器地址已切换
				ServiceURL.setServiceURL(ServiceURL.SERVICEURL_VIP);
				Intent intent = new Intent(
						"com.welberen.m.welberen.action.URL_Chang");
				mContext.sendBroadcast(intent);
			}
			userId = dto.getUserId();
			UserPreferences.setUserTokens(dto.getToken());
			// The saved login record gets a fresh update time and is persisted again through
			// SysPreferences.
			randomstr.setUpdateTime(System.currentTimeMillis());
			SysPreferences.saveOrUpdateLoginInfo(randomstr);

			Log.i(TAG, "auto login success");
			getServerStatus();
		}
		return successed;
	}

	/**
	 * Reads the enterprise service status and copies five feature switches into SysPreferences,
	 * each true only when the server reports exactly 1. Nothing is written when the response is
	 * null or its status code is not "OK" (ignoring case), so the previous switch values stay in
	 * effect.
	 */
	private void getServerStatus() {
		EntServer entServer = WelberenBusinessFactory.create().createEntServer();
		ServiceStatusDTO serviceStatusDto = entServer.getServiceStatus(
				UserPreferences.getToken(), ParamTool.getBaseParam());
		if (serviceStatusDto != null) {
			if ("OK".equalsIgnoreCase(serviceStatusDto.getStatusCode())) {
				Log.e("后台进程服务2:", JSON.toJson(serviceStatusDto));
				if (serviceStatusDto.getEntLink() == 1) {
					SysPreferences.setEntLink(true);
				} else {
					SysPreferences.setEntLink(false);
				}
				if (serviceStatusDto.getPersonalLink() == 1) {
					SysPreferences.setPerLink(true);
				} else {
					SysPreferences.setPerLink(false);
				}
				if (serviceStatusDto.getPersonalFile() == 1) {
					SysPreferences.setPerFile(true);
				} else {
					SysPreferences.setPerFile(false);
				}
				if (serviceStatusDto.getChat() == 1) {
					SysPreferences.setChat(true);
				} else {
					SysPreferences.setChat(false);
				}
				if (serviceStatusDto.getMeeting() == 1) {
					SysPreferences.setMeeting(true);
				} else {
					SysPreferences.setMeeting(false);
				}
			}
		}
	}

	/**
	 * Refreshes the current user's profile into UserPreferences. A null response, or one that
	 * carries an error, leaves the stored profile unchanged and reports failure.
	 */
	private boolean getUserInfo() {
		boolean successed = true;
		Log.i(TAG, "getUserInfo");
		UserDTO dto = welberenBusiness.createUserServer().getUserInfo(
				UserPreferences.getToken(),
				String.valueOf(UserPreferences.getUserId()));
		if (dto != null && dto.getError() == null) {
			UserPreferences.saveUserInfo(dto);
			Log.i(TAG, "getUserInfo success");
		} else {
			successed = false;
			Log.w(TAG, "getUserInfo fail");
		}
		return successed;
	}

	/**
	 * Replaces the local department and colleague tables for the current enterprise.
	 * ColleagueDataStatus moves from "running" to either "fail" or "finish", so readers can tell
	 * whether the directory is mid-refresh or failed.
	 */
	private boolean getDepartmentAndUsersLis() {
		boolean successed = true;
		Log.i(TAG, "getDepartmentAndUsersLis");
		UserPreferences.setColleagueDataStatus("running");
		BaseParam baseParam = new BaseParam();
		baseParam.setEntId(UserPreferences.getEnterpriseId());
		baseParam.setUserId(UserPreferences.getUserId());
		DeptAndUserDTO dto = welberenBusiness.createColleagueServer()
				.departmentAndUsersList(UserPreferences.getToken(), baseParam);
		UserProvider userProvider = new UserProvider(mContext);
		DepartmentProvider departmentProvider = new DepartmentProvider(mContext);

		if (dto == null || dto.getError() != null) {
			UserPreferences.setColleagueDataStatus("fail");
			successed = false;
		} else {
			departmentProvider.clearAndInsertNew(
					UserPreferences.getEnterpriseId(), dto.getDeptList());

			userProvider.clearAndInsertNewInBat(
					UserPreferences.getEnterpriseId(), dto.getUserList());
			// users without a department are stored under dept id -2
			List<UserDTO> userDTOs = userProvider.queryUserByDeptId(
					UserPreferences.getEnterpriseId(), -2L);
			// The placeholder department is inserted after the users are stored, and only when the
			// query finds at least one user under that id, so it never shows up empty.
			if (userDTOs != null && userDTOs.size() > 0) {
				departmentProvider.insertDepartment(ParamTool
						.createNoGroupDepartment(UserPreferences
								.getEnterpriseId(),
								mContext.getString(R.string.ungrouped)));
			}

			UserPreferences.setColleagueDataStatus("finish");
		}
		return successed;
	}

	/**
	 * Fetches unread system messages, converts them to NormalMessage objects and hands any
	 * non-empty list to the MessageCenter. Success depends only on a non-null response, even when
	 * the conversion yields nothing.
	 */
	private boolean getUnLiveMessage() {
		boolean successed = false;
		BaseParam<SysMsgQueryParam> baseParam = new BaseParam<SysMsgQueryParam>();
		baseParam.setEntId(UserPreferences.getEnterpriseId());
		baseParam.setUserId(UserPreferences.getUserId());
		SysMsgQueryParam param = new SysMsgQueryParam();
		param.setMax(0);
		param.setSkip(0);
		baseParam.setData(param);
		SysMsgsDTO dto = welberenBusiness.createMessageServer()
				.getUnreadSysMessage(UserPreferences.getToken(), baseParam);
		if (dto != null) {
			successed = true;
			StringBuilder builder = new StringBuilder("getUnLiveMessage success");
			List<NormalMessage> normalMessages = Tools
					.conventFromSysMsgsDTO(dto);
			if (!normalMessages.isEmpty()) {
				center.dispathMessage(normalMessages);
			}
			builder.append(" size:").append(normalMessages.size());
			Log.e(TAG, builder.toString());
		} else {
			Log.e(TAG, "getUnLiveMessage fail");
		}

		return successed;
	}

	/**
	 * Pushes the current user's unread chat messages to the MessageCenter UI. It returns true even
	 * when there are none or the query returns null.
	 */
	private boolean getUnreadMessage() {
		List<ChatMessgeDTO> dtos = getMessageVisiableSeesionAndNum();
		if (dtos != null && dtos.size() > 0) {
			center.updateUI(dtos);
		}
		return true;
	}

	/**
	 * Passes the current user id for both arguments of queryUnReadChatByReceiver.
	 */
	private List<ChatMessgeDTO> getMessageVisiableSeesionAndNum() {
		ChatProvider chatProvider = new ChatProvider(mContext);
		List<ChatMessgeDTO> chatMessgeDTOs = chatProvider
				.queryUnReadChatByReceiver(UserPreferences.getUserId(),
						UserPreferences.getUserId());
		return chatMessgeDTOs;
	}

	/**
	 * Fetches the online statuses of the enterprise's users. It returns null when the container
	 * reports an error, and updateUserStatusToDataBase treats null as nothing to write.
	 */
	private List<UserStatusDTO> getUserStatus() {
		Log.d(TAG, "getUserStatus");
		BaseParam userParam = new BaseParam();
		userParam.setEntId(UserPreferences.getEnterpriseId());
		userParam.setUserId(UserPreferences.getUserId());

		ListDTOContainer<UserStatusDTO> listDTOContainer = null;

		listDTOContainer = welberenBusiness.createUserServer().getUserStatuses(
				UserPreferences.getToken(), userParam);
		if (listDTOContainer.notError()) {
			return listDTOContainer.getListDTO();
		}
		return null;
	}

	/**
	 * Writes a batch of statuses to the user table; a null list is ignored.
	 */
	private void updateUserStatusToDataBase(List<UserStatusDTO> statusList) {
		Log.d(TAG, "updateUserStatusToDataBase");
		if (statusList == null) {
			return;
		}
		UserProvider userProvider = new UserProvider(mContext);
		userProvider.updateUsersStatus(statusList);

	}

	/**
	 * Caches enterprise details in UserPreferences; a null response leaves the cache unchanged.
	 */
	private void getEnterInfo() {
		EnterpriseDTO dto = welberenBusiness.createEntServer().getEnterpriseInfo(
				UserPreferences.getToken(),
				UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId());
		if (dto != null) {
			UserPreferences.saveEnterpriseInfo(dto);
		}
	}

	/**
	 * Reports the given online status to the server, tagged with agent "welberen_android"; the
	 * response is not checked.
	 */
	private void changeUserStatus(String status) {
		Log.d(TAG, "changeUserStatus");
		ChangeUserStatusParam statusParam = new ChangeUserStatusParam();
		statusParam.setEntId(UserPreferences.getEnterpriseId());
		statusParam.setUserId(UserPreferences.getUserId());
		statusParam.setAgent("welberen_android");
		statusParam.setStatus(status);
		welberenBusiness.createUserServer().changeOlineStatus(
				UserPreferences.getToken(), statusParam);
	}

	private boolean getRemindFolderAndFileList() {
		return true;
	}

	private boolean getLinksFiles() {
		return true;
	}

	public long getLoginTime() {
		return loginTime;
	}

	/**
	 * Asks for a fresh login once more than 12 hours have passed since loginTime: 12 × 60 × 60 ×
	 * 1000 = 43,200,000 ms.
	 */
	@Override
	public boolean isReLogin() {
		long deltaTime = System.currentTimeMillis() - loginTime;

		// TODO 定义重新认证的时间
		if (deltaTime > 1 * 12 * 60 * 60 * 1000) {
			return true;
		}

		return false;
	}

	/**
	 * When the network is connected, the base class's normal sleep runs. Otherwise the thread
	 * waits on lock until onConnected calls notifyAll. The network is checked again inside the
	 * synchronized block, so a connection that came up between the two checks does not leave the
	 * thread waiting for a notify already sent. An interrupt is only logged and the method
	 * returns.
	 */
	@Override
	protected void sleepThread() {
		NetworkInfo.State state = Tools.getActiveNetwork(mContext);
		if (state != null && state == NetworkInfo.State.CONNECTED) {
			super.sleepThread();
		} else {
			synchronized (lock) {
				try {
					if (Tools.getActiveNetwork(mContext) != NetworkInfo.State.CONNECTED) {
						Log.d(TAG, "thread waited");
						lock.wait();
					}
				} catch (InterruptedException e) {
					Log.e(TAG, "InterruptedException");
				}
			}
		}

	}

	/**
	 * The upload is due once more than 290,000 ms (4 min 50 s) have passed since task 5 last
	 * stamped lastuploaduserTime.
	 */
	@Override
	public boolean isUpLoadUserStatus() {
		long deltaTime = System.currentTimeMillis() - lastuploaduserTime;
		if (deltaTime > 290000L) {
			return true;
		}

		return false;
	}

	/**
	 * A result passes when it is non-null, not "connetFail", and does not start with "error". An
	 * empty string therefore passes, e.g. "" → true, "errorWrongPWD" → false.
	 */
	final static boolean reponsePass(String resultStr) {
		return resultStr != null && !resultStr.equals("connetFail")
				&& !resultStr.startsWith("error");
	}

	/**
	 * Wakes any thread parked in sleepThread. The notify happens under the same lock as the wait.
	 */
	@Override
	public void onConnected() {
		Log.d(TAG, "Network onConnected");
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	@Override
	public void onDisconnected() {
		Log.d(TAG, "Network onDisconnected");
	}

	/**
	 * Passing false also stops the NetworkMonitor started in the constructor; passing true does
	 * not restart it.
	 */
	@Override
	public void setFlag(boolean flag) {
		super.setFlag(flag);
		if (!flag) {
			monitor.stop();
		}
	}

}
