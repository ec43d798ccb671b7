/*
 * A view-only variant of the group chat screen for browsing history. It reuses the parent's list
 * setup but hides the file, info, text-input and voice areas, and it installs an adapter whose
 * four send-status overrides hide their indicators. Taps on rows open local or network files,
 * request received or shared-disk files by id, or play a voice clip through the remote service.
 * Before starting a clip, it stops any clip whose path is held in playTempPath. Both resume and
 * onConnect are overridden with empty bodies.
 */
package com.galveza.android.app.ui.group;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.msg.SendFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SingleFileMsgDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.ChatMessageSelectDialog;
import com.galveza.android.business.moudle.LocalSendFileDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.media.HandlerAudioPlayerListener;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.util.JSON;

import java.io.File;

public class GroupChatHistoryActivity extends GroupChatActivity {

	@Override
	protected void initUI() {
		backBTN = (TextView) findViewById(R.id.return_button);
		groupNameText = (TextView) findViewById(R.id.titleText);
		groupNameText.setText(groupDTO.getGroupName());
		backBTN.setOnClickListener(this);

		chatRecordList = (PullToRefreshListView) findViewById(R.id.chat_record_list);
		groupAdapter = new GroupHisAdapter(this, myDTO, loader);
		chatRecordList.getRefreshableView().setAdapter(groupAdapter);
	
		
		// With these four areas gone, the screen offers no group file entry, no info entry, and no
		// way to type or record.
		findViewById(R.id.group_file).setVisibility(View.GONE);		
		findViewById(R.id.group_info).setVisibility(View.GONE);
		findViewById(R.id.chat_input_layout).setVisibility(View.GONE);
		findViewById(R.id.voice_layout).setVisibility(View.GONE);
	}

	@Override
	protected void resume() {

	}

	/**
	 * Keeps the parent's row layout, but no row shows sending progress or a status icon.
	 */
	protected final class GroupHisAdapter extends GroupAdapter {

