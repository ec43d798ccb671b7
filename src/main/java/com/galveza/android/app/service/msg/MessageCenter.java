/*
 * Connects the app's flows to the shared message center. configProcess registers the handlers for
 * each message type. onMessage turns one incoming JSON string into messages and dispatches them.
 * Login, reconnect and data-refresh work runs through the service flow on a background thread, and
 * its finish callbacks continue the chain. Startup runs the relogin flow when needed, then the
 * no-login flow, and only then opens the message channel.
 */
package com.galveza.android.app.service.msg;

import android.content.Context;

import com.welberen.m.welberen.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.notify.NotifyCenter;
import com.galveza.android.app.service.FlowConst;
import com.galveza.android.app.service.WelberenServiceFlow;
import com.galveza.android.app.service.msg.process.ChatMessageProcess;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.service.msg.process.ShareFileNewProcess;
import com.galveza.android.app.service.msg.process.UserMessageProcess;
import com.galveza.android.flow.FlowFinish;
import com.galveza.android.flow.FlowTaskResult;
import com.galveza.android.flow.ServiceFlow;
import com.galveza.android.message.MessageChannel;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.SocketIOChannel;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.notify.Notify;
import com.galveza.android.receiver.ForeReceiver;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.MsgDTO;
import com.galveza.status.WelberenStatusManager;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

public final class MessageCenter extends com.galveza.android.message.MessageCenter {

	/** 群组聊天消息 */
	private ChatMessageProcess chatMessageProcess;

	private SendChatMessage sendChatMessage;

