/*
 * Handles "SFNew" and "RDynamic" messages. Each message is added to the session's visible list and
 * also kept in a local buffer, which MessageVisiable callers read through getVisiable and empty
 * through clear.
 */
package com.galveza.android.app.service.msg.process;

import com.galveza.android.message.MessageVisiable;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;

import java.util.List;
import java.util.Vector;

public class ShareFileNewProcess extends TypeMessageProcess implements
		MessageVisiable<Long> {

	final static String TAG = "ShareFileNewProcess";

	/**
	 * A Vector, so adds and reads from different threads are synchronized per call.
	 */
	private List<NormalMessage> visibleMessage = new Vector<NormalMessage>();

	ProcessContext mContext;

	public ShareFileNewProcess(ProcessContext mContext) {
		super("SFNew", "RDynamic");
		this.mContext = mContext;
	}

	@Override
	protected boolean typeProcess(List<NormalMessage> msgList) {
		int count = 0;

		for (NormalMessage msg : msgList) {
			// 放置在会话列表
			mContext.getMessageSession().addVisableMsg(msg.sender,
					msg.messageType);
			visibleMessage.add(msg);
			count++;
		}
		// The session listeners are notified once per batch, and only when the batch held at least
		// one message.
		if (count > 0)
			mContext.getMessageSession().notifyChatListChange();
		return true;
	}

	@Override
	public List<NormalMessage> getVisiable(Long... args) {
		// The arguments are ignored, and callers get the live buffer rather than a snapshot.
		return visibleMessage;
	}

	@Override
	public boolean clear() {
		visibleMessage.clear();
		return true;
	}

}
