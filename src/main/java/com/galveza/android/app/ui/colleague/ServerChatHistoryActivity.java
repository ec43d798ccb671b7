/*
 * Shows chat history fetched from the server rather than local storage, reusing
 * ChatHistoryActivity's list, adapter and file rendering. getChatList starts GetChatDataTask,
 * which asks MessageServer for one page of messages between the current user and the chat partner.
 * It converts them to ChatMessgeDTO, appends them and scrolls to the returned position. getBody
 * rewrites file messages into a LocalSendFileDTO JSON of name and path, and asyncLoadImage uses
 * those fields to choose a thumbnail or a type icon.
 */
package com.galveza.android.app.ui.colleague;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.LocalSendFileDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ChatLogParam;
import com.galveza.business.moudle.NetFileDTO;
import com.galveza.business.moudle.PagedMsgDTO;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.business.server.MessageServer;
import com.galveza.util.JSON;

import java.util.List;

public class ServerChatHistoryActivity extends ChatHistoryActivity {

	@Override
	protected void isServerChatHistory() {
		isServerChatHistory=true;
	}

	@Override
	protected void getChatList() {
		// Requests a single page: skip 0, at most 200 messages.
		new GetChatDataTask().execute(0,200);
	}
	
	private Context getContext(){
		return this;
	}

	@Override
	protected void showView() {
		// Hides the server-history entry and the clear-history button on this screen.
		serverChatHistory.setVisibility(View.GONE);
		clearChatHistoryBTN.setVisibility(View.GONE);
	}
	
	@Override
	protected void asyncLoadImage(LocalSendFileDTO localSendFileDTO, ImageView file_icon) {
		// Icon choice: category 1 gets an image thumbnail, category 4 gets a video thumbnail only
		// for mp4, and everything else, or any entry with a null path, gets the static type icon.
		int fileType = FileSupport.getSupportFile(localSendFileDTO.getFilename());
		if (localSendFileDTO.getPath() != null) {
			// The view is tagged with the same key passed to the loader, namely the path's
			// hashCode as a decimal string.
			String key = String.valueOf(localSendFileDTO.getPath().hashCode());
			// 1: 图片
			if (fileType == 1) {
				file_icon.setTag(key);
				localLoader.asynShowImage(file_icon,
						localSendFileDTO.getPath(), key,
						WelberenTools.getFileTypeIconInt(getContext(),Tools
								.fileType(localSendFileDTO.getFilename())),
						95, 95, LocalImageLoader.IMAGE_THUMBNAIL);
			// 4: 视频
			} else if (fileType == 4) {
				// Other video extensions fall back to the static type icon.
				if("mp4".equalsIgnoreCase(Tools.fileType(localSendFileDTO.getFilename()))){
					file_icon.setTag(key);
					localLoader.asynShowImage(file_icon,
							localSendFileDTO.getPath(), key,
							WelberenTools.getFileTypeIconInt(getContext(),Tools
									.fileType(localSendFileDTO.getFilename())),
							95, 95, LocalImageLoader.VIDEO_THUMBNAIL);
				}else{
					file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(),
						Tools.fileType(localSendFileDTO.getFilename())));
				}
			} else {
				file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(),
					Tools.fileType(localSendFileDTO.getFilename())));
			}
		} else {
			file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(getContext(),
				Tools.fileType(localSendFileDTO.getFilename())));
		}
		
	}
	
	@Override
	protected String getBody(ChatMessgeDTO chatMessgeDTO) {
		// "sendfile" and "DSFile" bodies hold NetFileDTO JSON. Only the file name and path are
		// kept, re-encoded as LocalSendFileDTO; other message types pass through unchanged.
		if ("sendfile".equals(chatMessgeDTO.getType())
				|| "DSFile".equals(chatMessgeDTO.getType())) {
			NetFileDTO netFileDTO = JSON.fromJsonAsObject(
					chatMessgeDTO.getBody(),
					NetFileDTO.class);
			SimpleFileDTO simpleFileDTO = netFileDTO.getFileDTO();
			LocalSendFileDTO localSendFileDTO = new LocalSendFileDTO();
			localSendFileDTO.setFilename(simpleFileDTO.getName());
			localSendFileDTO.setPath(simpleFileDTO.getPath());
			return JSON.toJson(localSendFileDTO);
		} else {
			return chatMessgeDTO.getBody();
		}
	}
	
	private class GetChatDataTask extends
	AsyncTask<Integer, Void, PagedMsgDTO> {
		
		private MessageServer messageServer = WelberenBusinessFactory.create()
				.createMessageServer();

		public GetChatDataTask() {
		}

		@Override
		protected PagedMsgDTO doInBackground(Integer... params) {
			// Parameter order is skip, then count, matching execute(0, 200).
			int skip = params[0];
			int count = params[1];
			ChatLogParam chatParam = new ChatLogParam();
			chatParam.setEntId(UserPreferences.getEnterpriseId());
			chatParam.setUserId(UserPreferences.getUserId());
			chatParam.setMax(count);
			chatParam.setSkip(skip);
			// The receiver is the chat partner and the sender is the current user.
			chatParam.setReceiverId(userDTO.getUserId());
			chatParam.setSenderId(myselfDTO.getUserId());
			return messageServer.getPagedChatHistory(
					UserPreferences.getToken(), chatParam);
			
		}
		
		@Override
		protected void onPostExecute(PagedMsgDTO pagedMsgDTO) {
			// The loading view is hidden and the pull-to-refresh is completed on both the success
			// and the error path.
			loading_view.setVisibility(View.GONE);
			if (pagedMsgDTO.getError() == null) {
				List<ChatMessgeDTO> pagedChatMessgeDTO = ParamTool
						.pagedMsgDTOToChatMessgeDTO(pagedMsgDTO);
				if (pagedChatMessgeDTO != null && pagedChatMessgeDTO.size() > 0) {
					// addChatMessageToAdapter returns the position that listViewToCurrent scrolls
					// the list to.
					int curLocation = addChatMessageToAdapter(pagedChatMessgeDTO);
					listViewToCurrent(curLocation);
				}
		}else{
			Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(pagedMsgDTO.getError()));
		}
			mPullRefreshListView.onRefreshComplete();
		}
	}
}