	public MessageCenter(Context mContext) {
		super(mContext);
		// This needs chatMessageProcess to have been assigned by configProcess before this point.
		chatChannel.addRegisterListener(chatMessageProcess);
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Override
	protected void configProcess() {
		super.configProcess();
		sendChatMessage = new SendChatMessage(this,
				new ChatMessageListener(mContext, chatChannel));
		this.chatMessageProcess = new ChatMessageProcess(this, chatChannel,
				new ConfirmChatMessage());
		this.addMessageProcess(chatMessageProcess);
		this.addMessageProcess(new UserLockedProcess(this));
		this.addMessageProcess(new ForceOfflineProcess(this));
		this.addMessageProcess(new ShareFileNewProcess(this));
		this.addMessageProcess(new UserMessageProcess(this));
		this.addMessageProcess(new PersonalDiskOC(this));
	}

	@Override
	public void onMessage(String string) {
		if (string != null) {
			// A single payload is wrapped in a one-element list because the converter works on
			// lists. A null string is ignored.
			MsgDTO msgDTO = JSON.fromJsonAsObject(string, MsgDTO.class);
			List<MsgDTO> listDto = new ArrayList<MsgDTO>();
			listDto.add(msgDTO);
			List<NormalMessage> listMsg = Tools
					.conventFromMsgDTOS(listDto, false);
			// The converter can return nothing for a payload, and an empty list is never
			// dispatched.
			if (!listMsg.isEmpty())
				dispathMessage(listMsg);
		}
	}

	@Override
	public void onReConnet() {
		serviceFlow.startFlowByThread(FlowConst.GETMESG_ERROR_FLOW, false,
				new FlowFinish() {

					@Override
					public void flowFinish(FlowTaskResult result,
							Object... params) {
						// This runs on the flow's finishing thread after the error flow. When
						// reconnects have been too frequent, that thread waits 10 × 1000 ms = 10 s
						// before reopening the channel. An interrupt only cuts the wait short, and
						// the channel is still started.
						if (messageChannel.reConnOverMuch()) {
							try {
								Log.d("MessageCenter",
										"socketio recon too over much ,pause 10s");
								Thread.sleep(10 * 1000);
							} catch (InterruptedException e) {
								Log.e("MessageCenter", "", e);
							}
						}
						messageChannel.start();
					}
				});
	}

	@Override
	protected ServiceFlow createServiceFlow() {
		return new WelberenServiceFlow(getContext(), this);
	}

	@Override
	protected Notify createNotify() {
		return new NotifyCenter(getContext());
	}

	@Override
	protected MessageChannel crateMessageChannel() {
		String uri = ServiceURL.getServiceURL();
		return new SocketIOChannel(this, "" + uri);
	}

	@Override
	public boolean sendMessage(NormalMessage message, String orderNo) {
		// The receiver is moved in the chat list before sending, so the list reflects the message
		// even if the send returns false.
		messageSession.updateChatList(message.receiver);
		return sendChatMessage.sendMessage(message, orderNo);
	}

	@Override
	public void onConnect() {
	}

	@Override
	public void startFlowByThread(boolean need_loogin) {
		Log.d("MessageCenter", "startFlowByThread");
		if (need_loogin) {
			serviceFlow.startFlowByThread(FlowConst.RELOGIN_FLOW, false,
					new FlowFinish() {
						@Override
						public void flowFinish(FlowTaskResult result,
								Object... params) {
							// A null second result slot means the relogin passed, so startup
							// carries on. Anything else is handled as a locked account: the user
							// is notified, the service state is set to 4 and the force-offline
							// broadcast is sent.
							if (result.get(1) == null)
								startFlowByThreadNoLogin();
							else {
								Log.w("MessageCenter", "userLocked");
								getNotify().notify(
										mContext.getString(R.string.userLocked));
								WelberenStatusManager
										.getInstance()
										.updateState(
												"WelberenServiceStatus", 4);
								ForeReceiver.sendRepeatBroadcast(mContext,
										ForceOfflineProcess.ACTION);
							}
						}
					});
		} else {
			startFlowByThreadNoLogin();
		}
	}

	private void startFlowByThreadNoLogin() {
		serviceFlow.startFlowByThread(FlowConst.NOLOGIN_FLOW, false,
				new FlowFinish() {
					// The channel starts and state 3 is set whatever the no-login flow returned.
					@Override
					public void flowFinish(FlowTaskResult result,
							Object... params) {
						startMessageChannel();
						WelberenStatusManager
								.getInstance()
								.updateState(
										"WelberenServiceStatus", 3);
					}
				});
	}

	@Override
	public void uploadUserStatus() {
		if (serviceFlow.isUpLoadUserStatus()) {
			Log.d("MessageCenter", "uploadUserStatus");
			serviceFlow.startFlowByThread(FlowConst.UPLOADUSERSTATUS_FLOW, true);
		}
	}

	@Override
	public void checkRelogin() {
		if (serviceFlow.isReLogin()) {
			Log.d("MessageCenter", "service runing relogin time ,relogin!");
			serviceFlow.startFlowByThread(FlowConst.RELOGIN_FLOW, true);
		}
	}

	@Override
	public void getDepartmentAndUsersLis() {
		// getDepartmentFinish works as a busy flag. It is cleared before the flow starts and set
		// again only in the finish callback, so calls made while a fetch is running are ignored.
		if (this.getDepartmentFinish) {
			Log.d("MessageCenter", "getDepartmentAndUsersLit");
			this.getDepartmentFinish = false;
			serviceFlow.startFlowByThread(
					FlowConst.getDepartmentAndUsersLis_FLOW, false,
					new FlowFinish() {

						@Override
						public void flowFinish(FlowTaskResult result,
								Object... params) {
							getDepartmentFinish = true;
						}

					});
		}
	}
	
	@Override
	public void getDepartmentAndUsersLis(final FlowFinish finish) {
		// Like the overload above, but the caller's callback gets the result. When a fetch is
		// already running, finish is never called for this request.
		if (this.getDepartmentFinish) {
			Log.d("MessageCenter", "getDepartmentAndUsersLit");
			this.getDepartmentFinish = false;
			serviceFlow.startFlowByThread(
					FlowConst.getDepartmentAndUsersLis_FLOW, false,
					new FlowFinish() {

						@Override
						public void flowFinish(FlowTaskResult result,
								Object... params) {
							getDepartmentFinish = true;
							if (finish != null)
								finish.flowFinish(result, params);
						}

					});
		}
	}

}
