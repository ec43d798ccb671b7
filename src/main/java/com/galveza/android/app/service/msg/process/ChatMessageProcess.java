/*
 * Takes incoming chat, system, file, voice and group messages, drops those sent by the current
 * user or already stored, saves the rest through ChatProvider and surfaces each one. A message
 * goes to the chat screen whose ChatListener is registered for that sender or group; when there is
 * none, it goes to a status-bar notification and the session's visible-message count. Voice
 * messages are saved only after VoiceDownLoad reports back through onSuccess or onFail, which run
 * the same save-then-deliver steps. Registering a chat screen (onRegister) marks that sender's
 * unread rows read, queues read confirmations and resets its visible counts. Chat-list order,
 * unread counts and the user and group caches are all kept in provider storage, keyed by the
 * enterprise and user ids from UserPreferences.
 */
package com.galveza.android.app.service.msg.process;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.msg.SendFileMsgDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.service.msg.process.voice.VoiceDownLoad;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.SysMsgDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.GroupProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.message.ConfirmChatMessage;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.chat.ChatChannel;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.business.moudle.FlowMsgDTO;
import com.galveza.business.moudle.GroupApplyDTO;
import com.galveza.business.moudle.GroupInviteDTO;
import com.galveza.business.moudle.GroupsDTO;
import com.galveza.business.moudle.MemberStatus;
import com.galveza.business.moudle.NetFileDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.task.service.SingleThreadTaskService;
import com.galveza.util.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dispatches on messageType. It also acts as the ChatChannel register listener and as the
 * VoiceDownLoad callback.
 */
