/*
 * Handles messages of type "ForOffl" by writing service status 4 and broadcasting ACTION
 * repeatedly through ForeReceiver.
 */
package com.galveza.android.message.process;

import com.galveza.android.message.NormalMessage;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.util.Log;
import com.galveza.status.WelberenStatusManager;

import java.util.List;

/**
 * 强制下线消息（ForOffl，账号在别处登录）：服务状态置为 4，并循环广播 ACTION，由前台界面提示用户。
 * 重新登录发现用户被锁时 MessageCenter 也广播 ACTION。
 */
public class ForceOfflineProcess extends TypeMessageProcess {

	/**
	 * Built from the "app" system property when the class loads.
	 */
	public static final String ACTION = System.getProperty("app") + ".action.ForceOfflineProcess";

	private static final String TAG = "ForceOfflineProcess";

	private ProcessContext mContext;

	public ForceOfflineProcess(ProcessContext mContext) {
		super("ForOffl");
		this.mContext = mContext;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> msgList) {
		Log.w(TAG, "force offline");
		WelberenStatusManager.getInstance().updateState("WelberenServiceStatus", 4);
		ForeReceiver.sendRepeatBroadcast(mContext.getContext(), ACTION);
		// Returns true for every list it is given, empty or not.
		return true;
	}

}
