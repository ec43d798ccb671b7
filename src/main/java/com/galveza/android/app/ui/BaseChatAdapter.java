/*
 * Backs a chat list view with a linked list of ChatMessage rows and draws each row from the layout
 * picked by the row's type number. The four add methods each append an optional time-line row and
 * then one content row, then invalidate the list. getView inflates a layout only when no recycled
 * view is given, looks up every child id any chat layout might hold, and calls a fill hook for
 * each view the layout actually contains. Concrete subclasses supply image loading, voice
 * duration, play buttons, receiver avatars and send-status drawing. setSenderDTO and
 * setUserAvatarLoader must be called before rows that show the sender avatar or a received-file
 * thumbnail are drawn.
 */
package com.galveza.android.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.msg.EntFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SendFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SingleFileMsgDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.viewholder.ChatViewHolder;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.LocalSendFileDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.GroupInviteDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.business.moudle.SendFileDTO;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Rows register this adapter as their click and long-click listener, with the ChatMessage (or, for
 * remind icons, a SingleFileMsgDTO) as the view tag. Because the class is abstract and declares no
 * onClick or onLongClick, concrete subclasses implement both and read the tag to find the item.
 */
public abstract class BaseChatAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {

	private Context context;
	/**
	 * Starts empty, but setChatRecord can replace it with null, which is why getCount and getItem
	 * check for null.
	 */
	private LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();
	private LayoutInflater inflater;
	private UserDTO senderDTO;
	/**
	 * Gap in milliseconds (one minute, since the same values go into new Date) between a message
	 * time and livelastime beyond which a time-line row is added.
	 */
	private static final long timeInterval = 60000;
	private AsynImageLoader loader;

	public BaseChatAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setSenderDTO(UserDTO senderDTO) {
		this.senderDTO = senderDTO;
	}

