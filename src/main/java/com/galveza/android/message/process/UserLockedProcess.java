package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.util.Log;
import com.galveza.status.WelberenStatusManager;

import java.util.List;

/**
 * 用户被锁定消息（UserLocked）：服务状态置为 4，并循环广播 ACTION，由前台界面提示用户
 */
public class UserLockedProcess extends TypeMessageProcess {

	public static final String ACTION = System.getProperty("app") + ".action.UserLockedProcess";

	private static final String TAG = "UserLockedProcess";

	private ProcessContext mContext;

	public UserLockedProcess(ProcessContext mContext) {
		super("UserLocked");
		this.mContext = mContext;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> msgList) {
		Log.w(TAG, "userLocked");
		WelberenStatusManager.getInstance().updateState("WelberenServiceStatus", 4);
		ForeReceiver.sendRepeatBroadcast(mContext.getContext(), ACTION);
		return true;
	}

}
