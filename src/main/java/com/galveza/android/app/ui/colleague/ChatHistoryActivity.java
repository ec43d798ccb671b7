/*
 * Shows the stored one-to-one chat history between the signed-in user and the user whose id
 * arrives in the "key_receiver" extra, loading one page on open and further pages on
 * pull-to-refresh, each prepended above the rows already shown. onCreate binds the background
 * service and resolves both users. GetChatDataTask then reads 20 rows at a time from ChatProvider
 * off the main thread. addChatMessageToAdapter gives each row a view type from getWay, inserts
 * time-line rows and hands the batch to the inner Adapter. The Adapter renders ten row kinds,
 * starts audio playback through the service, and keeps a ChatTimerTask on the shared Timer that
 * re-binds the list every two seconds while a file or voice send is pending. The playback
 * callbacks store the playing path in palyvoice and refresh the list so the matching row animates,
 * and onDestroy detaches from the service and cancels the timer.
 */
package com.galveza.android.app.ui.colleague;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.msg.EntFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SendFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SingleFileMsgDTO;
import com.selrolin.welberen.dto.client.user.UserDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.LocalSendFileDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.media.AudioPlayerService;
import com.galveza.android.media.HandlerAudioPlayerListener;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.WelberenConnection;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.business.moudle.SendFileDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChatHistoryActivity extends WelberenBaseActivity implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener,
		AudioPlayerService.AudioPlayerListener{
	private String	TAG	= "ChatHistoryActivity";
	private Context	context;

	/**
	 * The other party, looked up from the intent extra; when it stays null, onCreate returns
	 * before any view or query is set up.
	 */
	protected UserDTO	userDTO;
	/**
	 * The signed-in user from UserPreferences; its id decides which rows are "mine" in getWay and
	 * is passed to the history query.
	 */
	protected UserDTO	myselfDTO;
	protected Button searchBTN;
	protected Button cancelSearchBTN;

	private UserProvider userProvider;
	private ChatProvider chatProvider;
	private TransportProvider transportProvider;
	private TextView returnBTN;
	private TextView title;
	
	//清空聊天记录
	protected Button clearChatHistoryBTN;
	/**
	 * Sixty seconds in milliseconds: a time-line row is inserted only when a message is more than
	 * this far from the current anchor time.
	 */
	private final static long timeInterval = 60 * 1000;
	/**
	 * Time of the message anchoring the current time-line group; 0 means no message has been seen
	 * yet. It is kept across pages, so an older page continues the gap check where the previous
	 * page stopped.
	 */
	private long lasttime; //显示时间间隔到分

	private WelberenConnection	   connection;

	protected PullToRefreshListView	mPullRefreshListView;
	protected AsynImageLoader		loader	= new AsynImageLoader();
	protected View loading_view;
	
	/**
	 * The one voice animation running at a time; animationSendView and animationReceiveView hold
	 * the icon it runs on, so the next start can stop it and put that icon back on its static
	 * frame.
	 */
	private AnimationDrawable animationDrawable;
	private ImageView animationSendView;
	private ImageView animationReceiveView;
	private Adapter adapter;
	
	/**
	 * Path last passed to audioPlayerStart; a new tap stops this path first, and onStoped clears
	 * it.
	 */
	private String playTempPath;

	/**
	 * isServerChatHistory runs first so the flag is set before any row is bound, and the service
	 * binding starts before the layout so it has time to connect. finish() inside getReceiverId
	 * does not end onCreate, so the null check below is what keeps init and the history query from
	 * running without a partner.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		isServerChatHistory();//是否是服务器端获取的聊天记录
		doConnect();
		setContentView(R.layout.chat_history);
		userProvider = new UserProvider(this);
		chatProvider = new ChatProvider(this);
		transportProvider = new TransportProvider(this);
		getReceiverId();
		if (userDTO == null) {
			return;
		}
		context = this;
		myselfDTO = UserPreferences.getUserDTO();
		init();
		getChatTitle();
		getChatList();
	}
	
	
	
	/**
	 * 获取聊天记录
	 */
	protected void getChatList() {
		// Skip 0 rows and read 20: the first page. GetChatDataTask takes its arguments as skip,
		// then count.
		new GetChatDataTask().execute(0,20);
	}

	/**
	 * 根据聊天对象 获取 聊天标题
	 */
	private void getChatTitle() {
		// The real name is used when it is non-null and non-empty; otherwise the user name is
		// used.
		if(userDTO.getRealName()!=null&&!"".equals(userDTO.getRealName())){
			title.setText(userDTO.getRealName());
		}else{
			title.setText(userDTO.getUserName());
		}
	}

	private void getReceiverId() {
		// -1 is the default when the extra is missing. The activity finishes in that case and also
		// when the enterprise has no local row for that id, leaving userDTO null both times.
		long receiverId = getIntent().getLongExtra("key_receiver", -1);
		if (-1 == receiverId) {
			finish();
		} else {
			userDTO = userProvider.queryUserByUserId(
					UserPreferences.getEnterpriseId(), receiverId);
			if (userDTO == null) {
				finish();
			}
		}
	}

	/**
	 * 初始化加载
	 */
	protected void init() {
		findViewById(R.id.welberen_logo).setVisibility(View.GONE);
		returnBTN = (TextView) findViewById(R.id.return_button);
		returnBTN.setVisibility(View.VISIBLE);
		title = (TextView) findViewById(R.id.titleText);
		serverChatHistory = (Button) findViewById(R.id.server_chat_history);
		serverChatHistory.setOnClickListener(this);
		// 未读信息和服务器端加载更多历史记录
		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.chat_record_list);
		clearChatHistoryBTN = (Button) findViewById(R.id.clear_chat_history);
		
		// The adapter must exist before it is attached to the list below and before
		// GetChatDataTask posts rows into it.
		adapter = new Adapter(this);

		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		clearChatHistoryBTN.setOnClickListener(this);
		returnBTN.setOnClickListener(this);
		loading_view = findViewById(R.id.loading_view);
		// Stays visible until the first GetChatDataTask finishes; onPostExecute hides it whether
		// or not rows came back.
		loading_view.setVisibility(View.VISIBLE);
		showView();
	}
	
	/**
	 * 是否显示服务器端历史记录
	 */
	protected void isServerChatHistory() {
		isServerChatHistory=false;
	}
	/**
	 * When true, send-file rows hide their progress bar and never register with the refresh timer.
	 */
	protected boolean	isServerChatHistory;
	protected Button	serverChatHistory;
	
	/** 控制 控件的显示*/
	protected void showView() {
		serverChatHistory.setVisibility(View.VISIBLE);
		clearChatHistoryBTN.setVisibility(View.VISIBLE);
	}
	/**
	 * One Timer thread shared by every ChatTimerTask. It is cancelled in onDestroy, after which
	 * nothing can be scheduled on it.
	 */
	private Timer timer = new Timer();
	/**
	 * The current polling task. getView replaces it whenever it is null or its id list is empty,
	 * because a cancelled TimerTask cannot be scheduled again.
	 */
	private ChatTimerTask chatTimerTask;
	/**
	 * Loads thumbnails for asyncImage and asyncLoadImage, keyed by md5 or path hash.
	 */
	protected LocalImageLoader localLoader = new LocalImageLoader();
	
	/**
	 * Rows live in a LinkedList in display order, top row first, and new pages go to the front.
	 * The adapter also handles clicks on the voice and file rows it binds.
	 */
	@SuppressLint("InflateParams")
	private class Adapter extends BaseAdapter implements View.OnClickListener,
			View.OnLongClickListener {
		private LinkedList<ChatMessage>	list = new LinkedList<ChatMessage>();

		private LayoutInflater				inflater;
		private Context context;

		public Adapter(Context context) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		/**
		 * Each element goes to the front in turn, so the input is reversed. With input [A, B, T]
		 * the rows become T, B, A, followed by the rows already present. The input's last element
		 * therefore ends at position 0.
		 */
		private void addMessageToFirst(List<ChatMessage> chatMessages) {
			for (ChatMessage message : chatMessages) {
				list.addFirst(message);
			}
			this.notifyDataSetInvalidated();
		}

		/**
		 * Drops the head row when more than one row exists. It runs before each page is prepended,
		 * and the head is then the time line the previous page added for its oldest message.
		 * Removing it lets the gap check continuing from lasttime decide whether a time line goes
		 * between the two pages. With zero or one row nothing is removed, as on the first load.
		 */
		private void deleteLast() {
			if (list.size() > 1) {
				list.removeFirst();
			}
		}

		/**
		 * Empties the rows and invalidates the list; it returns true in every case.
		 */
		private boolean clearData() {
			list.clear();
			this.notifyDataSetInvalidated();
			return true;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null != list ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The type is the ChatMessage type, which getWay sets or which is 2 for time lines.
		 * ListView hands getView a recycled view only from a row of the same type, which is what
		 * lets getView cast the tag to that type's holder.
		 */
		@Override
		public int getItemViewType(int position) {
			ChatMessage message = list.get(position);
			return message.type;
		}

		@Override
		public int getViewTypeCount() {
			// Ten types, one for each of cases 0 to 9 in getView.
			return 10;
		}

		/**
		 * Works in two passes. The first switch either inflates a layout and stores a new holder
		 * in its tag, or takes the holder from the recycled view. After it, one holder variable is
		 * non-null, and the if-else chain binds data for that kind, each kind parsing
		 * message.message as JSON into its own DTO.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessage message = list.get(position);
			ChatLeftUserViewHolder leftUserHolder = null;
			ChatRightSelfViewHolder rightSelfHolder = null;
			TimeLineViewHolder timeLineHolder = null;
			RemindNotifyViewHolder remindNotifyHolder = null;
			ReceiverFileViewHolder receiverFileViewHolder = null;//接受文件
			SendFileViewHolder sendFileViewHolder = null;//发送文件
			SendVoiceViewHolder sendVoiceViewHolder = null;//发送语音
			RecevieVoiceViewHolder receiveVoiceViewHolder = null;//接受语音
			SendNetFileViewHolder sendNetFileViewHolder = null; // 发送网络文件
			ReceiverNetFileViewHolder receiverNetFileViewHolder = null; // 接收网络文件
			if (convertView == null) {
				switch (message.type) {
				case 0:
					leftUserHolder = new ChatLeftUserViewHolder();
					convertView = inflater.inflate(
							R.layout.chat_record_item_left, null);
					leftUserHolder.icon = (ImageView) convertView
							.findViewById(R.id.icon);
					leftUserHolder.textView = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(leftUserHolder);
					break;
				case 1:
					rightSelfHolder = new ChatRightSelfViewHolder();
					convertView = inflater.inflate(
							R.layout.chat_record_item_right, null);
					rightSelfHolder.icon = (ImageView) convertView
							.findViewById(R.id.icon);
					rightSelfHolder.textView = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(rightSelfHolder);
					break;
				case 2:
					timeLineHolder = new TimeLineViewHolder();
					convertView = inflater.inflate(R.layout.time_line, null);
					timeLineHolder.textView = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(timeLineHolder);
					break;
				case 3: // 提醒
					remindNotifyHolder = new RemindNotifyViewHolder();
					convertView = inflater.inflate(R.layout.reminded_notify,
							null);
					remindNotifyHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					remindNotifyHolder.remind_file_icon = (ImageView) convertView
							.findViewById(R.id.remind_file_icon);
					remindNotifyHolder.remind_file_name = (TextView) convertView
							.findViewById(R.id.remind_file_name);
					convertView.setTag(remindNotifyHolder);
					break;
				case 4: // 对方 发文件
					receiverFileViewHolder = new ReceiverFileViewHolder();
					convertView = inflater.inflate(R.layout.receiver_file, null);
					receiverFileViewHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					receiverFileViewHolder.file_icon = (ImageView) convertView
							.findViewById(R.id.file_icon);
					receiverFileViewHolder.send_file_name = (TextView) convertView
							.findViewById(R.id.send_file_name);
					receiverFileViewHolder.send_file_statue = (TextView) convertView
							.findViewById(R.id.send_file_statue);
					receiverFileViewHolder.receiver_layout = (LinearLayout) convertView
					        .findViewById(R.id.receiver_layout);
					convertView.setTag(receiverFileViewHolder);
					break;
				case 5: // 自己发文件给对方
					sendFileViewHolder = new SendFileViewHolder();
					convertView = inflater.inflate(R.layout.send_file_chat, null);
					sendFileViewHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					sendFileViewHolder.file_icon = (ImageView) convertView
							.findViewById(R.id.file_icon);
					sendFileViewHolder.send_file_name = (TextView) convertView
							.findViewById(R.id.send_file_name);
					sendFileViewHolder.progress = (ProgressBar) convertView
					        .findViewById(R.id.progress);
					convertView.setTag(sendFileViewHolder);
					break;
				case 6: // 自己给对方发送语音消息
					sendVoiceViewHolder =new SendVoiceViewHolder();
					convertView = inflater.inflate(R.layout.send_voice, null);
					sendVoiceViewHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					sendVoiceViewHolder.voice_layout = (ViewGroup) convertView
							.findViewById(R.id.voice_layout);
					sendVoiceViewHolder.senderstatus = (ImageView) convertView
							.findViewById(R.id.senderstatus);
					sendVoiceViewHolder.play = (ImageView) convertView
							.findViewById(R.id.play);
					sendVoiceViewHolder.recordDuration = (TextView) convertView
							.findViewById(R.id.tv_recordDuration);
					convertView.setTag(sendVoiceViewHolder);
					break;
				case 7://对方给自己发语音消息
					receiveVoiceViewHolder =new RecevieVoiceViewHolder();
					convertView = inflater.inflate(R.layout.revice_voice, null);
					receiveVoiceViewHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					receiveVoiceViewHolder.recevie_voice_layout = (ViewGroup) convertView
							.findViewById(R.id.rec_voice_layout);
					receiveVoiceViewHolder.play = (ImageView) convertView
							.findViewById(R.id.play);
					receiveVoiceViewHolder.tv_reciveVoiceDuration = (TextView) convertView
							.findViewById(R.id.rec_voice_duration);
					convertView.setTag(receiveVoiceViewHolder);
					break;
				case 8: // 自己 发网络文件给对方
					sendNetFileViewHolder = new SendNetFileViewHolder();
					convertView = inflater.inflate(R.layout.send_netfile_chat,
							null);
					sendNetFileViewHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					sendNetFileViewHolder.file_icon = (ImageView) convertView
							.findViewById(R.id.file_icon);
					sendNetFileViewHolder.send_file_name = (TextView) convertView
							.findViewById(R.id.send_file_name);
					sendNetFileViewHolder.send_net_layout = (LinearLayout) convertView
							.findViewById(R.id.send_net_layout);
					convertView.setTag(sendNetFileViewHolder);
					break;
				case 9: // 对方 发网络文件 给自己
					receiverNetFileViewHolder = new ReceiverNetFileViewHolder();
					convertView = inflater.inflate(R.layout.receiver_net_file,
							null);
					receiverNetFileViewHolder.user_icon = (ImageView) convertView
							.findViewById(R.id.user_icon);
					receiverNetFileViewHolder.file_icon = (ImageView) convertView
							.findViewById(R.id.file_icon);
					receiverNetFileViewHolder.send_file_name = (TextView) convertView
							.findViewById(R.id.send_file_name);
					receiverNetFileViewHolder.send_file_statue = (TextView) convertView
							.findViewById(R.id.send_file_statue);
					receiverNetFileViewHolder.receiver_net_layout = (LinearLayout) convertView
							.findViewById(R.id.receiver_net_layout);
					convertView.setTag(receiverNetFileViewHolder);
					break;
				}
			} else {
				// A recycled view comes from a row of the same type, so its tag holds the holder
				// created by the matching case above.
				switch (message.type) {
				case 0:
					leftUserHolder = (ChatLeftUserViewHolder) convertView
							.getTag();
					break;
				case 1:
					rightSelfHolder = (ChatRightSelfViewHolder) convertView
							.getTag();
					break;
				case 2:
					timeLineHolder = (TimeLineViewHolder) convertView.getTag();
					break;
				case 3:
					remindNotifyHolder = (RemindNotifyViewHolder) convertView
							.getTag();
					break;
				case 4:
					receiverFileViewHolder = (ReceiverFileViewHolder) convertView
							.getTag();
					break;
				case 5:
					sendFileViewHolder = (SendFileViewHolder) convertView
							.getTag();
					break;
				case 6:
					sendVoiceViewHolder = (SendVoiceViewHolder) convertView
							.getTag();
					break;
				case 7:
					receiveVoiceViewHolder = (RecevieVoiceViewHolder) convertView
							.getTag();
					break;
				case 8:
					sendNetFileViewHolder = (SendNetFileViewHolder) convertView
							.getTag();
					break;
				case 9:
					receiverNetFileViewHolder = (ReceiverNetFileViewHolder) convertView
							.getTag();
					break;
				}
			}
			// The other party's text is rendered as HTML. The avatar comes from userDTO, with
			// woman_avatar as placeholder when gender is "f" and male_avatar otherwise; the icon's
			// tag is set to that user's id before the load is started.
			if (leftUserHolder != null) {
				leftUserHolder.icon.setTag(Long.valueOf(userDTO.getUserId()));
				leftUserHolder.textView.setText(Html.fromHtml(message.message));
				loader.asynShowImage(leftUserHolder.icon,
						userDTO.getIcon(),
						"f".equals(userDTO.getGender()) ? 
								R.drawable.woman_avatar 
								: R.drawable.male_avatar);
			} else if (rightSelfHolder != null) {
				// Same binding as the left row, but with the signed-in user's text source, id and
				// avatar.
				rightSelfHolder.textView
						.setText(Html.fromHtml(message.message));
				rightSelfHolder.icon.setTag(Long.valueOf(myselfDTO.getUserId()));
				loader.asynShowImage(rightSelfHolder.icon,
						myselfDTO.getIcon(),
						"f".equals(myselfDTO.getGender()) ? 
								R.drawable.woman_avatar 
								: R.drawable.male_avatar);
			} else if (timeLineHolder != null) {
				// The text is the formatted time that addChatMessageToAdapter put into the
				// time-line row.
				timeLineHolder.textView.setText(Html.fromHtml(message.message));
			} else if (remindNotifyHolder != null) {
				// Upload reminder: the first entry of the message list gives both the type icon
				// and the file name shown.
				EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(message.message,EntFileMsgDTO.class);
				if(entFileMsgBody!=null){
					SingleFileMsgDTO singleFileMsgDTO = (SingleFileMsgDTO) entFileMsgBody.getMsgList().get(0);
					remindNotifyHolder.remind_file_icon
							.setImageDrawable(WelberenTools.getFileTypeIcon(context,
									Tools.fileType(singleFileMsgDTO.getName())));
					remindNotifyHolder.remind_file_name.setText(singleFileMsgDTO.getName());
					remindNotifyHolder.user_icon.setTag(Long.valueOf(userDTO.getUserId()));
					loader.asynShowImage(remindNotifyHolder.user_icon,
							userDTO.getIcon(),
							"f".equals(userDTO.getGender()) ? 
									R.drawable.woman_avatar
									: R.drawable.male_avatar);
				}
			} else if (receiverFileViewHolder != null) {
				// The view is returned without binding when the JSON does not parse or carries no
				// file entries.
				SendFileDTO sendFileDTO = JSON.fromJsonAsObject(message.message,SendFileDTO.class);
				if(sendFileDTO == null || sendFileDTO.getMsgList()==null || sendFileDTO.getMsgList().isEmpty())
					return convertView;
				SingleFileMsgDTO singleFileMsgDTO = (SingleFileMsgDTO) sendFileDTO.getMsgList().get(0);
				if(singleFileMsgDTO!=null){
					// With a non-empty thumbnail path the picture loads asynchronously, with the
					// file-type icon as placeholder; otherwise the type icon is set directly.
					if(sendFileDTO.getThumbPath() != null && sendFileDTO.getThumbPath().length() != 0) {
						receiverFileViewHolder.file_icon.setTag(Long.valueOf(UserPreferences
				                .getUserId()));
					    loader.asynShowImage(receiverFileViewHolder.file_icon,
						        sendFileDTO.getThumbPath(),
						        WelberenTools.getFileTypeIconInt(context,
						                Tools.fileType(singleFileMsgDTO.getName())));
					} else {
					     receiverFileViewHolder.file_icon
						              .setImageDrawable(WelberenTools.getFileTypeIcon(context,
						                Tools.fileType(singleFileMsgDTO.getName())));
					}
					receiverFileViewHolder.send_file_name
							.setText(singleFileMsgDTO.getName());
					receiverFileViewHolder.send_file_statue.setVisibility(View.VISIBLE);
					// Waiting, received or rejected, chosen by getStatueText from the two flags.
					receiverFileViewHolder.send_file_statue
					.setText((getStatueText(sendFileDTO.isUserOperation(),sendFileDTO.isReceive())));
					
					// The row layout carries its ChatMessage so a click handler can read the
					// message back from the view.
					receiverFileViewHolder.receiver_layout.setTag(message);
					
					receiverFileViewHolder.user_icon.setTag(Long.valueOf(userDTO.getUserId()));
					receiverFileViewHolder.user_icon.setOnClickListener(this);
					loader.asynShowImage(receiverFileViewHolder.user_icon,
							userDTO.getIcon(),
							"f".equals(userDTO.getGender()) ? 
									R.drawable.woman_avatar
									: R.drawable.male_avatar);
					
				}
			} else if (sendFileViewHolder != null) {
				LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message,LocalSendFileDTO.class);
				if(localSendFileDTO!=null){
					asyncLoadImage(localSendFileDTO, sendFileViewHolder.file_icon);
					sendFileViewHolder.send_file_name.setText(localSendFileDTO.getFilename());
					loader.asynShowImage(sendFileViewHolder.user_icon,
							myselfDTO.getIcon(),
							"f".equals(myselfDTO.getGender()) ? 
									R.drawable.woman_avatar 
									: R.drawable.male_avatar);
					// Progress polling applies only to the local history; with isServerChatHistory
					// true the bar is just hidden.
					if (!isServerChatHistory) {
						// The status in the row was read when the page loaded, so the stored row
						// is re-read by dataId on every bind. A success found there hides the bar
						// without touching the timer.
						if (!"sendsucess".equals(message.status)) {
							ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
							if (dto != null && "sendsucess".equals(dto.getStatus())) {
								sendFileViewHolder.progress.setVisibility(View.GONE);
							} else {
							    // Still sending: the task id is kept in the polling list so the
							    // timer re-binds this row until it succeeds.
							    TransportDTO transportDTO = transportProvider.getTransport(localSendFileDTO.getTaskId());
								// A running task that still holds ids is reused. Otherwise a new
								// task is created, since an empty list means the previous task was
								// cancelled, and Timer.schedule rejects a cancelled task.
								if (chatTimerTask != null
										&& !chatTimerTask.taskList.isEmpty()) {
									if (!chatTimerTask.taskList.contains(Long.valueOf(localSendFileDTO.getTaskId())))
										chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
								} else {
									chatTimerTask = new ChatTimerTask();
									chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
									// Delay 0 and period 2000 ms: the task fires at once and then
									// every two seconds, each tick re-binding the visible rows
									// through mHandler.
									timer.schedule(chatTimerTask, 0, 2000);
								}
								// Both sizes are halved to fit an int for the ProgressBar: getSsize is the
								// maximum and getFsize the progress.
								if (transportDTO != null) {
									long progressMax = transportDTO.getSsize();
									long progressValue = transportDTO.getFsize();
									// Example: Ssize 5,000,000,000 and Fsize 3,000,000,000. One
									// shift gives 2,500,000,000, still above Integer.MAX_VALUE
									// (2,147,483,647); a second shift gives 1,250,000,000 and
									// 750,000,000, so the bar still shows 60%. Sizes that already
									// fit are not shifted, and Math.min caps the progress if Fsize
									// is larger than Ssize.
									while (progressMax > Integer.MAX_VALUE) {
										progressMax >>= 1;
										progressValue >>= 1;
									}
									sendFileViewHolder.progress
											.setVisibility(View.VISIBLE);
									sendFileViewHolder.progress
											.setMax((int) progressMax);
									sendFileViewHolder.progress
											.setProgress((int) Math.min(progressValue, Integer.MAX_VALUE));
								}
								
								
							}
						} else {
							// Sent: this id leaves the polling list, and when the list empties,
							// cancel stops the two-second refresh. A later pending row then
							// creates a fresh task.
							if (chatTimerTask != null && chatTimerTask.taskList.contains(Long.valueOf(localSendFileDTO.getTaskId()))) {
								chatTimerTask.taskList.remove(Long.valueOf(localSendFileDTO.getTaskId()));
								if (chatTimerTask.taskList.isEmpty()) {
									chatTimerTask.cancel();
								}
							}
							sendFileViewHolder.progress.setVisibility(View.GONE);
						}
					} else {
						sendFileViewHolder.progress.setVisibility(View.GONE);
					}
				}
			} else if (sendVoiceViewHolder != null) {
				// A voice row sent by the signed-in user: the layout carries the message and
				// handles the tap that plays it.
				LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message,LocalSendFileDTO.class);
				if(localSendFileDTO!=null){
					sendVoiceViewHolder.voice_layout.setTag(message);
					sendVoiceViewHolder.voice_layout.setOnClickListener(this);
					
					if(localSendFileDTO.getPath()!=null){
						// The duration is read from the file on every bind through
						// getRecordDuration, on the calling thread.
						sendVoiceViewHolder.recordDuration.setText(getRecordDuration(localSendFileDTO.getPath()));
					}
					// palyvoice holds the path onStarted reported, and only the row whose path
					// matches switches to the animated drawable.
					if(palyvoice!=null&&localSendFileDTO.getPath().equals(palyvoice)){
						sendVoiceViewHolder.play.setImageResource(R.anim.voice_white_play);
						// Before the new animation starts, the old one is stopped and its icon
						// returned to the static last frame, so at most one row animates.
						if(animationDrawable!=null){
							animationDrawable.stop();
							if(animationSendView!=null){
								animationSendView.setImageResource(R.drawable.voice_white_play3);
								animationSendView = null;
							}
							if(animationReceiveView!=null){
								animationReceiveView.setImageResource(R.drawable.voice_play3);
								animationReceiveView = null;
							}
						}
						try {
							// getDrawable yields an AnimationDrawable only after the anim resource
							// was set above; if the cast or start throws, the row keeps whatever
							// image it has.
							animationDrawable = (AnimationDrawable) sendVoiceViewHolder.play.getDrawable();
							animationDrawable.start();
							animationSendView = sendVoiceViewHolder.play;
						} catch(Exception e) {
							
						}
					}else{
						sendVoiceViewHolder.play.setImageResource(R.drawable.voice_white_play3);
					}
					loader.asynShowImage(sendVoiceViewHolder.user_icon,
					       myselfDTO.getIcon(), 
							"f".equals(myselfDTO.getGender())?
							R.drawable.woman_avatar
							:R.drawable.male_avatar);
					
					// Same status polling as file rows, with one extra branch: a stored "sendfail"
					// shows the failure mark and attaches the long-click listener. Unlike file
					// rows, this runs regardless of isServerChatHistory.
					if (!"sendsucess".equals(message.status)) {
						ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
						
						if (dto != null && "sendsucess".equals(dto.getStatus())) {
							sendVoiceViewHolder.senderstatus.setVisibility(View.GONE);
						}else if(dto != null && "sendfail".equals(dto.getStatus())){
							sendVoiceViewHolder.senderstatus.setVisibility(View.VISIBLE);
							sendVoiceViewHolder.voice_layout.setOnLongClickListener(this);
						}else{
							sendVoiceViewHolder.senderstatus.setVisibility(View.GONE);
							if (chatTimerTask != null && !chatTimerTask.taskList.isEmpty()) {
								if (!chatTimerTask.taskList.contains(Long.valueOf(localSendFileDTO.getTaskId())))
									chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
							} else {
								chatTimerTask = new ChatTimerTask();
								chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
								timer.schedule(chatTimerTask, 0, 2000);
							}
						}
					} else {
						if (chatTimerTask != null && chatTimerTask.taskList.contains(Long.valueOf(localSendFileDTO.getTaskId()))) {
							chatTimerTask.taskList.remove(Long.valueOf(localSendFileDTO.getTaskId()));
							if (chatTimerTask.taskList.isEmpty()) {
								chatTimerTask.cancel();
							}
						}
					}
				}
			} else if (receiveVoiceViewHolder != null) {
				// A voice row from the other party. The file played is the local audio-chat copy
				// named by the download DTO, found through QYFileStore for the current enterprise
				// and user; both the duration and the palyvoice match use its absolute path.
				SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(message.message,SendFileMsgDTO.class);
				if(sendFileMsgDTO!=null){
					receiveVoiceViewHolder.recevie_voice_layout.setTag(message);
					receiveVoiceViewHolder.recevie_voice_layout.setOnClickListener(this);
					String filename=sendFileMsgDTO.getDownloadDTO().getFileName();
					String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(),UserPreferences.getUserId(), filename).getNativeFile().getAbsolutePath();
						if(savefile!=null)
						receiveVoiceViewHolder.tv_reciveVoiceDuration.setText(getRecordDuration(savefile));
						if(filename!=null&&palyvoice!=null){
							if(savefile!=null&&savefile.equals(palyvoice)){
								receiveVoiceViewHolder.play.setImageResource(R.anim.voice_play);
								if(animationDrawable!=null){
									animationDrawable.stop();
									if(animationSendView!=null){
										animationSendView.setImageResource(R.drawable.voice_white_play3);
										animationSendView =null;
									}
									if(animationReceiveView!=null){
										animationReceiveView.setImageResource(R.drawable.voice_play3);
										animationReceiveView=null;
									}
								}
								try {
									animationDrawable = (AnimationDrawable) receiveVoiceViewHolder.play.getDrawable();
									animationDrawable.start();
									animationReceiveView = receiveVoiceViewHolder.play;
								} catch (Exception e) {
									
								}
							}else{
								receiveVoiceViewHolder.play.setImageResource(R.drawable.voice_play3);
							}
						}else{
							receiveVoiceViewHolder.play.setImageResource(R.drawable.voice_play3);
						}
					loader.asynShowImage(receiveVoiceViewHolder.user_icon,
				       userDTO.getIcon(), 
							"f".equals(userDTO.getGender())?
							R.drawable.woman_avatar
							:R.drawable.male_avatar);
				}
				
			} else if (receiverNetFileViewHolder != null) {
				// Any exception while parsing or binding is swallowed, and the row keeps whatever
				// the recycled view showed.
				try {
					ReceiverFileDTO recFileDTO = JSON.fromJsonAsObject(message.message,
							ReceiverFileDTO.class);
					if(recFileDTO!=null){
						loader.asynShowImage(receiverNetFileViewHolder.user_icon,
								userDTO.getIcon(), 
								"f".equals(userDTO.getGender())?
								R.drawable.woman_avatar
								:R.drawable.male_avatar);
						receiverNetFileViewHolder.file_icon
								.setImageDrawable(WelberenTools.getFileTypeIcon(context,
										Tools.fileType(recFileDTO.getFileName())));
						receiverNetFileViewHolder.send_file_name.setText(recFileDTO.getFileName());
						receiverNetFileViewHolder.send_file_statue
							.setText(getStatueText(recFileDTO.isUserOperation(),recFileDTO.isReceive()));
					}
				} catch (Exception e) {
				    
				}
			} else if (sendNetFileViewHolder != null) {

				try {
					// Same swallowing as the received case. asyncImage is called with preview
					// true, so images and mp4 videos show a server thumbnail.
					FileNewDTO fileDTO = JSON.fromJsonAsObject(message.message,FileNewDTO.class);
					if(fileDTO!=null){
						loader.asynShowImage(sendNetFileViewHolder.user_icon,
								myselfDTO.getIcon(), 
								"f".equals(myselfDTO.getGender())?
										R.drawable.woman_avatar
										:R.drawable.male_avatar);
						
						asyncImage(fileDTO, sendNetFileViewHolder.file_icon, true);
						
						sendNetFileViewHolder.send_file_name.setText(fileDTO.getFileName());
					}
				} catch (Exception e) {
				}
			}
			return convertView;
		}

		/**
		 * Each holder caches the child views of one inflated layout and is stored as that layout's
		 * tag.
		 */
		private class ChatLeftUserViewHolder {
			private ImageView	icon;
			private TextView	textView;
		}

		private class ChatRightSelfViewHolder {
			private ImageView	icon;
			private TextView	textView;
		}

		private class TimeLineViewHolder {
			private TextView	textView;
		}

		private class RemindNotifyViewHolder {
			private ImageView	user_icon;
			private ImageView	remind_file_icon;
			private TextView	remind_file_name;
		}

		private class ReceiverFileViewHolder {
			private ImageView	user_icon;
			private ImageView	file_icon;
			private TextView	send_file_name;
			private TextView	send_file_statue;
			private LinearLayout receiver_layout;
		}

		private class SendFileViewHolder {
			private ImageView user_icon;
			private ImageView file_icon;
			private TextView send_file_name;
			private ProgressBar progress;
		}

		// 发送语音消息
		private class SendVoiceViewHolder {
			private ViewGroup		voice_layout;
			private ImageView		user_icon;
			private ImageView		senderstatus;
			private ImageView		play;
			private TextView		recordDuration; // 语音长度
		}

		// 接受语音消息
		private class RecevieVoiceViewHolder {
			private ViewGroup recevie_voice_layout;
			private ImageView user_icon;
			private ImageView play;
			private TextView tv_reciveVoiceDuration;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning false leaves the long press unconsumed.
			return false;
		}

		@Override
		public void onClick(View v) {
			ChatMessage message = null;
			switch(v.getId()) {
			case R.id.send_layout :
				message = (ChatMessage)v.getTag();
				if(null!=message){
					LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message,LocalSendFileDTO.class);
					// Opens the local file by name and path; a false result means no viewer was
					// found, and a toast says the type is unsupported.
					boolean result = WelberenTools.openFile((Activity)context, localSendFileDTO.getFilename(),localSendFileDTO.getPath());
					if (!result) {
						Tools.toast(context, R.string.non_suport_file);
					}
				}
				break;
			case R.id.send_net_layout:
				FileNewDTO  sendNetFileDTO = (FileNewDTO) v.getTag();
				FileTools.openFile(context, sendNetFileDTO);
				break;
			// Plays the user's own recording. A DTO that does not parse or a null path simply ends
			// the case.
			case R.id.voice_layout:
				message = (ChatMessage)v.getTag();
				if(null!=message){
					LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message,LocalSendFileDTO.class);
					String audioPath = localSendFileDTO != null ? localSendFileDTO.getPath() : null;
					if (audioPath == null) {
						break;
					}
					try {
						File file = new File(audioPath);
						if (file.exists()) {	
							// A listener built from this activity is registered before each start,
							// and then any earlier playback is stopped.
							getWelberenService().setPlayerListener(new HandlerAudioPlayerListener(ChatHistoryActivity.this));
							// Stopping the previous path first means a second tap, even on the
							// same row, restarts playback instead of overlapping it.
							if(playTempPath!=null){
								getWelberenService().audioPlayerStop(playTempPath);
								playTempPath = null;
							}
							playTempPath = audioPath;
		                    getWelberenService().audioPlayerStart(audioPath);
						}else {
							Tools.toast(context,R.string.recordVoiceNotExist );
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				break;
			// Same sequence for a received voice, using the stored copy from QYFileStore; a
			// missing file shows a toast.
			case R.id.rec_voice_layout:
				 message = (ChatMessage)v.getTag();
				SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(message.message,SendFileMsgDTO.class);
				if(sendFileMsgDTO != null) {
					String filename=sendFileMsgDTO.getDownloadDTO().getFileName();
					if(filename != null){
						String savefile = new QYFileStore()
							.getAudioChat(UserPreferences.getEnterpriseId(),UserPreferences.getUserId(), filename).getNativeFile().getAbsolutePath();
						if(savefile != null) {
							try {
								File file = new File(savefile);
								if (file.exists()) {
									getWelberenService().setPlayerListener(new HandlerAudioPlayerListener(ChatHistoryActivity.this));
									//连续点击播放, 第一次播放没完成,停止第一次播放
									if(playTempPath != null) {
										getWelberenService().audioPlayerStop(playTempPath);
										playTempPath =null;
									}
									playTempPath = savefile;
									getWelberenService().audioPlayerStart(savefile);
								} else {
									Tools.toast(context,R.string.recordVoiceNotExist );
								}
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}
				break;
			}
		}

		private class ReceiverNetFileViewHolder {
			private ImageView user_icon;
			private ImageView file_icon;
			private TextView send_file_name;
			private TextView send_file_statue;
			private LinearLayout receiver_net_layout;
		}

		private class SendNetFileViewHolder {
			private ImageView user_icon;
			private ImageView file_icon;
			private TextView send_file_name;
			private LinearLayout send_net_layout;
		}
	}
	
	/**
	 * When userOperation is false the result is "waiting" whatever receive is; when it is true,
	 * receive picks "received" or "rejected".
	 */
	private String getStatueText(boolean userOperation,boolean receive) {
		String statue = "";
		if(userOperation){
			if(receive){
				statue = getString(R.string.file_received);
			}else{
				statue = getString(R.string.file_rejected);
			}
		}else{
			statue = getString(R.string.wait_receiver) ;
		}
		return statue;
	}
	
	@Override
    protected void onDestroy() {
        
		unbindService();
		timer.cancel();
        super.onDestroy();
	}
	/**
	 * The chat-list listener is cleared and playback stopped while the service is still reachable.
	 * Once connection is null getWelberenService returns null, so these calls must come first. A
	 * RemoteException is logged and unbinding still happens.
	 */
	private void unbindService() {
		if(null!=connection){
			try {
				IWelberenService service = getWelberenService();
				if (service != null) {
					service.setChatListChangeListener(null);
					service.audioPlayerStop("");
				}
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
			connection.unbindService();
			connection = null;
		}
	}

	@Override
	public void onRefresh() {
		// The adapter's rows other than time lines are counted as the number of rows to skip.
		// 20 is the page size, the same as in getChatList.
		int stored = 0;
		for (ChatMessage m : adapter.list) {
			if (m.type != 2) {
				stored++;
			}
		}
		// Example: 20 messages and 3 time lines in the adapter give a skip of 20, so rows 20 to 39
		// of the stored history are requested next.
		new GetChatDataTask().execute(stored,20);
	}

	/**
	 * doInBackground runs off the main thread and takes (skip, count); onPostExecute runs on the
	 * main thread and updates the adapter.
	 */
	private class GetChatDataTask extends AsyncTask<Integer, Void, List<ChatMessgeDTO>>{
		
		@Override
		protected List<ChatMessgeDTO> doInBackground(Integer... params) {
			int skip = params[0];
			int count = params[1];
			// The signed-in user's id is passed in both of the first two user positions, and the
			// other party's id in the third.
			return chatProvider
					.getChatHistroy(UserPreferences.getEnterpriseId(),
							myselfDTO.getUserId(),
							myselfDTO.getUserId(), userDTO.getUserId(),skip,count);
		}
		
		@Override
		protected void onPostExecute(List<ChatMessgeDTO> result) {
			// The loading view and the pull header are reset even on a null or empty result. An
			// empty result adds nothing, which keeps addChatMessageToAdapter, whose list.get(0)
			// needs at least one row, from running.
			loading_view.setVisibility(View.GONE);
			if (null != result && result.size() > 0) {
				int curLocation = addChatMessageToAdapter(result);
				listViewToCurrent(curLocation);
			}
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Selects the row at curLocation + 1 so the list lands at the border between the prepended
	 * rows and those already shown.
	 */
	protected void listViewToCurrent(int curLocation) {
		mPullRefreshListView.getRefreshableView().setSelection(
				curLocation + 1);
	}

	/**
	 * Walks the result from its last element to its first, adding a ChatMessage for each row and
	 * inserting a time line where the gap from lasttime exceeds a minute. A closing time line is
	 * appended at the end, and the batch is prepended through addMessageToFirst, which reverses
	 * it. The list must be non-empty. The return value counts time lines too and becomes the
	 * scroll position.
	 */
	protected int addChatMessageToAdapter(List<ChatMessgeDTO> list) {
		adapter.deleteLast();
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		for(int i=list.size()-1;i>=0;i--){
			ChatMessgeDTO dto = list.get(i);
			// The very first message seen (lasttime 0) only sets the anchor, with no time line.
			if(lasttime==0){
				lasttime = dto.getTime();
			}else{
				// Example: anchor 10:05:00 and next row 10:04:30 gives 30 s, so no line is added
				// and the anchor stays. A row at 10:03:50 then gives 70 s, over 60 s, so a time
				// line labelled with the anchor time 10:05 is added before it and the anchor
				// becomes 10:03:50. Gaps are measured from the anchor, not from the neighbouring
				// row.
				if ((lasttime - dto.getTime()) > timeInterval) {
					String message=DateUtil.dateFormart(new Date(lasttime));
				    lasttime = dto.getTime();
					// 时间线
					ChatMessage chatMessage = new ChatMessage(-1L, 2, message);
					messages.add(chatMessage);
				}
			}
			ChatMessage chatMessage = new ChatMessage(dto.getId(),
					getWay(dto),getBody(dto),dto.getStatus(),dto.getCode());
			messages.add(chatMessage);
		}
		// The closing time line carries the time of list.get(0). After the reversal it becomes the
		// top row, which deleteLast removes when the next page arrives.
		ChatMessgeDTO dto = list.get(0);
        String message=DateUtil.dateFormart(new Date(dto.getTime()));
        ChatMessage chatMessage = new ChatMessage(-1L, 2, message);
        messages.add(chatMessage);
		adapter.addMessageToFirst(messages);
		return messages.size();
	}
	
	protected String getBody(ChatMessgeDTO dto) {
	    return dto.getBody();
    }
	// 返回 Adapter 中的视图类型
	private int getWay(ChatMessgeDTO dto) {
	    if(dto.getSender() == userDTO.getUserId()){
			if("SFUpload".equals(dto.getType())){
				return 3;
			}else if("sendfile".equals(dto.getType()) || "DSFile".equals(dto.getType())){
				return 4;
			}else if("SVoice".equals(dto.getType())){
				return 7;
			}else if("SF".equals(dto.getType())) {
			    return 9;
			}
			
			return 0;
		}else{
			if(dto.getSender() == myselfDTO.getUserId()){
				if("sendfile".equals(dto.getType()) || "DSFile".equals(dto.getType())){
					return 5;
				}else if("SVoice".equals(dto.getType())){
					return 6;
				}else if("SF".equals(dto.getType())) {
				    return 8;
				}
				return 1;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		
		// The server-history button forwards the same key_receiver extra, so that screen shows the
		// same partner.
		switch (v.getId()) {
			case R.id.return_button:
				finish();
				break;
			case R.id.clear_chat_history:
				clearChatHistory();
				break;
			case R.id.server_chat_history:
				Intent it=new Intent(ChatHistoryActivity.this,ServerChatHistoryActivity.class);
				it.putExtra("key_receiver", userDTO.getUserId());
				startActivity(it);
				break;
		}
	}

	@Override
	public void onCompletion(String filename) {
		Log.e("ChatFragment", "onCompletion:" + filename);
		palyvoice=null;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Path the playback service last reported as started, or null when nothing plays; getView
	 * compares it with each voice row's path.
	 */
	private String palyvoice;

	@Override
	public void onError(String filename) {
		Log.e("ChatFragment", "onError:" + filename);
		palyvoice=null;
		adapter.notifyDataSetChanged();
		Tools.toast(ChatHistoryActivity.this,R.string.player_error );
	}

	@Override
	public void onStarted(String filename) {
		Log.e("ChatFragment", "onStarted:" + filename);
		palyvoice=filename;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onStoped(String filename) {
		// Besides resetting the animation, this clears playTempPath so the next tap has no earlier
		// path to stop.
		Log.e("ChatFragment", "onStoped:" + filename);
		palyvoice=null;
		adapter.notifyDataSetChanged();
		playTempPath = null;
	}	
	
	/**
	 * 清空聊天记录
	 */
	private void clearChatHistory() {
		final AlertButtonDialog dialog=new AlertButtonDialog(this, getString(R.string.clear_chat_history),getString(R.string.confirm_clear_chat_history));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				chatProvider.clearChatHistroy(UserPreferences.getEnterpriseId(), userDTO.getUserId(), myselfDTO.getUserId());
				adapter.clearData();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	

	
	
	  /**
	   * taskList holds the task ids of sends still pending; getView adds and removes them. run
	   * executes on the Timer thread and only posts message 2, so the adapter refresh happens on
	   * mHandler's thread.
	   */
	  public class ChatTimerTask extends TimerTask {
			List<Long> taskList = new ArrayList<Long>();
			
			@Override
			public void run() {
				if (!taskList.isEmpty()) {
					mHandler.sendEmptyMessage(2);
				}
			}
		}
		
		/**
		 * Built during field initialisation on the main thread, so the no-argument Handler uses
		 * the main looper. Message 2 re-binds the rows, which rereads send status and progress.
		 */
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 2:
					adapter.notifyDataSetChanged();
					break;
				}
			}
		};
	
		/**
		 * Last duration computed by getRecordDuration, in milliseconds and formatted; both are
		 * overwritten on every call.
		 */
		private String formatDuration;
		long duration;
		
		/**
		 * 获取语音录音长度
		 * 
		 * @param voice_file
		 *            录音文件路径
		 * @return String 时长
		 */
		private String getRecordDuration(String voice_file) {
			
			File file = new File(voice_file);
			if (file.exists()) {
				MediaPlayer mp = MediaPlayer.create(this, Uri.parse(voice_file));
				if (mp != null) {
					duration = mp.getDuration();
					mp.reset();
					mp.release();
				}else{
					duration=0;
				}
			}else{
				duration=0;
			}
			Log.i("info", "duration:" + duration);
			formatDuration = DateUtil.longToTimeFormat(duration);
			return formatDuration;
		}
		
		
		/**
		 * FileSupport type 1 is an image and 4 a video. With preview on, the thumbnail comes from
		 * the server address plus the DTO's thumb path, is scaled to 95 by 95, and uses the md5 as
		 * both view tag and cache key, with the file-type icon as placeholder. Video thumbnails
		 * are used only when the type check yields mp4; every other case gets the static type
		 * icon.
		 */
		public void asyncImage(FileNewDTO sendNetFileDTO, ImageView file_icon,
				boolean preview) {
			int fileType = FileSupport.getSupportFile(sendNetFileDTO
					.getFileName());
			// 1: 图片, 4: 视频
			if (fileType == 1) {
				if (preview) {
					String md5 = sendNetFileDTO.getMd5();
					file_icon.setTag(md5);
					localLoader.asynShowImage(
							file_icon,
							new ResourceServer(ServiceURL.getServiceURL())
									.getServerAddress()
									+ sendNetFileDTO.getThumb(),
							md5,
							WelberenTools.getFileTypeIconInt(context,
									Tools.fileType(sendNetFileDTO.getFileName())),
							95,95, LocalImageLoader.IMAGE_THUMBNAIL);
				} else {
					file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(
							context,
							Tools.fileType(sendNetFileDTO.getFileName())));
				}
			} else if (fileType == 4) {
				if (preview
						&& "mp4".equalsIgnoreCase(Tools.fileType(Tools
								.fileType(sendNetFileDTO.getFileName())))) {
					String md5 = sendNetFileDTO.getMd5();
					file_icon.setTag(md5);
					localLoader.asynShowImage(
							file_icon,
							new ResourceServer(ServiceURL.getServiceURL())
									.getServerAddress()
									+ sendNetFileDTO.getThumb(),
									md5,
							WelberenTools.getFileTypeIconInt(context,
									Tools.fileType(sendNetFileDTO.getFileName())),
									95,95, LocalImageLoader.VIDEO_THUMBNAIL);
				} else {
					file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(
							context,
							Tools.fileType(sendNetFileDTO.getFileName())));
				}
			} else {
				file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context,
						Tools.fileType(sendNetFileDTO.getFileName())));
			}
		}
		
		
		protected void asyncLoadImage(LocalSendFileDTO localSendFileDTO,
				ImageView file_icon) {
			// Cache key: the path's hash code as a decimal string when a path exists, otherwise
			// the file name. For example, a null path with file name "a.jpg" gives the key
			// "a.jpg".
			int fileType = FileSupport.getSupportFile(localSendFileDTO.getFilename());
			String md5 = localSendFileDTO.getPath();
			if(md5 != null) {
				md5 = String.valueOf(localSendFileDTO.getPath().hashCode());
			}
            if(md5 == null) {
            	md5 = localSendFileDTO.getFilename();
            }
			// Images and mp4 videos get a 95 by 95 thumbnail read from the local path, with the
			// type icon as placeholder; other files get the type icon directly.
			if(fileType==1) {
				file_icon.setTag(md5);
				localLoader.asynShowImage(file_icon,localSendFileDTO.getPath() ,md5,
						WelberenTools.getFileTypeIconInt(this, Tools.fileType(localSendFileDTO.getFilename())),
						95,95, LocalImageLoader.IMAGE_THUMBNAIL);
			}else if(fileType==4){
				if("mp4".equalsIgnoreCase(Tools.fileType(localSendFileDTO.getFilename()))){
					file_icon.setTag(md5);
					localLoader.asynShowImage(file_icon,localSendFileDTO.getPath() ,md5,
							WelberenTools.getFileTypeIconInt(this, Tools.fileType(localSendFileDTO.getFilename())),
							95,95, LocalImageLoader.VIDEO_THUMBNAIL);
				}else{
					file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(localSendFileDTO.getFilename())));
				}
			}else {
				file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(this, Tools.fileType(localSendFileDTO.getFilename())));
			}
		}

		/**
		 * Binds during onCreate, before the layout is set. getWelberenService returns null until the
		 * connection reports it is connected.
		 */
		private void doConnect() {
			connection = new WelberenConnection(this, this);
			connection.bindService();
		}
		
		@Override
		public IWelberenService getWelberenService() {
			if(connection != null && connection.isConnect()){
				return connection.getService();
			}
			return null;
		}
}