		public GroupHisAdapter(Context context, UserDTO myDTO,
				AsynImageLoader userAvatarLoader) {
			super(context, myDTO, userAvatarLoader);
		}

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.send_msg:
			case R.id.text:
				ChatMessage chatMessage = (ChatMessage) v.getTag();
				ChatMessageSelectDialog dialog = new ChatMessageSelectDialog(GroupChatHistoryActivity.this.mContext, 
						chatMessage.type,chatMessage, GroupChatHistoryActivity.this);
				if (dialog != null) {
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.showUp();
				}
				break;
			}
			return false;
		}

		@Override
		public void inflateSendVoicceStatus(ImageView vSVoiceStatus,
				ChatMessage message) {
			vSVoiceStatus.setVisibility(View.GONE);
		}

		@Override
		public void inflateSendNetFileStatus(ProgressBar vSNFileProgress,
				ImageView vSNFileStatus, ChatMessage message) {
			vSNFileStatus.setVisibility(View.GONE);
			vSNFileProgress.setVisibility(View.GONE);
		}

		@Override
		public void inflateSendLocalFileStatus(ImageView vSLFileStatus,
				ProgressBar vSLFileprogress, ChatMessage message) {
			vSLFileStatus.setVisibility(View.GONE);
			vSLFileprogress.setVisibility(View.GONE);
		}

		@Override
		protected void inflateSendMsgStatus(ImageView vSendMsgStatus,
				ChatMessage message) {
			vSendMsgStatus.setVisibility(View.GONE);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_file_layout:
				ChatMessage message = (ChatMessage) v.getTag();
				if(message!=null){
					// The JSON is first parsed as a LocalSendFileDTO. If that yields a file name,
					// the file opens from its local path, and a false result shows the
					// non_suport_file toast. Otherwise the same JSON is reparsed as a FileNewDTO
					// and passed to FileTools.openFile.
					LocalSendFileDTO  localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
					
					if (localSendFileDTO != null && localSendFileDTO.getFilename()!= null) {
						boolean result = WelberenTools.openFile(GroupChatHistoryActivity.this, localSendFileDTO.getFilename(),
								localSendFileDTO.getPath());
						if (!result) {
							Tools.toast(GroupChatHistoryActivity.this.mContext, R.string.non_suport_file);
						}
					}
					else{
						FileNewDTO  sendNetFileDTO = JSON.<FileNewDTO>fromJsonAsObject(message.message, FileNewDTO.class);
						FileTools.openFile(GroupChatHistoryActivity.this.mContext, sendNetFileDTO, (short) 12);
					}
				}
				break;
			case R.id.receiver_net_layout:
				ChatMessage msg = (ChatMessage) v.getTag();
				// The file is requested by id under "groupfile" only when isUserOperation and
				// isReceive are both true. isOpenFile is set to true before the request.
				ReceiverFileDTO recFile = JSON.fromJsonAsObject(msg.message, ReceiverFileDTO.class);
				if(recFile.isUserOperation()){
					if(recFile.isReceive()){
						GroupChatHistoryActivity.this.isOpenFile =true;
						FileTools.getFileByFileId(recFile.getFileId(), "groupfile", GroupChatHistoryActivity.this);
					}
				}
				break;
			case R.id.rec_voice_layout:
				ChatMessage voiceMsg = (ChatMessage) v.getTag();
				// The clip's file name from the download DTO is resolved through QYFileStore to a
				// path under the current enterprise and user ids. A file that is not on disk shows
				// recordVoiceNotExist.
				SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(
						voiceMsg.message, SendFileMsgDTO.class);
				if (sendFileMsgDTO != null) {
					String filename = sendFileMsgDTO.getDownloadDTO()
							.getFileName();
					if (filename != null) {
						String savefile = new QYFileStore().getAudioChat(
								UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(), filename)
								.getNativeFile().getAbsolutePath();
						if (savefile != null) {
							try {
								File file = new File(savefile);
								if (file.exists()) {
									// The player listener is set first. Then any clip still held
									// in playTempPath is stopped and cleared, and the new path is
									// stored before playback starts. A RemoteException from any
									// service call is printed, and nothing plays.
									getWelberenService()
											.setPlayerListener(
													new HandlerAudioPlayerListener(
															GroupChatHistoryActivity.this));
									if (playTempPath != null) {
										getWelberenService().audioPlayerStop(
												playTempPath);
										playTempPath = null;
									}
									playTempPath = savefile;
									getWelberenService().audioPlayerStart(savefile);
								} else {
									Tools.toast(
											GroupChatHistoryActivity.this.mContext,
											R.string.recordVoiceNotExist);
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			case R.id.other_avator:
				// The avatar's tag must be a Long, because the cast fails for any other type; that
				// value goes to onRecord.
				onRecord((Long) v.getTag());
				break;
			case R.id.send_voice_layout:
				// For a sent voice clip, the path comes straight from the LocalSendFileDTO. A null
				// DTO or null path breaks out of the switch without playing anything.
				ChatMessage voiceMsg2 = (ChatMessage) v.getTag();
				if(voiceMsg2 != null){
					LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(voiceMsg2.message, LocalSendFileDTO.class);
					String audioPath = localSendFileDTO != null ? localSendFileDTO.getPath() : null;
					if (audioPath == null) {
						break;
					}
					try {
						File file = new File(audioPath);
						if (file.exists()) {
							getWelberenService()
									.setPlayerListener(
											new HandlerAudioPlayerListener(
													GroupChatHistoryActivity.this));
							if (playTempPath != null) {
								getWelberenService().audioPlayerStop(
										playTempPath); // 释放播放的音频
								playTempPath = null;
							}
							playTempPath = audioPath;
							getWelberenService()
									.audioPlayerStart(audioPath);
						} else {
							Tools.toast(
									GroupChatHistoryActivity.this.mContext,
									R.string.recordVoiceNotExist);
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.remind_file_icon:
				// A tag with a file id triggers a "sharedisk" fetch with isOpenFile set. A null
				// tag or null id does nothing.
				SingleFileMsgDTO   singleFileMsgDTO =(SingleFileMsgDTO) v.getTag();
				if(singleFileMsgDTO!=null){
					if(singleFileMsgDTO.getFileId()!=null){
						GroupChatHistoryActivity.this.isOpenFile =true;
						FileTools.getFileByFileId(singleFileMsgDTO.getFileId(), "sharedisk",GroupChatHistoryActivity.this);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onConnect(IWelberenService welberenService) {
		
	}
}
