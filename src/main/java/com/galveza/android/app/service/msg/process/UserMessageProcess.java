/*
 * Turns "UserJoin" and "UserLea" messages into status updates. Each matching message's sender is
 * recorded as online or offline for the current enterprise through UserProvider.
 */
package com.galveza.android.app.service.msg.process;

import com.selrolin.welberen.dto.client.user.UserStatusDTO;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;
import com.galveza.android.preferences.UserPreferences;

import java.util.List;

public class UserMessageProcess extends TypeMessageProcess {
	private ProcessContext mContext;

	public UserMessageProcess(ProcessContext mContext) {
		super("UserJoin", "UserLea");
		this.mContext = mContext;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> msgList) {
		for (NormalMessage msg : msgList) {
			// The type check ignores case, so other types reaching this handler are skipped.
			if (msg.messageType.equalsIgnoreCase("UserJoin") || msg.messageType.equalsIgnoreCase("UserLea")) 
				pushNotify(msg);
		}
		return true;
	}

	private void pushNotify(NormalMessage msg) {
		UserStatusDTO userStatusDTO = new UserStatusDTO();
		userStatusDTO.setUserId(msg.sender);
		userStatusDTO.setEntId(UserPreferences.getEnterpriseId());
		// "UserLea" maps to "offline" and "UserJoin" maps to "online". Any other type leaves the
		// status unset, though typeProcess only passes these two.
		if (msg.messageType.equalsIgnoreCase("UserLea"))
			userStatusDTO.setUserStatus("offline");
		else if (msg.messageType.equalsIgnoreCase("UserJoin"))
			userStatusDTO.setUserStatus("online");
		new UserProvider(mContext.getContext())
				.updateUserStatuse(userStatusDTO);
	}

}