	public void setUserAvatarLoader(AsynImageLoader loader) {
		this.loader = loader;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller change the adapter's
	 * rows directly.
	 */
	public LinkedList<ChatMessage> getChatRecord() {
		return list;
	}

	/**
	 * Stores the reference without notifying the list view; the caller has to trigger a refresh.
	 */
	public void setChatRecord(LinkedList<ChatMessage> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the list without a null check, unlike getCount and getItem. The returned number must
	 * stay within 0 to 11 for recycled views to match creareContentView.
	 */
	public int getItemViewType(int position) {
		ChatMessage message = list.get(position);
		return message.type;
	};

	@Override
	public int getViewTypeCount() {
		// Types 0 to 11, as handled in creareContentView.
		return 12;
	}

	/**
	 * Each message is pushed onto the head in iteration order, so the batch ends up reversed. For
	 * example, adding [a, b, c] to [x] gives [c, b, a, x].
	 */
	public void addMessageToFirst(List<ChatMessage> chatMessages) {
		for (ChatMessage message : chatMessages) {
			list.addFirst(message);
		}
		notifyDataSetInvalidated();
	}

	/**
	 * Removes the head row, and only when more than one row is present, so a single remaining row
	 * is always kept. No refresh is triggered.
	 */
	public void deleteLast() {
		if (list.size() > 1) {
			list.removeFirst();
		}
	}

	/**
	 * Clears the rows in place without notifying the list view.
	 */
	public void deleteAll() {
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * A time-line row stamped with livelastime comes first when dto is null, or when livelastime
	 * is more than 60000 ms after dto's time. For example, dto time 1,000,000 and livelastime
	 * 1,070,000 differ by 70,000, so a row is added; a difference of exactly 60,000 adds none.
	 */
	protected void addRecevierMessage(ChatMessgeDTO dto, String message, long livelastime) {
		if (dto != null && livelastime - dto.getTime() > timeInterval) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
		} else if (dto == null) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
		}
		// The second constructor argument matches the case numbers in creareContentView: 0 for a
		// left text row, 3 for a reminder, 4 for a received file, 7 for received voice and 9 for a
		// received net file. Unknown types fall back to 0, just as a null dto does.
		if (dto == null) {
			list.add(new ChatMessage(-2, 0, message));
		} else if ("SFUpload".equals(dto.getType())) {
			list.add(new ChatMessage(-3, 3, message));
		} else if ("sendfile".equals(dto.getType())) {
			list.add(new ChatMessage(-4, 4, message, "", dto.getCode()));
		} else if ("SVoice".equals(dto.getType())) {
			list.add(new ChatMessage(-7, 7, message, "", dto.getCode(), dto.getId()));
		} else if ("SF".equals(dto.getType())) {
			// Unlike the other received rows, "SF" rows carry dto.getId() as their first argument
			// instead of a negative marker.
			list.add(new ChatMessage(dto.getId(), 9, message, "", dto.getCode(), dto.getId()));
		} else {
			list.add(new ChatMessage(-2, 0, message));
		}
		notifyDataSetInvalidated();
	}

	/**
	 * The gap is measured the other way round, dto time minus livelastime, and the time row is
	 * stamped with dto's time. For example, livelastime 1,000,000 and dto time 1,090,000 give
	 * 90,000 and add a row stamped 1,090,000. A dto time earlier than livelastime gives a negative
	 * gap and no row.
	 */
	protected void addSendMessage(ChatMessgeDTO dto, String message, long livelastime) {
		if (dto != null && dto.getTime() - livelastime > timeInterval) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(dto.getTime()))));
		} else if (dto == null) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
		}
		// Sent rows carry dto.getId() rather than a negative value when dto is set.
		if (dto == null) {
			list.add(new ChatMessage(-1, 1, message));
		} else if ("sendfile".equals(dto.getType())) {
			list.add(new ChatMessage(dto.getId(), 5, message, "", dto.getCode(), dto.getId()));
		} else if ("SVoice".equals(dto.getType())) {
			list.add(new ChatMessage(dto.getId(), 6, message, "", dto.getCode(), dto.getId()));
		} else if ("SF".equals(dto.getType())) {
			list.add(new ChatMessage(dto.getId(), 8, message, "", dto.getCode(), dto.getId()));
		} else {
			list.add(new ChatMessage(dto.getId(), 1, message));
		}
		notifyDataSetInvalidated();
	}

	/**
	 * Same time-line rule as addSendMessage, but with group type strings: "GSF" maps to 5, "GSV"
	 * to 6 and "group_invite" to 10. Every other type becomes a plain right-side text row (1).
	 */
	protected void addSendGroupMessage(ChatMessgeDTO dto, String message, long livelastime) {
		if (dto != null && dto.getTime() - livelastime > timeInterval) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(dto.getTime()))));
		} else if (dto == null) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
		}
		if (dto == null) {
			list.add(new ChatMessage(-1, 1, message));
		} else if ("GSF".equals(dto.getType())) {
			list.add(new ChatMessage(dto.getId(), 5, message, "", dto.getCode(), dto.getId()));
		} else if ("GSV".equals(dto.getType())) {
			list.add(new ChatMessage(dto.getId(), 6, message, "", dto.getCode(), dto.getId()));
		} else if ("group_invite".equals(dto.getType())) {
			// Invite rows take dto.getBody() as their text and ignore the message argument.
			// inflateInviteText later parses that body as a GroupInviteDTO.
			list.add(new ChatMessage(-1, 10, dto.getBody()));
		} else {
			list.add(new ChatMessage(dto.getId(), 1, message));
		}
		notifyDataSetInvalidated();
	}

	/**
	 * Same time-line rule as addRecevierMessage. "GSF" maps to 9 and "GSV" to 7; every other type,
	 * and a null dto, maps to 0.
	 */
	protected void addRecevierGroupMessage(ChatMessgeDTO dto, String message, long livelastime) {
		if (dto != null && livelastime - dto.getTime() > timeInterval) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
		} else if (dto == null) {
			list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
		}
		if (dto == null) {
			list.add(new ChatMessage(-2, 0, message));
		} else if ("GSF".equals(dto.getType())) {
			// Group rows also carry the sender ahead of the message.
			list.add(new ChatMessage(-4, 9, dto.getSender(), message, "", dto.getCode()));
		} else if ("GSV".equals(dto.getType())) {
			list.add(new ChatMessage(-7, 7, dto.getSender(), message, "", dto.getCode(), dto.getId()));
		} else {
			list.add(new ChatMessage(-2, 0, dto.getSender(), message));
		}
		notifyDataSetInvalidated();

	}

	@SuppressLint("InflateParams")
	private View creareContentView(int type) {
		View convertView = null;
		switch (type) {
		case 0:
			convertView = inflater.inflate(R.layout.chat_record_item_left, null);
			break;
		case 1:
			convertView = inflater.inflate(R.layout.chat_record_item_right, null);
			break;
		case 2:
			convertView = inflater.inflate(R.layout.time_line, null);
			break;
		case 3:
			convertView = inflater.inflate(R.layout.reminded_notify, null);
			break;
		case 4:
			convertView = inflater.inflate(R.layout.receiver_file, null);
			break;
		case 5:
			convertView = inflater.inflate(R.layout.send_file_chat, null);
			break;
		case 6:
			convertView = inflater.inflate(R.layout.sender_voice, null);
			break;
		case 7:
			convertView = inflater.inflate(R.layout.revice_voice, null);
			break;
		case 8:
			convertView = inflater.inflate(R.layout.send_netfile_chat, null);
			break;
		case 9:
			convertView = inflater.inflate(R.layout.receiver_net_file, null);
			break;
		case 10:
		// Invite (10) and join (11) rows share one layout, and getView tells them apart by the
		// message type.
		case 11:
			convertView = inflater.inflate(R.layout.chat_notice_line, null);
			break;
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = getItem(position);
		// A recycled convertView is reused as is. This relies on the list view passing back only
		// views created for the same getItemViewType value, so that the layout matches
		// message.type.
		if (convertView == null)
			convertView = creareContentView(message.type);

		// vTimeLine and vReciveContent both look up R.id.text. The time line's row (type 2) fills it
		// through inflateTimeLine; a text message's row through inflateRecMsg.
		TextView vTimeLine = ChatViewHolder.get(convertView, R.id.text);
		// vInviteText and vJoinText both look up R.id.notify_text, so the row type picks the
		// invite (10) or join (11) branch below.
		TextView vInviteText = ChatViewHolder.get(convertView, R.id.notify_text);
		TextView vJoinText = ChatViewHolder.get(convertView, R.id.notify_text);

		// Both avatar variables look up R.id.icon, so on a row with an icon both
		// inflateSenderAvatar and inflateRecAvatar run on the same ImageView, sender first.
		ImageView vSendAvatar = ChatViewHolder.get(convertView, R.id.icon);
		ImageView vRecAvatar = ChatViewHolder.get(convertView, R.id.icon);
		TextView vSendMsgContent = ChatViewHolder.get(convertView, R.id.send_msg);
		// The text-send status and the local-file send status both look up R.id.senderstatus, so a
		// layout holding that id gets both status hooks.
		ImageView vSendMsgStatus = ChatViewHolder.get(convertView, R.id.senderstatus);

		TextView vReciveName = ChatViewHolder.get(convertView, R.id.name);
		TextView vReciveContent = ChatViewHolder.get(convertView, R.id.text);

		LinearLayout vRLFileLayout = ChatViewHolder.get(convertView, R.id.rec_file_layout);
		ImageView vRLFileIcon = ChatViewHolder.get(convertView, R.id.rec_file_icon);
		TextView vRLFileName = ChatViewHolder.get(convertView, R.id.rec_file_name);
		TextView vRLFileStatus = ChatViewHolder.get(convertView, R.id.rec_file_statue);

		LinearLayout vSLFileLayout = ChatViewHolder.get(convertView, R.id.send_layout);
		ImageView vSLFileIcon = ChatViewHolder.get(convertView, R.id.file_icon);
		TextView vSLFileName = ChatViewHolder.get(convertView, R.id.send_file_name);
		ProgressBar vSLFileprogress = ChatViewHolder.get(convertView, R.id.progress);
		ImageView vSLFileStatus = ChatViewHolder.get(convertView, R.id.senderstatus);

		LinearLayout vRNFileLayout = ChatViewHolder.get(convertView, R.id.receiver_net_layout);
		ImageView vRNFileIcon = ChatViewHolder.get(convertView, R.id.rec_netfile_icon);
		TextView vRNFileName = ChatViewHolder.get(convertView, R.id.rec_netfile_name);
		TextView vRNFileStatus = ChatViewHolder.get(convertView, R.id.rec_netfile_status);

		LinearLayout vSNFilelayout = ChatViewHolder.get(convertView, R.id.send_net_layout);
		// The send-net icon and name share ids with the send-local ones (file_icon,
		// send_file_name). Their hooks run later in getView and write to the same views, so the
		// net hooks' results are the ones left in place.
		ImageView vSNFileIcon = ChatViewHolder.get(convertView, R.id.file_icon);
		TextView vSNFileName = ChatViewHolder.get(convertView, R.id.send_file_name);
		ProgressBar vSNFileProgress = ChatViewHolder.get(convertView, R.id.send_netfile_progress);
		ImageView vSNFileStatus = ChatViewHolder.get(convertView, R.id.send_netfile_status);

		ViewGroup vRVoiceLayout = ChatViewHolder.get(convertView, R.id.rec_voice_layout);
		TextView vRVoiceDuration = ChatViewHolder.get(convertView, R.id.rec_voice_duration);
		ImageView vRPlayBTN = ChatViewHolder.get(convertView, R.id.rec_voice_play);

		ViewGroup vSVoiceLayout = ChatViewHolder.get(convertView, R.id.send_voice_layout);
		TextView vSVoiceDuration = ChatViewHolder.get(convertView, R.id.send_voice_duration);
		ImageView vSPlayBTN = ChatViewHolder.get(convertView, R.id.send_voice_play);
		ImageView vSVoiceStatus = ChatViewHolder.get(convertView, R.id.send_voice_status);

		LinearLayout vRemindLayout = ChatViewHolder.get(convertView, R.id.remind_layout);
		ImageView vRemindFileIcon = ChatViewHolder.get(convertView, R.id.remind_file_icon);
		TextView vRemindFileName = ChatViewHolder.get(convertView, R.id.remind_file_name);

		// Time-line rows are checked first, then invite rows. Any other row whose layout holds
		// notify_text is treated as a join row, which covers type 11.
		if (vTimeLine != null && message.type == 2) {
			inflateTimeLine(vTimeLine, message);
		} else if (vInviteText != null && message.type == 10) {
			inflateInviteText(vInviteText, message);
		} else if (vJoinText != null) {
			// The join text is handled before the content block, so a notice row never reaches the
			// avatar or file hooks.
			inflateJoinText(vJoinText, message);
		} else {
			/** 文本消息头像-发送 */
			if (vSendAvatar != null) {
				// Inside this block each hook runs only when its view exists in the inflated
				// layout, so one sequence serves every content layout.
				inflateSenderAvatar(vSendAvatar);
			}

			/** 文本消息头像-接收 */
			if (vRecAvatar != null) {
				inflateRecAvatar(vRecAvatar, message);
			}

			/** 文本消息-发送 */
			if (vSendMsgContent != null) {
				inflateSendMsg(vSendMsgContent, message);
			}

			/** 文本消息状态-发送 */
			if (vSendMsgStatus != null) {
				inflateSendMsgStatus(vSendMsgStatus, message);
			}

			/** 文本消息-接收 */
			if (vReciveContent != null) {
				inflateRecMsg(vReciveContent, message);
			}
			if (vReciveName != null) {
				inflateRecName(vReciveName, message);
			}

			/** 本地文件-接收 **/
			if (vRLFileLayout != null) {
				inflateRecLocalFileLay(vRLFileLayout, message);
			}

			if (vRLFileIcon != null) {
				inflateRecLocalFileIcon(vRLFileIcon, message);
			}

			if (vRLFileName != null) {
				inflateRecLocalFileName(vRLFileName, message);
			}

			if (vRLFileStatus != null) {
				inflateRecLocalFile(vRLFileStatus, message);
			}

			/** 本地文件-发送 **/
			if (vSLFileLayout != null) {
				inflateSendLocalFileLay(vSLFileLayout, message);
			}

			if (vSLFileIcon != null) {
				inflateSendLocalFileIcon(vSLFileIcon, message);
			}

			if (vSLFileName != null) {
				inflateSendLocalFileName(vSLFileName, message);
			}

			if (vSLFileprogress != null && vSLFileStatus != null) {
				// The status hook needs both the progress bar and the status image; a layout
				// holding only one of them gets no status drawing.
				inflateSendLocalFileStatus(vSLFileStatus, vSLFileprogress, message);
			}

			/** 网络文件-接收 **/
			if (vRNFileLayout != null) {
				inflateRecNetFileLay(vRNFileLayout, message);
			}
			if (vRNFileIcon != null) {
				inflateRecNetFileIcon(vRNFileIcon, message);
			}
			if (vRNFileName != null) {
				inflateRecNetFileName(vRNFileName, message);
			}
			if (vRNFileStatus != null) {
				inflateRecNetFileStatus(vRNFileStatus, message);
			}

			/** 网络文件-发送 **/
			if (vSNFilelayout != null) {
				inflateSendNetFileLay(vSNFilelayout, message);
			}

			if (vSNFileIcon != null) {
				inflateSendNetFileIcon(vSNFileIcon, message);
			}

			if (vSNFileName != null) {
				inflateSendNetFileName(vSNFileName, message);
			}
			if (vSNFileProgress != null && vSNFileStatus != null) {
				// The argument order here is progress first and then status, the reverse of the
				// local-file status hook.
				inflateSendNetFileStatus(vSNFileProgress, vSNFileStatus, message);
			}

			/** 语音-接收 **/
			if (vRVoiceLayout != null) {
				inflateRecVoiceLay(vRVoiceLayout, message);
			}

			if (vRVoiceDuration != null) {
				inflateRecVoiceDuration(vRVoiceDuration, message);
			}

			if (vRPlayBTN != null) {
				inflateRecVoicePlayBTN(vRPlayBTN, message);
			}

			/** 语音-发送 **/
			if (vSVoiceLayout != null) {
				inflateSendVoiceLay(vSVoiceLayout, message);
			}

			if (vSVoiceDuration != null) {
				inflateSendVoiceDuration(vSVoiceDuration, message);
			}
			if (vSPlayBTN != null) {
				inflateSendVoicePlayBTN(vSPlayBTN, message);
			}
			if (vSVoiceStatus != null) {
				inflateSendVoicceStatus(vSVoiceStatus, message);
			}

			/** 信息提醒 **/
			if (vRemindLayout != null) {
				inflateRemindLay(vRemindLayout, message);
			}
			if (vRemindFileIcon != null) {
				inflateRemindFileIcon(vRemindFileIcon, message);
			}
			if (vRemindFileName != null) {
				inflateRemindFileName(vRemindFileName, message);
			}
		}
		return convertView;
	}

	protected void inflateRecVoiceDuration(TextView vRVoiceDuration, ChatMessage message) {
		// The row's message text is JSON. The received voice file name from its download part is
		// turned into a path in the audio chat store for the current enterprise and user, and that
		// path is handed to the subclass's getVoiceDuration.
		SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(message.message, SendFileMsgDTO.class);
		if (sendFileMsgDTO != null) {
			String filename = sendFileMsgDTO.getDownloadDTO().getFileName();
			String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getNativeFile()
					.getAbsolutePath();
			if (savefile != null) {
				vRVoiceDuration.setText(getVoiceDuration(savefile));
			}
		}
	}

	protected void inflateRecVoiceLay(ViewGroup vRVoiceLayout, ChatMessage message) {
		// The message is stored as the tag so the click handler can find which voice row was
		// tapped; received voice rows get no long-click.
		vRVoiceLayout.setTag(message);
		vRVoiceLayout.setOnClickListener(this);
	}

	protected void inflateSendVoiceDuration(TextView vSVoiceDuration, ChatMessage message) {
		// Sent voice rows read the duration from the local path stored in the message JSON.
		// Nothing is set when the message does not parse or the path is null, so a recycled view
		// keeps its old text.
		LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
		if (localSendFileDTO != null && localSendFileDTO.getPath() != null) {
			vSVoiceDuration.setText(getVoiceDuration(localSendFileDTO.getPath()));
		}
	}

	protected void inflateSendVoiceLay(ViewGroup vSVoiceLayout, ChatMessage message) {
		vSVoiceLayout.setTag(message);
		// Sent voice rows take both long-click and click, unlike received ones.
		vSVoiceLayout.setOnLongClickListener(this);
		vSVoiceLayout.setOnClickListener(this);
	}

	protected void inflateRemindFileName(TextView vRemindFileName, ChatMessage message) {
		EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(message.message, EntFileMsgDTO.class);
		if (entFileMsgBody != null) {
			// Only the first entry of the message list is shown.
			SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
			vRemindFileName.setText(singleFileMsgDTO.getName());
		}

	}

	protected void inflateRemindFileIcon(ImageView vRemindFileIcon, ChatMessage message) {
		EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(message.message, EntFileMsgDTO.class);
		if (entFileMsgBody != null) {
			SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
			vRemindFileIcon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(singleFileMsgDTO.getName())));
			// Unlike other rows, the tag here is the file entry rather than the ChatMessage, so
			// the click handler sees a SingleFileMsgDTO.
			vRemindFileIcon.setTag(singleFileMsgDTO);
			vRemindFileIcon.setOnClickListener(this);
		}

	}

	/**
	 * Empty hook; subclasses can override it to handle reminder rows.
	 */
	protected void inflateRemindLay(LinearLayout vRemindLayout, ChatMessage message) {
	}

	protected void inflateSendNetFileName(TextView vSNFileName, ChatMessage message) {
		// The JSON is first read as a local send. If that yields no file name, the same text is
		// read again as a FileNewDTO and the network file name is shown instead.
		LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
		if (isSendLocalFile(localSendFileDTO)) {
			vSNFileName.setText(localSendFileDTO.getFilename());
		} else {
			FileNewDTO fileDTO = JSON.fromJsonAsObject(message.message, FileNewDTO.class);
			if (fileDTO != null) {
				vSNFileName.setText(fileDTO.getFileName());

			}
		}

	}

	protected void inflateSendNetFileIcon(ImageView vSNFileIcon, ChatMessage message) {
		LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
		if (isSendLocalFile(localSendFileDTO)) {
			// Local sends load their icon through asyncLocalImage; network files use asyncNetImage
			// with smallIcon set to true.
			asyncLocalImage(localSendFileDTO, vSNFileIcon);
		} else {
			FileNewDTO fileDTO = JSON.fromJsonAsObject(message.message, FileNewDTO.class);
			if (fileDTO != null) {
				asyncNetImage(fileDTO, vSNFileIcon, true);
			}
		}

	}

	/**
	 * A message counts as a local send only when it parses as a LocalSendFileDTO and has a
	 * non-null file name.
	 */
	protected boolean isSendLocalFile(LocalSendFileDTO localSendFileDTO) {
		if (localSendFileDTO != null && localSendFileDTO.getFilename() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Called with smallIcon true when drawing a sent network file's icon; the subclass loads the
	 * image into the given view.
	 */
	public abstract void asyncNetImage(FileNewDTO fileDTO, ImageView vSNFileIcon, boolean smallIcon);

	/**
	 * Called for local sends in both the send-local and send-net icon hooks.
	 */
	public abstract void asyncLocalImage(LocalSendFileDTO localSendFileDTO, ImageView vSNFileIcon);

	protected void inflateSendNetFileLay(LinearLayout vSNFilelayout, ChatMessage message) {
		vSNFilelayout.setTag(message);
		vSNFilelayout.setOnClickListener(this);
		vSNFilelayout.setOnLongClickListener(this);
	}

	protected void inflateRecNetFileStatus(TextView vRNFileStatus, ChatMessage message) {
		// The received net-file status view is always hidden, whatever the message holds.
		vRNFileStatus.setVisibility(View.GONE);
	}

	protected void inflateRecNetFileName(TextView vRNFileName, ChatMessage message) {
		ReceiverFileDTO recFileDTO = JSON.fromJsonAsObject(message.message, ReceiverFileDTO.class);
		if (recFileDTO != null) {
			vRNFileName.setText(recFileDTO.getFileName());
		}

	}

	protected void inflateRecNetFileIcon(ImageView vRNFileIcon, ChatMessage message) {
		ReceiverFileDTO recFileDTO = JSON.fromJsonAsObject(message.message, ReceiverFileDTO.class);
		if (recFileDTO != null) {
			// The icon comes from the file type derived from the name; no thumbnail is loaded for
			// received net files.
			vRNFileIcon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(recFileDTO.getFileName())));
		}

	}

	protected void inflateRecNetFileLay(LinearLayout vRNFileLayout, ChatMessage message) {
		// Received net-file rows take clicks only, with the message as the tag.
		vRNFileLayout.setTag(message);
		vRNFileLayout.setOnClickListener(this);
	}

	protected void inflateSendLocalFileName(TextView vSLFileName, ChatMessage message) {
		LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
		if (localSendFileDTO != null) {
			vSLFileName.setText(localSendFileDTO.getFilename());
		}

	}

	protected void inflateSendLocalFileIcon(ImageView vSLFileIcon, ChatMessage message) {
		LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
		if (localSendFileDTO != null) {
			// Local file icons are always handed to the subclass, which decides how to load them.
			asyncLocalImage(localSendFileDTO, vSLFileIcon);
		}
	}

	protected void inflateSendLocalFileLay(LinearLayout vSLFileLayout, ChatMessage message) {
		vSLFileLayout.setTag(message);
		vSLFileLayout.setOnClickListener(this);
		vSLFileLayout.setOnLongClickListener(this);
	}

	protected void inflateJoinText(TextView vJoinText, ChatMessage message) {
		// The message text is rendered as HTML, the same as for time lines and text messages.
		vJoinText.setText(Html.fromHtml(message.message));
	}

	protected void inflateInviteText(TextView vInviteText, ChatMessage message) {
		GroupInviteDTO invite = JSON.fromJsonAsObject(message.message, GroupInviteDTO.class);
		// Text is set only for a user operation that was agreed. Otherwise the text is cleared.
		if (invite != null && invite.isUserOperation() && invite.isAgree()) {
			// The second format argument is an empty string, so only the user name fills the
			// invite template.
			vInviteText.setText(context.getResources().getString(R.string.group_invite_body, invite.getUser().getUserName(), ""));
		} else {
			vInviteText.setText("");
		}
	}

	protected void inflateTimeLine(TextView vTimeLine, ChatMessage message) {
		vTimeLine.setText(Html.fromHtml(message.message));
	}

	protected void inflateRecLocalFile(TextView vRLFileStatus, ChatMessage message) {
		SendFileDTO recFiles = JSON.fromJsonAsObject(message.message, SendFileDTO.class);
		if (recFiles != null) {
			// The view is made visible again, since inflateRecNetFileStatus hides a status view
			// and this one may be shown on a recycled row.
			vRLFileStatus.setVisibility(View.VISIBLE);
			vRLFileStatus.setText(getStatueText(recFiles.isUserOperation(), recFiles.isReceive()));
		}
	}

	/**
	 * Three outcomes: without a user operation the text is wait_receiver; with one, receive true
	 * gives file_received and false gives file_rejected.
	 */
	protected String getStatueText(boolean userOperation, boolean receive) {
		String statue;
		if (userOperation) {
			if (receive) {
				statue = context.getResources().getString(R.string.file_received);
			} else {
				statue = context.getResources().getString(R.string.file_rejected);
			}
		} else {
			statue = context.getResources().getString(R.string.wait_receiver);
		}
		return statue;
	}

	protected void inflateRecLocalFileName(TextView vRLFileName, ChatMessage message) {
		SendFileDTO recFiles = JSON.fromJsonAsObject(message.message, SendFileDTO.class);
		// Null or empty file lists leave the name untouched; otherwise only the first file's name
		// is shown.
		if (recFiles != null && recFiles.getMsgList() != null && !recFiles.getMsgList().isEmpty()) {
			SingleFileMsgDTO singleRecFile = recFiles.getMsgList().get(0);
			vRLFileName.setText(singleRecFile.getName());
		}
	}

	protected void inflateRecLocalFileIcon(ImageView vRLFileIcon, ChatMessage message) {
		SendFileDTO recFiles = JSON.fromJsonAsObject(message.message, SendFileDTO.class);
		if (recFiles != null && recFiles.getMsgList() != null && !recFiles.getMsgList().isEmpty()) {
			SingleFileMsgDTO singleRecFile = recFiles.getMsgList().get(0);
			// A null or empty thumbnail path shows the static file-type icon. Otherwise the
			// thumbnail loads through the avatar loader, with the type icon resource as the
			// fallback, so setUserAvatarLoader must have been called.
			if (recFiles.getThumbPath() == null || recFiles.getThumbPath().length() == 0) {
				vRLFileIcon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(singleRecFile.getName())));
			} else {
				loader.asynShowImage(vRLFileIcon, recFiles.getThumbPath(), WelberenTools.getFileTypeIconInt(context, Tools.fileType(singleRecFile.getName())));
			}
		}
	}

	/**
	 * Empty hook; subclasses can override it to handle the received local-file layout.
	 */
	protected void inflateRecLocalFileLay(LinearLayout vRLFileLayout, ChatMessage message) {

	}

	protected void inflateRecMsg(TextView vReciveContent, ChatMessage message) {
		// The tag and long-click listener let the long-click handler recover the received message.
		vReciveContent.setText(Html.fromHtml(message.message));
		vReciveContent.setTag(message);
		vReciveContent.setOnLongClickListener(this);
	}

	/**
	 * Empty hook; received sender names are drawn only by subclasses that override it.
	 */
	protected void inflateRecName(TextView vReciveContent, ChatMessage message) {
	}

	protected void inflateSendMsgStatus(ImageView vSendMsgStatus, ChatMessage message) {
		// The failure marker shows only when status equals "sendfail". Every other value,
		// including null, hides it, which also resets recycled rows.
		if (message.status != null && message.status.equals("sendfail")) {
			vSendMsgStatus.setVisibility(View.VISIBLE);
		} else {
			vSendMsgStatus.setVisibility(View.GONE);
		}
	}

	protected void inflateSendMsg(TextView vSendMsgContent, ChatMessage message) {
		// Sent text is rendered as HTML and tagged with its message for the long-click handler.
		vSendMsgContent.setText(Html.fromHtml(message.message));
		vSendMsgContent.setTag(message);
		vSendMsgContent.setOnLongClickListener(this);
	}

	//设置头像
	protected void inflateSenderAvatar(ImageView avatar) {
		// Needs both senderDTO and loader to be set. A gender of "f" picks the woman placeholder;
		// any other value, including null, picks the male one.
		loader.asynShowImage(avatar, senderDTO.getIcon(),
				"f".equals(senderDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar);
	}

	//接受、发送语音的播放按钮方法
	public abstract void inflateRecVoicePlayBTN(ImageView voicePlayBTN, ChatMessage message);
	/**
	 * Called only when the row contains send_voice_play; the received counterpart handles
	 * rec_voice_play.
	 */
	public abstract void inflateSendVoicePlayBTN(ImageView voicePlayBTN, ChatMessage message);

	//发送语音状态方法
	public abstract void inflateSendVoicceStatus(ImageView voiceStatus, ChatMessage message);

	//获取语音时长方法
	public abstract CharSequence getVoiceDuration(String savefile);

	//设置接收头像
	public abstract void inflateRecAvatar(ImageView avatar, ChatMessage message);

	//设置本地发送文件状态方法
	public abstract void inflateSendLocalFileStatus(ImageView vSLFileStatus, ProgressBar vSLFileprogress, ChatMessage message);

	//设置网络发送文件状态方法
	public abstract void inflateSendNetFileStatus(ProgressBar vSNFileprogress,ImageView vSNFileStatus, ChatMessage message);
}
