/*
 * Coordinates chat messaging. Subclasses supply the service flow, notifier and message channel
 * through factory methods, while init builds the session and chat channel and lets subclasses
 * register message processors. Incoming batches go through dispathMessage, which first records
 * each sender in the session's chat list and then hands the batch to the processors in
 * registration order until one returns false. Context, channel, notifier and session are exposed
 * to processors through ProcessContext. destroy stops the flow, finishes the channel and clears
 * the notifier, the session and any processors that are MessageVisiable.
 */
package com.galveza.android.message;

import android.content.Context;
import android.os.RemoteException;

import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.LoginInfoDTO;
import com.galveza.android.flow.FlowFinish;
import com.galveza.android.flow.ServiceFlow;
import com.galveza.android.message.chat.ChatChannel;
import com.galveza.android.message.process.MessageProcess;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.notify.Notify;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.process.communication.ChatListChangeListener;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.util.Log;

import java.util.List;
import java.util.Vector;

public abstract class MessageCenter implements ProcessContext, MessageChannel.ChannelListener {
	protected static final String TAG = "MessageCenter";

	protected Context mContext;
	protected ServiceFlow serviceFlow;
	protected Notify notify;
	protected MessageChannel messageChannel;
	protected ChatChannel chatChannel;
	protected MessageSession messageSession;

	protected boolean getDepartmentFinish = true;

	/**
	 * Processors run in insertion order. add does not check for duplicates, so the same processor
	 * can be registered twice.
	 */
	private List<MessageProcess> messageProcesses = new Vector<>();

	public MessageCenter(Context context) {
		Log.d(TAG, "create");
		this.mContext = context;
		// init runs inside the constructor, so subclass overrides of createServiceFlow,
		// createNotify and configProcess are called before the subclass's own field initializers
		// have run.
		init();
	}

	public void init() {
		Log.d(TAG, "init...");
		serviceFlow = createServiceFlow();
		notify = createNotify();
		messageSession = new MessageSession();
		chatChannel = new ChatChannel();
		// configProcess is the subclass hook for registering processors through addMessageProcess;
		// the default registers none.
		configProcess();
	}

	protected abstract Notify createNotify();

	protected void configProcess() {
	}

	protected abstract ServiceFlow createServiceFlow();

	public void setRandomstr(LoginInfoDTO randomstr) {
		// This null check guards against createServiceFlow returning null.
		if (serviceFlow != null) {
			serviceFlow.setRandomstr(randomstr);
		}
	}

	protected abstract MessageChannel crateMessageChannel();

	protected void startMessageChannel() {
		Log.d(TAG, "startMessageChannel");
		// The channel is created and started once; later calls do nothing. destroy finishes the
		// channel but keeps the reference, so calling this after destroy does not make a new
		// channel.
		if (messageChannel == null) {
			messageChannel = crateMessageChannel();
			messageChannel.start();
		}
	}

	public abstract void startFlowByThread(boolean b);

	/**
	 * 更新用户在线状态
	 */
	public abstract void uploadUserStatus();

	public abstract void getDepartmentAndUsersLis();

	public abstract void getDepartmentAndUsersLis(FlowFinish finish);

	public boolean addMessageProcess(MessageProcess messageProcess) {
		synchronized (messageProcesses) {
			return messageProcesses.add(messageProcess);
		}
	}

	public boolean dispathMessage(List<NormalMessage> messages) {
		Log.d(TAG, "dispathMessage " + Thread.currentThread().getName());
		/**
		 * 更新ChatList
		 */
		for (NormalMessage normalMessage : messages) {
			// Every sender is added to the chat list before any processor runs, even when a
			// processor later stops the chain.
			messageSession.updateChatList(normalMessage.sender);
		}
		/**
		 * 消息处理
		 */
		for (MessageProcess process : messageProcesses) {
			// A false return stops the chain, and the remaining processors never see this batch.
			// The method still returns true.
			if (!process.process(messages))
				break;
		}
		return true;
	}

	public boolean updateUI(List<ChatMessgeDTO> chatMessgeDTOs) {
		// 更新ChatList
		for (ChatMessgeDTO chatMessgeDTO : chatMessgeDTOs) {
			messageSession.updateChatList(chatMessgeDTO.getSender());
		}
		// 更新UI
		for (MessageProcess process : messageProcesses) {
			// Unlike dispathMessage, every processor is called here whatever happens.
			process.updateUI();
		}
		return true;
	}

	public boolean registerSession(long id, ChatListener chatMessageListener) {
		return chatChannel.register(id, chatMessageListener);
	}

	public boolean unRegisterSession(long id) {
		return chatChannel.unRegister(id);
	}

	public abstract boolean sendMessage(NormalMessage message, String path);

	/**
	 * This only resets the session's visible messages for this id under the "Chat" key, and it
	 * always returns true.
	 */
	public synchronized boolean deleteChat(long id) {
		Log.d(TAG, "deleteChat id=" + id);
		getMessageSession().resetVisableMsg(id, "Chat");
		return true;
	}

	/**
	 * 检查重连消息
	 */
	public abstract void checkRelogin();

	public void setChatListChangeListener(final ChatListChangeListener listener) {
		if (listener != null) {
			try {
				// The listener first receives the current chat list and is then added as an
				// observer for later changes. If this first call throws RemoteException, the
				// observer is never added.
				listener.onChatListChange(messageSession.getChatList());
				messageSession.addSessionChangeObserver(new MessageSession.SessionChange() {

					@Override
					public void onSessionChange(List<ChatEntry> chatEntries) {

						try {
							listener.onChatListChange(chatEntries);
						} catch (RemoteException e) {
							Log.e(TAG, "", e);
						}

					}
				});
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
		}
	}

	public void destroy() {
		try {
			// An exception at any step is logged and skips the remaining steps; for example, a
			// null notify leaves the session and processors uncleared.
			serviceFlow.setFlag(false);
			if (messageChannel != null) {
				messageChannel.finish();
			}
			notify.clear();
			messageSession.clear();
			for (MessageProcess messageProcess : messageProcesses) {
				if (messageProcess instanceof MessageVisiable) {
					MessageVisiable messageVisiable = (MessageVisiable) messageProcess;
					messageVisiable.clear();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, " " + e);
		}
	}

	public synchronized void clearSFMessages() {
		// Both keys are cleared before a single chat-list notification.
		messageSession.clear("SFNew");
		messageSession.clear("RDynamic");
		messageSession.notifyChatListChange();
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public MessageChannel getMessageChannel() {
		return messageChannel;
	}

	@Override
	public Notify getNotify() {
		return notify;
	}

	@Override
	public MessageSession getMessageSession() {
		return messageSession;

	}

}