public class ChatMessageProcess extends TypeMessageProcess implements ChatChannel.RegisterListener,
        VoiceDownLoad.VoiceDownLoadListener {

    /**
     * Supplies the Android context, the message session (visible counts) and the notifier used
     * throughout.
     */
    private ProcessContext mContext;

    /**
     * Looks up the ChatListener per sender or group id and drops listeners whose remote call
     * fails.
     */
    private ChatChannel chatChannel;

    /**
     * Collects read confirmations for messages a listener has accepted, and for unread rows marked
     * read in onRegister.
     */
    private ConfirmChatMessage confirmChatMessage;

    /**
     * Runs voice downloads one after another on its own single thread.
     */
    private SingleThreadTaskService taskService;

    /** Voice messages whose download failed once and was queued again. */
    private final Set<NormalMessage> retriedVoices = new HashSet<NormalMessage>();

    static final String TAG = "ChatMessageProcess";

    /**
     * Takes the handled types from the caller and sets up only the task service.
     */
    public ChatMessageProcess(String... type) {
        super(type);
        taskService = new SingleThreadTaskService();
    }

    /**
     * Registers the fourteen message types handled in typeProcess and keeps the collaborators that
     * the rest of the class uses.
     */
    public ChatMessageProcess(ProcessContext mContext, ChatChannel chatChannel,
            ConfirmChatMessage confirmChatMessage) {
        super("Chat", "SFUpload", "sendfile",
                "SVoice", "SysMsg", "UserSign",
                "SF", "GroupChat", "GSF", "GSV",
                "GMApply", "GMApplyR", "GMInvite", "Flow");
        this.mContext = mContext;
        this.chatChannel = chatChannel;
        this.confirmChatMessage = confirmChatMessage;
        taskService = new SingleThreadTaskService();
    }

    /**
     * Returns true only when a registered listener accepted the message; callers use false to fall
     * back to a notification plus a visible-count update.
     */
    private boolean sendToListener(NormalMessage msg, boolean isConfirm){
        // One-to-one messages are keyed by sender; the three group types are keyed by group id, so
        // a group screen gets every member's messages.
        long msgRecId = msg.sender;
        if (msg.messageType.equals("GroupChat") || msg.messageType.equals("GSF") || msg.messageType.equals("GSV")){
            msgRecId = msg.groupId;
        }
		ChatListener listener = chatChannel.getChatListener(msgRecId);
		if (null != listener) {
			try {
				listener.onReceiver(msg);
				// The confirmation is queued only after onReceiver returns without an exception,
				// so a message that was never delivered is not confirmed.
				if (isConfirm)
					confirmChatMessage.addConfirmMessage(new ConfirmChatMessage.Entry(msg.sender, msg.sendDate));
				return true;
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
				// A listener that throws RemoteException is unregistered, so the next message for
				// this id goes straight to the notification path.
				chatChannel.unRegister(msgRecId);
			}
		}
		return false;
	}
    
    /**
     * Only offline messages are checked; a stored row with the same code marks one as a duplicate,
     * and online messages are never treated as repeats.
     */
    public boolean isRepeat(NormalMessage message) {
        if (message.offlineMessage) {
            if (new ChatProvider(mContext.getContext()).findChatDataByCode(message.code) > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean typeProcess(List<NormalMessage> messageArray) {
        if (messageArray.size() > 0) {
            for (NormalMessage msg : messageArray) {
                if (msg.messageType.equals("Chat") || msg.messageType.equals("SysMsg")
                         || msg.messageType.equals("Flow")) {
                    if (!isSelfMessgae(msg)) {
                        if (!isRepeat(msg)) {
                            saveOneChatData(msg);
                            // Moves the sender to the front of the stored chat-session order, as
                            // traced in updateChatListOrder.
                            updateChatListOrder(msg.sender);
                            if (!sendToListener(msg, true)) {
								sendToNotify(msg);
								updateVisableMsg(msg);
							}
                        }

                    }
                } else if (msg.messageType.equals("SVoice")) {
                    if (!isSelfMessgae(msg)) {
                        if (!isRepeat(msg)) {
                            // Voice messages are not saved here; the row is written in onSuccess
                            // once the audio file is downloaded.
                            downloadVoiceTask(msg);
                        }
                    }
                } else if (msg.messageType.equals("SFUpload") || msg.messageType.equals("sendfile")) {
                    if (!isSelfMessgae(msg)){
                        if (!isRepeat(msg)) {
                            saveOneChatData(msg);
                            updateChatListOrder(msg.sender);
                            // Only "sendfile" is confirmed to the sender; an "SFUpload" is
                            // delivered without a confirmation entry.
                            boolean isConfirm = msg.messageType.equals("sendfile")? true:false;
                            if (!sendToListener(msg, isConfirm)) {
								sendToNotify(msg);
								updateVisableMsg(msg);
							}                            
                        }
                    }
                } else if (msg.messageType.equals("UserSign")) {
                    if (!isSelfMessgae(msg)) {
                        if (!isRepeat(msg)) {
                            // The body is rewritten into the localized sign-in text before saving,
                            // so storage, listener and notification all see the same wording.
                            changeMsgBody(msg);
                            saveOneChatData(msg);
                            updateChatListOrder(msg.sender);
                            if (!sendToListener(msg, true)) {
								sendToNotify(msg);
								updateVisableMsg(msg);
							}
                        }
                    }
                } else if (msg.messageType.equals("SF")) {
                    if (!isSelfMessgae(msg)){
                        if (!isRepeat(msg)) {
                            updateChatListOrder(msg.sender);
                            // One "SF" message can carry several files; each becomes its own
                            // stored and delivered message with a single-file body.
                            List<NormalMessage> newMsgs = splitMessage(msg);
                            for (NormalMessage newMsg:newMsgs) {
                                saveOneChatData(newMsg);
                                if (!sendToListener(newMsg, true)) {
                                    sendToNotify(newMsg);
                                    updateVisableMsg(newMsg);
                                }
                            }
                        }
                    }
                } else if (msg.messageType.equals("GroupChat")) {
                    if (!isSelfMessgae(msg)){
                        if (!isRepeat(msg)) {
                            // Group messages keep msg.receiver as the stored receiver and do not
                            // touch the one-to-one chat-list order.
                            saveOneGroupChatData(msg);
                            if (!sendToListener(msg,true)) {
                                sendToNotify(msg);
                                updateVisableMsg(msg);
                            }                            
                        }
                    }
                } else if (msg.messageType.equals("GSV")) {
                    if (!isSelfMessgae(msg)) {
                        if (!isRepeat(msg)) {
                            downloadVoiceTask(msg);
                        }
                    }
                } else if (msg.messageType.equals("GSF")){
                    if (!isSelfMessgae(msg)){
                        if (!isRepeat(msg)) {
                            // parseFileMessage rewrites msg in place and returns the same object,
                            // so the listener below also receives the converted body.
                            NormalMessage newMsg = parseFileMessage(msg, true);
                            saveOneGroupChatData(newMsg);
                            if (!sendToListener(msg, true)) {
								sendToNotify(msg);
								updateVisableMsg(msg);
							}
                        }
  
                    }
                } else if (msg.messageType.equals("GMApplyR")) {
                    if (!isSelfMessgae(msg)) {
                        // The three group membership types skip the repeat check, so a resent
                        // offline copy is stored again.
                        saveOneGroupChatData(msg);
                        updateChatListOrder(msg.sender);
                        if (!sendToListener(msg, true)) {
							sendToNotify(msg);
							updateVisableMsg(msg);
						}
                    }
                } else if (msg.messageType.equals("GMApply")) {
                	if (!isSelfMessgae(msg)) {
                        saveOneGroupChatData(msg);
                        updateChatListOrder(msg.sender);
                        if (!sendToListener(msg, true)) {
							sendToNotify(msg);
							updateVisableMsg(msg);
						}
                	}
                } else if (msg.messageType.equals("GMInvite")) {
                	if (!isSelfMessgae(msg)) {
                        saveOneGroupChatData(msg);
                        updateChatListOrder(msg.sender);
                        if (!sendToListener(msg, true)) {
							sendToNotify(msg);
							updateVisableMsg(msg);
						}
                	}
                } 
            }
        }
        return true;
    }

    @Override
    public void updateUI() {
        List<ChatMessgeDTO> list = new ChatProvider(mContext.getContext()).queryUnReadChatByReceiver(
                UserPreferences.getUserId(), UserPreferences.getUserId());
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChatMessgeDTO chatMessgeDTO = list.get(i);
                mContext.getMessageSession().addVisableMsg(chatMessgeDTO.getSender(), chatMessgeDTO.getType());
            }
            mContext.getMessageSession().notifyChatListChange();
        }
    }

    /**
     * Builds one message per entry in the SendNetFileDTO's file list; each ReceiverFileDTO starts
     * with receive and userOperation false and takes its file type from the outer DTO.
     */
    private List<NormalMessage> splitMessage(NormalMessage msg) {
        List<NormalMessage> msgList = new ArrayList<NormalMessage>();
        SendNetFileDTO files = JSON.fromJsonAsObject(msg.messageBody,SendNetFileDTO.class);
        for (SimpleFileDTO file:files.getFiles()){
        	// A JSON round trip gives each part its own NormalMessage copy, so setting messageBody
        	// on one does not change the others or the original.
        	NormalMessage m = JSON.fromJsonAsObject(JSON.toJson(msg), NormalMessage.class);
            ReceiverFileDTO recFile = new ReceiverFileDTO();
            recFile.setReceive(false);
            recFile.setUserOperation(false);
            recFile.setFileType(files.getFileType());
            recFile.setFileId(file.getFileId());
            recFile.setFileName(file.getName());
            recFile.setParentId(file.getParentId());
            recFile.setFileSize(file.getSize());
            m.messageBody = JSON.toJson(recFile);
            msgList.add(m);
        }
        return msgList;
    }

    private NormalMessage parseFileMessage(NormalMessage msg,boolean isGroup)
    {
		NetFileDTO baseDTO = JSON.fromJsonAsObject(msg.messageBody, NetFileDTO.class);
		SimpleFileDTO file = baseDTO.getFileDTO();
		ReceiverFileDTO recFile = new ReceiverFileDTO();
		recFile.setReceive(isGroup?true:false);
		recFile.setUserOperation(isGroup?true:false);
		recFile.setFileType(file.getType());
		recFile.setFileId(file.getFileId());
		recFile.setFileName(file.getName());
		recFile.setParentId(file.getParentId());
		recFile.setFileSize(file.getSize());
		recFile.setMd5(file.getMd5());
		if (file.getCommentCount()!=null){
			recFile.setCommentCount(file.getCommentCount());
		}
		msg.messageBody = JSON.toJson(recFile);
		return msg;
    }
    
    private void changeMsgBody(NormalMessage msg) {
        // Maps the known client tokens (compared trimmed and case-insensitively) to localized
        // device names and uses any other body unchanged. The result is then placed into the
        // user_sign_tips format string.
        String msgBody = "";
        if (msg.messageBody.trim().equalsIgnoreCase("welberen_android")) {
            msgBody = mContext.getContext().getString(R.string.other) + mContext.getContext().getString(R.string.android);
        } else if (msg.messageBody.trim().equalsIgnoreCase("welberen_web")) {
            msgBody = mContext.getContext().getString(R.string.web);
        } else if (msg.messageBody.trim().equalsIgnoreCase("welberen_desktop")) {
            msgBody = mContext.getContext().getString(R.string.desktop);
        } else if (msg.messageBody.trim().equalsIgnoreCase("welberen_ipad")) {
            msgBody = mContext.getContext().getString(R.string.ipad);
        } else if (msg.messageBody.trim().equalsIgnoreCase("welberen_iphone")) {
            msgBody = mContext.getContext().getString(R.string.iphone);
        } else {
            msgBody = msg.messageBody;
        }
        msg.messageBody = String.format(mContext.getContext().getString(R.string.user_sign_tips), msgBody);
    }

    /**
     * Compares by value, so a message echoed back from another of the user's own clients is
     * ignored.
     */
    public boolean isSelfMessgae(NormalMessage msg) {
        return UserPreferences.getUserId() == msg.sender;
    }

    private void downloadVoiceTask(NormalMessage message) {
        // The body is a SendFileMsgDTO whose download part gives the URL and the file name; a body
        // that parses to null is ignored without retry.
        String message_body = message.messageBody;
        SendFileMsgDTO dto = JSON.fromJsonAsObject(message_body, SendFileMsgDTO.class);
        if (dto != null) {
            String res = dto.getDownloadDTO().getFileUrl();
            String fileName = dto.getDownloadDTO().getFileName();
            if (fileName != null) {
                // Keeps only the last path component, so the audio file is written directly into
                // the user's audio directory. Names that reduce to empty, "." or ".." end the
                // method without queuing anything.
                fileName = new File(fileName).getName();
                if (fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
                    return;
                }
            }
            String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
                    fileName).getNativeFile().getAbsolutePath();
            VoiceDownLoad downLoad = new VoiceDownLoad(res, savefile, this, message);
            // onSuccess and onFail cast their tag back to NormalMessage, matching the message
            // handed to VoiceDownLoad here.
            taskService.addFirstTask(downLoad);
        }
    }

	/**
	 * Fetches the joined groups from the server synchronously and, when the response has no error,
	 * replaces the cached group list for this enterprise and user.
	 */
	private boolean getJoinGroupList() {
		boolean result = false;
		Log.i(TAG, "getJoinGroupList");
    	BaseDTO<GroupsDTO> resultDTO = WelberenBusinessFactory.create().createGroupServer()
    			.getJoinGroupList(UserPreferences.getToken(), ParamTool.getUserJoinGroupList());
    	if (Tools.dtoNotErrorNew(resultDTO)) {
    		new GroupProvider(mContext.getContext()).clearAndInsertNew(UserPreferences.getEnterpriseId(), 
    	    		UserPreferences.getUserId(), resultDTO.getData().getGroups());
    		result = true;
    	}
		return result;
	}
	
    /**
     * Raises the unread badge for this sender and message type and asks the chat list to redraw.
     */
    private void updateVisableMsg(NormalMessage msg) {
        mContext.getMessageSession().addVisableMsg(msg.sender, msg.messageType);
        mContext.getMessageSession().notifyChatListChange();
    }

    /**
     * Builds the notification text, then posts it only when the unread query returns a list. Group
     * types and one-to-one types take separate branches with different lookups and notifier
     * arguments.
     */
    private void sendToNotify(NormalMessage msg) {
    	StringBuffer buffer = new StringBuffer();
    	if (msg.messageType.equals("GroupChat") || msg.messageType.equals("GSF") || msg.messageType.equals("GSV")) {
    		GroupDTO groupDTO = new GroupProvider(mContext.getContext()).queryGroupByGroupId(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), msg.groupId);
    		if (groupDTO == null) {
    			// The cached group list is refreshed once, and then the group is looked up again.
    			getJoinGroupList();
    			groupDTO = new GroupProvider(mContext.getContext()).queryGroupByGroupId(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), msg.groupId);
    			if (groupDTO == null) {
    				return;
    			}
    		}
			// For group messages the group's name, not the member's, prefixes the text.
			String senderName = groupDTO.getName();
			if (msg.messageType.equals("GroupChat")) {
				// The group chat body is HTML; converting it strips the markup before it is
				// appended to the text.
				Spanned msgbody = Html.fromHtml(msg.messageBody);
				buffer.append(senderName + ":" + msgbody);
			} else if (msg.messageType.equals("GSF")) {
				String notify_body = mContext.getContext().getString(R.string.sendfile);
				buffer.append(senderName + notify_body);				
			} else if (msg.messageType.equals("GSV")) {
				String notify_body = mContext.getContext().getString(R.string.sendvoice);
				buffer.append(senderName + notify_body);
			}
			// Each flag ends up equal to the matching per-group remind preference: it stays true
			// when the preference returns true and becomes false otherwise.
			boolean soundoff = true;
			boolean vibrateoff = true;
			if (!UserPreferences.getMsgRemindSoundWhiteMan(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), msg.groupId)) {
				soundoff = false;
			}
			if (!UserPreferences.getMsgRemindVibrateWhiteMan(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), msg.groupId)) {
				vibrateoff = false;
			}
			// Counts come from unread rows addressed to the group id, not to the user.
			int[] session = getMessageVisiableSeesionAndNum(msg.groupId);
			if (null != session) {
				String notifyMsg = "";
	            // A single unread session shows the message text itself; otherwise the title is
	            // the multi-chat format filled with the session count and the unread total, for
	            // example 2 sessions and 5 messages.
	            if (session[0] == 1) {
	                notifyMsg = buffer.toString();
	            } else {
	                String muti_chat_nofity = mContext.getContext().getString(R.string.muti_chat_nofity);
	                notifyMsg = String.format(muti_chat_nofity, session[0], session[1]);
	            }
	            mContext.getNotify().notify(notifyMsg, buffer.toString(), 5, null, soundoff, vibrateoff);
			}
    		
    	} else {
        UserDTO userDTO = new UserProvider(mContext.getContext()).queryUserByUserId(UserPreferences.getEnterpriseId(), msg.sender);
        // The three fixed negative sender ids get a display name from string resources instead of
        // a user lookup.
        if (msg.sender == -10086) {
            userDTO = new UserDTO();
            userDTO.setUserName(mContext.getContext().getString(R.string.system_msg));
        } else if (msg.sender == -10088) {
            userDTO = new UserDTO();
            userDTO.setUserName(mContext.getContext().getString(R.string.welberen_msg));
        } else if (msg.sender == -10000) {
            userDTO = new UserDTO();
            userDTO.setUserName(mContext.getContext().getString(R.string.approve_msg));
        } else if (userDTO == null) {
            // The cached users are refreshed once, and then the sender is looked up again.
            getDepartmentAndUsersLis();
            userDTO = new UserProvider(mContext.getContext()).queryUserByUserId(UserPreferences.getEnterpriseId(),
                    msg.sender);
            // A sender still missing after the refresh gets an empty name, so the text starts with
            // ":" or the resource text.
            if (userDTO == null) {
                userDTO = new UserDTO();
                userDTO.setUserName("");
            }
        }
        if (msg.messageType.equals("Chat") || msg.messageType.equals("SysMsg")) {
            // A chat's body is its text, as the chat screen shows it; a system message's is a SysMsgDTO.
            String msgbody = msg.messageType.equals("Chat") ? msg.messageBody : "";
            SysMsgDTO sysMsgDTO = msg.messageType.equals("Chat") ? null : JSON.fromJsonAsObject(msg.messageBody, SysMsgDTO.class);
            if (sysMsgDTO != null)
                msgbody = sysMsgDTO.getTitle();
            buffer.append(userDTO.getUserName() + ":" + msgbody);
        } else if (msg.messageType.equals("SFUpload") || msg.messageType.equals("SFNew")) {
            buffer.append(userDTO.getUserName() + mContext.getContext().getString(R.string.sfupload));
        } else if (msg.messageType.equals("sendfile")) {
            String notify_body = mContext.getContext().getString(R.string.sendfile);
            buffer.append(userDTO.getUserName() + notify_body);
        } else if (msg.messageType.equals("SVoice")) {
            buffer.append(userDTO.getUserName() + mContext.getContext().getString(R.string.sendvoice));
        } else if (msg.messageType.equals("UserSign")) {
            buffer.append(msg.messageBody);
        } else if (msg.messageType.equals("SF")){
            String notify_body = mContext.getContext().getString(R.string.sendfile);
            buffer.append(userDTO.getUserName() + notify_body);
        } else if (msg.messageType.equals("GMApply") || msg.messageType.equals("GMApplyR")){
        	GroupApplyDTO applyDTO = JSON.fromJsonAsObject(msg.messageBody, GroupApplyDTO.class);
        	StringBuffer notifyMsg = new StringBuffer();
        	if (msg.messageType.equals("GMApply")) {
        		notifyMsg.append(mContext.getContext().getResources().getString(R.string.group_apply_body, applyDTO.getUser().getUserName(), 
        				applyDTO.getGroupName()));
        	} else if (msg.messageType.equals("GMApplyR")) {
        		StringBuffer sb = new StringBuffer();
            	// A status that is neither active nor refuse leaves the verb empty in the reply
            	// text.
            	if (applyDTO.getMemberStatus().equals(MemberStatus.active.toString())) {
            		sb.append(mContext.getContext().getResources().getString(R.string.agree));
            	} else if (applyDTO.getMemberStatus().equals(MemberStatus.refuse.toString())) {
            		sb.append(mContext.getContext().getResources().getString(R.string.reject));
            	}
        		notifyMsg.append(mContext.getContext().getResources().getString(R.string.group_applyreply_body, applyDTO.getUser().getUserName(), 
        				sb.toString(), applyDTO.getGroupName()));
        		// Once the apply request is answered, its pending entry is removed from the
        		// joining-group store.
        		new GroupProvider(mContext.getContext()).deleteJoiningGroup(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), applyDTO.getGroupId());
        	}
    		buffer.append(notifyMsg);
        } else if (msg.messageType.equals("GMInvite")) {
        	GroupInviteDTO inviteDTO = JSON.fromJsonAsObject(msg.messageBody, GroupInviteDTO.class);
        	buffer.append(mContext.getContext().getResources().getString(R.string.group_invite_body, inviteDTO.getUser().getUserName(), 
    				inviteDTO.getGroupName()));
        } else if (msg.messageType.equals("Flow")){
        	// A Flow body that does not parse adds nothing, leaving an empty notification text.
        	FlowMsgDTO sysMsgDTO = JSON.fromJsonAsObject(msg.messageBody, FlowMsgDTO.class);
        	if (sysMsgDTO != null) 
        		buffer.append(userDTO.getUserName() + ":" + Html.fromHtml(sysMsgDTO.getFileName()));
        }
        int[] session = getMessageVisiableSeesionAndNum();
        if (session != null) {
            Bundle bundle = new Bundle();
            // The bundle opens the chat-list tab; with exactly one unread session it also carries
            // that sender's id as a string so that chat can be opened.
            bundle.putString("show_colleague_tab", "tab_chatlist_list");
            if (session[0] == 1) {
                bundle.putString("messages_chat",
                        msg.sender + "");
                mContext.getNotify().notify(buffer.toString(), buffer.toString(),
                        3, bundle);
            } else {
                String muti_chat_nofity = mContext.getContext().getString(R.string.muti_chat_nofity);
                mContext.getNotify().notify(String.format(muti_chat_nofity, session[0], session[1]), buffer.toString(),
                        3, bundle);
            }

        }
    }
    }

    /**
     * Returns {sessions, unread rows} for the given receiver, or null when the query returns null.
     * A session is counted each time the sender differs from the previous row: senders 5, 5, 7, 5
     * give {3, 4}.
     */
    private int[] getMessageVisiableSeesionAndNum(long receiver) {
        int[] is = null;
        List<ChatMessgeDTO> list = new ChatProvider(mContext.getContext()).queryUnReadChatByReceiver(receiver,
                UserPreferences.getUserId());
        if (list != null) {
            long seesion = -1;
            int chatSesson = 0;
            for (ChatMessgeDTO dto : list) {
                if (dto.getSender() != seesion) {
                    seesion = dto.getSender();
                    chatSesson++;
                }
            }
            is = new int[] {
                chatSesson, list.size()
            };
        }
        return is;

    }
    
    /**
     * Same counting as the receiver overload, applied to rows addressed to the current user.
     */
    private int[] getMessageVisiableSeesionAndNum() {
        int[] is = null;
        List<ChatMessgeDTO> list = new ChatProvider(mContext.getContext()).queryUnReadChatByReceiver(
                UserPreferences.getUserId(), UserPreferences.getUserId());
        if (list != null) {
            long seesion = -1;
            int chatSesson = 0;
            for (ChatMessgeDTO dto : list) {
                if (dto.getSender() != seesion) {
                    seesion = dto.getSender();
                    chatSesson++;
                }
            }
            is = new int[] {
                    chatSesson, list.size()
            };
        }
        return is;
    }
    
	/**
	 * Fetches departments and users from the server synchronously and, when the DTO carries no
	 * error, replaces both cached tables for the enterprise.
	 */
	private boolean getDepartmentAndUsersLis() {
		boolean result = false;
		Log.i(TAG, "getDepartmentAndUsersLis");
		BaseParam param = new BaseParam<>();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		DeptAndUserDTO deptAndUserDTO = WelberenBusinessFactory.create().createColleagueServer()
				.departmentAndUsersList(UserPreferences.getToken(), param);
		if (deptAndUserDTO.getError() == null) {
			new DepartmentProvider(mContext.getContext()).clearAndInsertNew(UserPreferences.getEnterpriseId(),
					deptAndUserDTO.getDeptList());
			new UserProvider(mContext.getContext()).clearAndInsertNew(UserPreferences.getEnterpriseId(),
					deptAndUserDTO.getUserList());
			result = true;
		}
		return result;
	}

    /**
     * Keeps the stored session list most-recent-first and writes only when the order changes. With
     * [3, 8, 5], receiver 5 gives [5, 3, 8]; receiver 9 gives [9, 3, 8, 5]; receiver 3 is already
     * first, so nothing is written.
     */
    protected void updateChatListOrder(long receiver) {
        List<Long> list = new ChatProvider(mContext.getContext()).getUserChatSession(
                UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
        if (list == null) {
            list = new ArrayList<Long>();
        }
        int index = list.indexOf(receiver);
        if (index != 0) {
            if (-1 == index) {
                list.add(0, receiver);
            } else if (index > 0) {
                list.remove(index);
                list.add(0, receiver);
            }
            new ChatProvider(mContext.getContext()).updateOrInsertUserChatSession(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), list);
        }
    }

    /**
     * Does nothing when no session list is stored.
     */
    public void deleteChat(long id) {
        List<Long> list = new ChatProvider(mContext.getContext()).getUserChatSession(
                UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
        if (list == null) {
            return;
        }
        // Because id is a long, this resolves to remove(Object) with a boxed Long, so it removes
        // the entry equal to id, not the element at an index.
        list.remove(id);
        new ChatProvider(mContext.getContext()).updateOrInsertUserChatSession(UserPreferences.getEnterpriseId(),
                UserPreferences.getUserId(), list);
    }

    @Override
    public void onRegister(long receiver) {
        List<ChatMessgeDTO> list = new ChatProvider(mContext.getContext()).queryUnReadChatBySender(receiver,
                UserPreferences.getUserId());
        if (list != null) {
            List<ConfirmChatMessage.Entry> entries = new ArrayList<ConfirmChatMessage.Entry>();

            for (ChatMessgeDTO dto : list) {
                entries.add(new ConfirmChatMessage.Entry(dto.getSender(), new Date(dto.getTime())));
                new ChatProvider(mContext.getContext()).updateUnRead2ReadById(dto.getId());
            }
            confirmChatMessage.addConfirmMessage(entries);
        }
        // The visible counts reset depend on the sender: -10000 clears Flow and UserSign, any
        // ordinary id clears the one-to-one chat and file types, and -10086 or -10088 clear SysMsg
        // and UserSign.
        if (receiver == -10000){
            mContext.getMessageSession().resetVisableMsg(receiver, "Flow");
            mContext.getMessageSession().resetVisableMsg(receiver, "UserSign");
        }else if (receiver != -10086 && receiver != -10088) {
            mContext.getMessageSession().resetVisableMsg(receiver, "Chat");
            mContext.getMessageSession().resetVisableMsg(receiver, "SF");
            mContext.getMessageSession().resetVisableMsg(receiver, "sendfile");
            mContext.getMessageSession().resetVisableMsg(receiver, "RDynamic");
            mContext.getMessageSession().resetVisableMsg(receiver, "SVoice");
            mContext.getMessageSession().resetVisableMsg(receiver, "SFUpload");
        } else {
            mContext.getMessageSession().resetVisableMsg(receiver, "SysMsg");
            mContext.getMessageSession().resetVisableMsg(receiver, "UserSign");
        }
        mContext.getMessageSession().notifyChatListChange();
    }

    @Override
    public void onUnRegister(long id) {
    }

    /**
     * Stores a one-to-one row with the current user as receiver and owner, marked "unreader"; the
     * return value is always true.
     */
    private boolean saveOneChatData(NormalMessage msg) {
        ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(UserPreferences.getEnterpriseId(), msg.sender,
                UserPreferences.getUserId(), msg.sendDate.getTime(), msg.messageType, msg.messageBody, "unreader",
                msg.code, UserPreferences.getUserId());
        new ChatProvider(mContext.getContext()).saveChatData(chatMessgeDTO);
        return true;
    }
    
    /**
     * Same as saveOneChatData except the receiver comes from the message, so group rows are stored
     * under the group.
     */
    private boolean saveOneGroupChatData(NormalMessage msg) {
        ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(UserPreferences.getEnterpriseId(), msg.sender,
        		msg.receiver, msg.sendDate.getTime(), msg.messageType, msg.messageBody, "unreader",
                msg.code, UserPreferences.getUserId());
        new ChatProvider(mContext.getContext()).saveChatData(chatMessgeDTO);
        return true;
    }

    @Override
    public void onSuccess(Object tag) {
        NormalMessage msg = (NormalMessage) tag;
        if (msg.messageType.equals("GSV")) {
            saveOneGroupChatData(msg);
        } else {
            saveOneChatData(msg);
            updateChatListOrder(msg.sender);
        }
		if (!sendToListener(msg, true)) {
			sendToNotify(msg);
			updateVisableMsg(msg);
		}
    }

    @Override
    public void onFail(Object tag) {
        NormalMessage msg = (NormalMessage) tag;
        // A failed download is queued once more for the same message; when that fails too, the
        // message is dropped.
        if (retriedVoices.add(msg)) {
            downloadVoiceTask(msg);
        }
    }

}
