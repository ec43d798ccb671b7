/*
 * Runs the chat screen for one group: it loads up to 100 stored messages from the local chat
 * provider, shows them through the inner GroupAdapter, and sends text, voice recordings and files
 * for that group. Text goes straight to the bound IWelberenService, while voice and files are
 * first queued as background upload tasks and then linked to their chat rows. Incoming messages
 * and send results arrive on GroupChatMessageListenerImpl, which posts them through a handler
 * before the adapter is updated. A Timer task makes the list redraw every two seconds while any
 * upload is still running, and each redraw re-reads the upload state. The service must be bound
 * (onResume) before sending, recording or playing audio.
 */
package com.galveza.android.app.ui.group;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.msg.EntFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SendFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SingleFileMsgDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.BaseChatAdapter;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.colleague.ChatCamera;
import com.galveza.android.app.ui.colleague.ChatMenuAdapter;
import com.galveza.android.app.ui.colleague.ColleagueInfoActivity;
import com.galveza.android.app.ui.colleague.NetDiscActivity;
import com.galveza.android.app.ui.dialog.ChatMessageSelectDialog;
import com.galveza.android.app.ui.newgroup.GroupInfoActivity;
import com.galveza.android.app.ui.upload.LocalUploadOlderActivity;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.application.AppHandler;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.LocalSendFileDTO;
import com.galveza.android.business.moudle.SendFileTransportTag;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.media.AudioPlayerService;
import com.galveza.android.media.HandlerAudioPlayerListener;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.WelberenConnection;
import com.galveza.android.provider.module.ChatPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.AudioButton;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 群组聊天窗口Activity
 */
public class GroupChatActivity extends WelberenBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        CompoundButton.OnCheckedChangeListener, AsyncTaskListener, AudioButton.AudioListener, AudioPlayerService.AudioPlayerListener,
        ChatMessageSelectDialog.OnItemClickListener {

    /**
     * Log tag passed to Log.e in unbindService and the recording callbacks.
     */
    private String TAG = "GroupChatActivity";
    /**
     * Intent extra key under which the opening Intent carries the GroupDTO, read by getGroupData
     * in onCreate.
     */
    public static String GroupInfo = "GroupInfo";
    public static final String GROUP_OBJECT = "group_object";
    public static final String MEMBERLIST_OBJECT = "member_list_object";
    public static final int DELAY_PROGRESS = 1;
    /**
     * One minute in milliseconds; addChatMessageToAdapter inserts a time separator row only when
     * two history messages are more than this far apart.
     */
    private static final long timeInterval = 1000 * 60;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the flows apart by these
     * values and by the literal 102 used for the group info screen.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int CHAT_SEND_LOCALFILE = 0xFFFF;
    public static final int CHAT_CAMERA_PHOTO = 0xFFFE;
    public static final int CHAT_SENDFILE_FROM_NET = 0xFFFD;
    /**
     * Set to this activity in onCreate so that anonymous listeners and the inner adapter can start
     * activities and show toasts.
     */
    protected Context mContext;
    private ToggleButton keyVoice;
    private ToggleButton moreChat;
    private Button sent;
    private AudioButton voiceChat;
    private EditText chatInput;
    protected PullToRefreshListView chatRecordList;
    protected GroupAdapter groupAdapter;
    private GridView menuGridView;
    private ChatMenuAdapter chatMenu;
    private WelberenConnection connection;

    /**
     * Single listener registered with the service for this group's session in onConnect and
     * unregistered in onDestroy.
     */
    private GroupChatMessageListenerImpl listenerImpl = new GroupChatMessageListenerImpl();
    protected TextView backBTN;
    protected ImageView groupFileBTN;
    protected ImageView groupInfoBTN;
    // 群组参数
    protected GroupDTO groupDTO;
    /**
     * Current user, read once in onCreate; getWay compares message senders against its id to tell
     * sent rows from received rows.
     */
    protected UserDTO myDTO;
    /**
     * Working time mark used only while addChatMessageToAdapter builds the history list; it is
     * reset to 0 at each build and by onRecord.
     */
    private long lasttime;
    /**
     * Time of the most recent message sent or received on this screen; it is handed to the
     * adapter's add methods along with each new message.
     */
    private long livelastime;
    protected TextView groupNameText;
    protected ChatProvider chatProvider;
    private UserProvider userProvider;
    private TransportProvider transportProvider;
    /**
     * Last measured audio length in milliseconds, shared by getRecordDuration and onStoped.
     */
    private long duration;
    private String formatDuration;
    // 语音录制UI
    private View voiceLayout;
    private TextView voiceTitle;
    private ImageView voiceRecord;
    /**
     * Path of the recording in progress, set in the recorder onStarted callback and used by
     * onStoped and onCanceled.
     */
    private String voice_file;
    private AnimationDrawable voiceRecordAnimation;
    /**
     * Output file handed to the camera app, kept until onActivityResult reads its path.
     */
    private Uri fileUri;
    // 语音播放
    private String palyvoice;
    /**
     * Only one play animation runs at a time: this holds the running AnimationDrawable, and the
     * two views below hold whichever sent or received button owns it, so a redraw can reset that
     * button to its static frame.
     */
    private AnimationDrawable animationDrawable;
    private ImageView animationSendView;
    private ImageView animationReceiveView;
    // 图片加载
    protected AsynImageLoader loader = new AsynImageLoader();
    private LocalImageLoader localLoader = new LocalImageLoader();
    /**
     * Path most recently passed to audioPlayerStart; a new play request stops this path first.
     */
    protected String playTempPath;
    private ChatTimerTask chatTimerTask;
    private Timer timer = new Timer();
    private long groupId;
    private List<GroupMemberDTO> memberDTOs;
    /**
     * Decides what happens when a getFile request finishes: true makes onFinsh open the file,
     * false only fetches it.
     */
    protected boolean isOpenFile;

    /**
     * 文件已接收及列表刷新Handler
     */
    private Handler mHandler = new Handler() {

        // Handles two message codes: DELAY_PROGRESS expects msg.obj to be a list whose first view
        // is a ProgressBar and second a TextView, and turns that pair into a "file received"
        // label. Code 2 comes from ChatTimerTask every two seconds and only redraws the list,
        // which makes the adapter's inflate methods re-read upload states.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case DELAY_PROGRESS:
                ArrayList<View> stateViews = (ArrayList<View>) msg.obj;
                ProgressBar pb = (ProgressBar) stateViews.get(0);
                TextView tv = (TextView) stateViews.get(1);
                pb.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText(R.string.file_received);
                break;
            case 2:
                groupAdapter.notifyDataSetChanged();
                break;
            }
        }

    };

    /**
     * 从本地加载历史消息
     */
    private void getLocalHistoryMessages() {
        // Reads the newest 100 rows (offset 0) of this group for the current enterprise and user.
        // The adapter is rebuilt only when rows exist, but it is always notified, so an empty
        // history still redraws.
        List<ChatMessgeDTO> chatHistory = chatProvider.getGroupChatHistroy(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), groupDTO.getGroupId(), 0,
                100);
        if (chatHistory != null && !chatHistory.isEmpty()) {
            addChatMessageToAdapter(chatHistory);
            listViewToBottom();
        }
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the adapter and rebuilds it from data, walking from the last index down to 0 and
     * inserting separator rows (id -1) with a formatted time. data must not be empty, because
     * data.get(0) is read after the loop; the only caller checks this. The return value counts
     * messages plus separators.
     */
    private int addChatMessageToAdapter(List<ChatMessgeDTO> data) {
        groupAdapter.deleteAll();
        lasttime = 0;
        List<ChatMessage> chatRecords = new ArrayList<ChatMessage>();
        for (int i = data.size() - 1; i >= 0; i--) {
            ChatMessgeDTO dto = data.get(i);
            // lasttime is reset to 0 at the start of each build, so the first message sets the
            // mark.
            if (lasttime == 0) {
                lasttime = dto.getTime();
            } else {
                // Example: times 200000, 150000, 50000 at indices 2, 1, 0. Index 2 sets the mark
                // to 200000. At index 1 the gap is 50000, so no separator. At index 0 the gap is
                // 150000, which is more than 60000, so a separator showing 200000 is added and the
                // mark moves to 50000.
                if ((lasttime - dto.getTime()) > timeInterval) {
                    String show = DateUtil.dateFormart(new Date(lasttime));
                    lasttime = dto.getTime();
                    ChatMessage record = new ChatMessage(-1, 2, show);
                    chatRecords.add(record);
                }
            }
            Long senderId = dto.getSender();
            // The row id is passed twice, once as the adapter id (matched by setSendMessageState)
            // and once as the data id (looked up by getChatDataById).
            ChatMessage record = new ChatMessage(dto.getId(), getWay(dto), senderId, dto.getBody(), dto.getStatus(), dto.getCode(), dto.getId());
            chatRecords.add(record);
        }
        // 最后一条记录的时间
        ChatMessgeDTO dto = data.get(0);
        // A closing separator always carries the time of data.get(0), so the group at that end of
        // the list gets a time label even though no later gap triggers one.
        String show = DateUtil.dateFormart(new Date(dto.getTime()));
        ChatMessage record = new ChatMessage(-1, 2, show);
        chatRecords.add(record);
        groupAdapter.addMessageToFirst(chatRecords);
        return chatRecords.size();
    }

    /**
     * getGroupData runs before initUI and the history load because both read groupDTO, and gesture
     * back is enabled before super.onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        // groupDTO comes from the GroupInfo extra; initUI and getLocalHistoryMessages assume it is
        // present.
        getGroupData();
        setContentView(R.layout.group_chat);
        chatProvider = new ChatProvider(this);
        userProvider = new UserProvider(this);
        transportProvider = new TransportProvider(this);
        myDTO = UserPreferences.getUserDTO();
        mContext = this;
        initUI();
        getLocalHistoryMessages();
    }

    @Override
    public void onResume() {
        // Binding happens on every resume; doConnect first drops any earlier connection, so
        // repeated resumes keep a single binding.
        doConnect();
        super.onResume();
        resume();
    }

    /**
     * Passes the screen size to the voice button, puts both toggles back to unchecked, and starts
     * a fresh group info request.
     */
    protected void resume() {
        DisplayMetrics dMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
        voiceChat.setScreen_width(dMetrics.widthPixels);
        voiceChat.setScreen_height(dMetrics.heightPixels);
        // setChecked from code still fires onCheckedChanged, but that handler ignores it because
        // the button is not pressed, so only the toggle states change here.
        keyVoice.setChecked(false);
        moreChat.setChecked(false);
        // 获取群组信息
        getMemberData();

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getWelberenService() != null) {
                // Stops audio playback when the screen leaves the foreground; the service is
                // null-checked because it may not be connected yet.
                getWelberenService().audioPlayerStop("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The session is unregistered before unbindService, because getWelberenService returns null once
     * the connection has been cleared.
     */
    @Override
    public void onDestroy() {
        // Exceptions are printed and ignored so that unbinding and releasing resources still
        // happen.
        try {
            if (getWelberenService() != null) {
                getWelberenService().unRegisterSession(groupDTO.getGroupId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbindService();
        super.onDestroy();
        // 释放用于释放加载图片的线程
        loader.exit();
        // The image loaders and the Timer are released here; a cancelled Timer cannot schedule
        // again, so no upload polling can start after this point.
        localLoader.exit();
        if (chatTimerTask != null) {
            chatTimerTask.cancel();
            chatTimerTask = null;
        }
        timer.cancel();
    }

    /**
     * Always unbinds the previous connection before creating and binding a new one. The service
     * arrives later through onConnect.
     */
    private void doConnect() {
        unbindService();
        connection = new WelberenConnection(this, this);
        connection.bindService();
    }

    /**
     * Registers listenerImpl for this group's id once the service is connected; from then on
     * incoming messages and send results reach GroupChatMessageListenerImpl.
     */
    @Override
    public void onConnect(IWelberenService service) {
        if (service != null) {
            try {
                service.registerSession(groupDTO.getGroupId(), listenerImpl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the service's chat list change listener while the service is still reachable, then
     * unbinds and nulls the connection so getWelberenService returns null afterwards.
     */
    private void unbindService() {
        if (connection != null) {
            try {
                if (getWelberenService() != null) {
                    getWelberenService().setChatListChangeListener(null);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "", e);
            }
            connection.unbindService();
            connection = null;
        }
    }

    /**
     * Returns null both before the first bind and while the connection is not yet connected, so
     * each caller must check or guard for null.
     */
    @Override
    public IWelberenService getWelberenService() {
        return ((connection != null && connection.isConnect()) ? connection.getService() : null);
    }

    /**
     * Reads the Serializable group extra; if it is absent, groupDTO stays null.
     */
    private void getGroupData() {
        Intent it = getIntent();
        groupDTO = (GroupDTO) it.getSerializableExtra(GroupInfo);
    }

    /**
     * Looks up the views, attaches the click, toggle and editor listeners, and builds the adapter
     * with the current user and the shared avatar loader. The voice toggle is hidden here, so the
     * voice input is reachable only if some other code shows it.
     */
    protected void initUI() {
        backBTN = (TextView) findViewById(R.id.return_button);
        groupNameText = ((TextView) findViewById(R.id.titleText));
        groupFileBTN = (ImageView) findViewById(R.id.group_file);
        groupInfoBTN = (ImageView) findViewById(R.id.group_info);
        groupNameText.setText(groupDTO.getName());
        backBTN.setOnClickListener(this);
        groupFileBTN.setOnClickListener(this);
        groupInfoBTN.setOnClickListener(this);
        sent = (Button) findViewById(R.id.sent);
        keyVoice = (ToggleButton) findViewById(R.id.key_voice);
        voiceChat = (AudioButton) findViewById(R.id.voice_chat);
        voiceLayout = findViewById(R.id.voice_layout);
        voiceTitle = (TextView) findViewById(R.id.voice_title);
        voiceRecord = (ImageView) findViewById(R.id.imageView_voice_record);
        keyVoice.setOnCheckedChangeListener(this);
        voiceChat.setAudioListener(this);
        keyVoice.setVisibility(View.GONE);
        moreChat = (ToggleButton) findViewById(R.id.more_chat);
        chatInput = ((EditText) findViewById(R.id.chat_input));
        menuGridView = (GridView) findViewById(R.id.menu_GridView);
        chatInput.setOnClickListener(this);
        chatInput.setOnEditorActionListener(this);
        sent.setOnClickListener(this);
        moreChat.setOnCheckedChangeListener(this);
        chatMenu = new ChatMenuAdapter(this);
        menuGridView.setAdapter(chatMenu);
        // Menu positions: 0 opens the local file picker for a single file, 1 opens the camera, 2
        // opens the net disc picker for this group. Each returns to onActivityResult under its own
        // request code.
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    Intent newIntent = new Intent(mContext, LocalUploadOlderActivity.class);
                    newIntent.putExtra("fileName", getString(R.string.select_sendfile));
                    newIntent.putExtra("ShowSelectAll", false);
                    newIntent.putExtra("MultipleChoice", false);
                    newIntent.putExtra("ButtonText", getString(R.string.enter));
                    startActivityForResult(newIntent, CHAT_SEND_LOCALFILE);
                    break;
                case 1:
                    // 打开照相机拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 创建文件拍照
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                    // fileUri may be null when the storage directory cannot be created, because
                    // getOutputMediaFile then returns null.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                    break;
                case 2:
                    Intent newIntent1 = new Intent(mContext, NetDiscActivity.class);
                    newIntent1.putExtra("receiverId", groupDTO.getGroupId());
                    newIntent1.putExtra("load_to_netdisc_from_way", 33);
                    newIntent1.putExtra("fileType", "groupfile");
                    startActivityForResult(newIntent1, CHAT_SENDFILE_FROM_NET);
                    break;
                default:
                    break;
                }

            }
        });
        // Shows the send button only while the input holds text and shows the "more" toggle only
        // while it is empty; the two always swap together.
        chatInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int start, int count, int after) {
                String inputContent = chatInput.getText().toString();
                if (!"".equals(inputContent)) {
                    sent.setVisibility(View.VISIBLE);
                    moreChat.setVisibility(View.GONE);
                } else {
                    sent.setVisibility(View.GONE);
                    moreChat.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        // Touching the input closes the more-menu and unchecks its toggle; returning false lets
        // the EditText still handle the touch and take focus.
        chatInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View arg0, MotionEvent arg1) {
                moreChat.setChecked(false);
                showChatMoreMenu(false);
                return false;
            }
        });
        chatRecordList = (PullToRefreshListView) findViewById(R.id.chat_record_list);
        groupAdapter = new GroupAdapter(this, myDTO, loader);
        chatRecordList.getRefreshableView().setAdapter(groupAdapter);
        // In normal transcript mode the list scrolls to new items only while the user is already
        // viewing the bottom.
        chatRecordList.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // Touching the message list hides the keyboard and closes the more-menu; returning false
        // keeps scrolling and item clicks working.
        chatRecordList.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboardInput();
                if (moreChat.isChecked()) {
                    hideMoreMenu();
                }
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        int _id = v.getId();
        switch (_id) {
        case R.id.sent:
            sendMessage();
            break;
        case R.id.return_button:
            // The refresh broadcast is sent before finish so the group list is told to reload.
            backToGroupList();
            finish();
            break;
        case R.id.group_info:
            // 加载群信息
            loadGroupInfoActivity();
            break;
        case R.id.group_file:
            loadGroupFileActivity();
            break;
        default:
            break;
        }

    }

    private void backToGroupList() {
        hideKeyboardInput();
        // Ordered broadcast that asks the group list to reload its local groups; no permission is
        // required of receivers.
        sendOrderedBroadcast(new Intent("com.welberen.welberen.refresh_local_group_broadcast"), null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backToGroupList();
    }

    /**
     * Empty input is ignored; the field is cleared only after a send attempt.
     */
    private void sendMessage() {
        String sendMsg = chatInput.getText().toString();
        if (!"".equals(sendMsg)) {
            sendMessage(sendMsg);
            chatInput.setText("");
        }
    }

    /**
     * 消息发送入口
     * 
     * @param content
     *            发送消息
     */
    private void sendMessage(String content) {
        // Order matters: the row is saved first, because addSendMessage reads back the latest
        // group row from the provider, and the returned uri is what the service later echoes in
        // sendListener.
        if (!"".equals(content)) {
            long time = System.currentTimeMillis();
            String uri = saveGroupChatHistoryToProvider(myDTO.getUserId(), (long) groupDTO.getGroupId(), time, content, null, "GroupChat");
            groupAdapter.addSendMessage(content);
            boolean isSendSuc = sendGroupMessageToService(content, uri);
            if (!isSendSuc) {
                // When the service is not bound or reports failure, the row id is taken from the
                // uri's second path segment (for segments [table, 42], that is 42) and the row is
                // marked "sendfail".
                String _id = Uri.parse(uri).getPathSegments().get(1);
                setSendMessageState(Integer.parseInt(_id), false);
            }
            livelastime = time;
        }
    }

    /**
     * Saves a "GSV" row whose body is the JSON of the voice descriptor and adds it to the adapter;
     * the returned uri is written back into the upload task's tag by onStoped.
     */
    protected String sendVoiceMessage(LocalSendFileDTO body) {
        long time = System.currentTimeMillis();
        String uri = saveGroupChatHistoryToProvider(myDTO.getUserId(), (long) groupDTO.getGroupId(), time, JSON.toJson(body), null,
                "GSV");
        groupAdapter.addSendMessage(JSON.toJson(body));
        livelastime = time;
        return uri;
    }

    /**
     * Finds the adapter row whose id equals the provider row id, sets its status to "sendsucess"
     * or "sendfail", and redraws. Only the first match is changed, and nothing happens if no row
     * matches.
     */
    private void setSendMessageState(long id, boolean state) {
        if (groupAdapter != null && groupAdapter.getChatRecord() != null) {
            for (ChatMessage message : groupAdapter.getChatRecord()) {
                if (id == message.id) {
                    message.status = state ? "sendsucess" : "sendfail";
                    groupAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 消息再次发送
     * 
     * @param dto
     * @param uri
     */
    private void reSendGroupMessageToService(ChatMessgeDTO dto, String uri) {
        // Resends the stored body under the same uri, so the result updates the existing row
        // instead of creating a new one.
        sendGroupMessageToService(dto.getBody(), uri);
    }

    /**
     * 消息发送至IM
     * 
     * @param messageBody
     *            聊天内容
     * @param uri
     *            本地消息记录uri
     * @return 消息发送状态
     */
    private boolean sendGroupMessageToService(String messageBody, String uri) {
        // Builds a "GroupChat" NormalMessage with the group id as both receiver and group. The
        // result is false when the service is unbound or throws RemoteException, and otherwise
        // whatever the service returns.
        boolean result = false;
        NormalMessage message = new NormalMessage();
        message.sender = UserPreferences.getUserId();
        message.fromUser = UserPreferences.getUserDTO().getUserName();
        message.receiver = groupDTO.getGroupId();
        message.groupId = groupDTO.getGroupId();
        message.messageBody = messageBody;
        message.messageType = "GroupChat";
        try {
            if (getWelberenService() != null) {
                result = getWelberenService().sendMessage(message, uri);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Records the message time, tells the provider the row with this code has been read, and
     * appends the body as a received row.
     */
    private void handlerRecevierMessage(NormalMessage message) {
        livelastime = message.sendDate.getTime();
        chatProvider.updateChatDataReaderByCode(message.code);
        groupAdapter.addRecevierMessage(message.messageBody);
    }

    /**
     * 群消息历史存储
     * 
     * @param sender
     * @param receiver
     * @param time
     * @param content
     * @param code
     * @param type
     */
    private String saveGroupChatHistoryToProvider(long sender, long receiver, long time, String content, String code, String type) {
        // The current user id is passed as the owner of the row, separate from sender and
        // receiver; a null uri result becomes a null string.
        ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(UserPreferences.getEnterpriseId(), sender, receiver, time, type, content, null, code,
                UserPreferences.getUserId());
        Uri uri = chatProvider.saveChatData(chatMessgeDTO);
        return uri != null ? uri.toString() : null;
    }

    /**
     * The IME send action is consumed and does nothing; sending happens only through the send
     * button.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            return true;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed limits the handling to user taps. Toggles set from code, such as
        // keyVoice.setChecked(false) in the more branch, are ignored, so one branch never
        // re-enters the other.
        if (buttonView.isPressed()) {
            if (buttonView.getId() == keyVoice.getId()) {
                if (isChecked) {
                    hideKeyboardInput();
                    voiceChat.setVisibility(View.VISIBLE);
                    chatInput.setVisibility(View.GONE);
                    moreChat.setVisibility(View.VISIBLE);
                    sent.setVisibility(View.GONE);
                    hideMoreMenu();
                } else {
                    chatInput.setVisibility(View.VISIBLE);
                    voiceChat.setVisibility(View.GONE);
                    if (chatInput.getText().toString().equals("")) {
                        moreChat.setVisibility(View.VISIBLE);
                        sent.setVisibility(View.GONE);
                    } else {
                        moreChat.setVisibility(View.GONE);
                        sent.setVisibility(View.VISIBLE);
                        showKeyboardInput();
                    }
                }
            } else if (buttonView.getId() == moreChat.getId()) {
                if (isChecked) {
                    showChatMoreMenu(true);
                    hideKeyboardInput();
                    sent.setVisibility(View.GONE);
                    voiceChat.setVisibility(View.GONE);
                    chatInput.setVisibility(View.VISIBLE);
                    // The voice toggle is reset from code here; the isPressed guard keeps this
                    // from running the voice branch.
                    keyVoice.setChecked(false);
                } else {
                    showChatMoreMenu(false);
                    if (chatInput.getText().toString().equals("")) {
                        moreChat.setVisibility(View.VISIBLE);
                        sent.setVisibility(View.GONE);
                    } else {
                        moreChat.setVisibility(View.GONE);
                        sent.setVisibility(View.VISIBLE);
                        showKeyboardInput();
                    }
                }
            }
        }
    }

    /**
     * Unchecks the more toggle and hides the panel together so the toggle state and panel
     * visibility stay in step.
     */
    private void hideMoreMenu() {
        moreChat.setChecked(false);
        showChatMoreMenu(false);
    }

    private void showChatMoreMenu(boolean isShow) {
        if (isShow) {
            findViewById(R.id.chat_more).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.chat_more).setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyboardInput() {
        // Uses the window token of the chat input view.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(findViewById(R.id.chat_input).getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    protected void showKeyboardInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(findViewById(R.id.chat_input), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Adapter that binds the group's rows and handles taps and long presses on them. Several
     * inflate methods query the chat and transport providers while rows are drawn, and they start
     * or stop the two-second redraw timer depending on upload state.
     */
    protected class GroupAdapter extends BaseChatAdapter implements View.OnLongClickListener, View.OnClickListener {

        public GroupAdapter(Context context, UserDTO sender, AsynImageLoader imgloader) {
            super(context);
            setUserAvatarLoader(imgloader);
            setSenderDTO(sender);
        }

        /**
         * Twelve view types means every type must fall between 0 and 11; getWay produces values in
         * that range.
         */
        @Override
        public int getViewTypeCount() {
            return 12;
        }

        /**
         * Reads back the newest stored group row, so it must be called after that row has been
         * saved; it then scrolls to the bottom.
         */
        public void addSendMessage(String messageBody) {
            ChatMessgeDTO dto = chatProvider.getLastGroupChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), groupDTO.getGroupId());
            addSendGroupMessage(dto, messageBody, livelastime);
            listViewToBottom();
        }

        /**
         * Like addSendMessage, this depends on the provider's newest group row being the one just
         * received.
         */
        private void addRecevierMessage(String messageBody) {
            ChatMessgeDTO dto = chatProvider.getLastGroupChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), groupDTO.getGroupId());
            addRecevierGroupMessage(dto, messageBody, livelastime);
            listViewToBottom();
        }

        /**
         * Text rows always get a dialog, limited to resend when the row status is "sendfail".
         * File, voice and net rows get a dialog only when their stored row (re-read by data id) is
         * "sendfail". Returning false lets other long-click handling run.
         */
        @Override
        public boolean onLongClick(View v) {
            ChatMessageSelectDialog selectDialog = null;
            switch (v.getId()) {
            case R.id.text:
            case R.id.send_msg:
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                // 对于发送失败的消息，选择菜单时只能进行重发操作
                if (chatMessage.status != null && chatMessage.status.equalsIgnoreCase("sendfail")) {
                    selectDialog = new ChatMessageSelectDialog(mContext, chatMessage.type, true, chatMessage, GroupChatActivity.this);
                } else {
                    selectDialog = new ChatMessageSelectDialog(mContext, chatMessage.type, chatMessage, GroupChatActivity.this);
                }
                break;
            case R.id.send_net_layout:
            case R.id.send_voice_layout:
            case R.id.send_file_layout:
                chatMessage = (ChatMessage) v.getTag();
                if (chatMessage.status != null) {
                    ChatMessgeDTO dto = chatProvider.getChatDataById(chatMessage.dataId);
                    if (dto != null && "sendfail".equals(dto.getStatus())) {
                        selectDialog = new ChatMessageSelectDialog(mContext, chatMessage.type, true, chatMessage, GroupChatActivity.this);
                    }
                }
                break;
            default:
                break;
            }
            if (selectDialog != null) {
                selectDialog.setCancelable(true);
                selectDialog.setCanceledOnTouchOutside(true);
                selectDialog.showUp();
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The tag is the Long sender id set in inflateRecAvatar; any other tag type would fail
            // this cast.
            case R.id.icon:
                onRecord((Long) v.getTag());
                break;
            case R.id.receiver_net_layout:
                ChatMessage msg = (ChatMessage) v.getTag();
                ReceiverFileDTO recFile = JSON.fromJsonAsObject(msg.message, ReceiverFileDTO.class);
                // 当接收状态为TRUE并且用户操作状态为TRUE时打开文件
                if (recFile.isUserOperation() && recFile.isReceive()) {
                    FileTools.openFile(mContext, Tools.conventFromReceiverFileDTO(recFile), (short) 12);
                }
                break;
            // Asks for the file by id with isOpenFile set, so onFinsh opens it when the getFile
            // result arrives.
            case R.id.remind_file_icon:
                SingleFileMsgDTO singleFileMsgDTO = (SingleFileMsgDTO) v.getTag();
                if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId() != null) {
                    isOpenFile = true;
                    FileTools.getFileByFileId(singleFileMsgDTO.getFileId(), "sharedisk", GroupChatActivity.this);
                }
                break;
            // A received voice file is found through the audio store, by the download file name
            // under the current enterprise and user. Play state does not change here: it comes
            // back through onStarted, onStoped, onCompletion or onError, which redraw the list.
            case R.id.rec_voice_layout:
                ChatMessage voiceMsg = (ChatMessage) v.getTag();
                SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(voiceMsg.message, SendFileMsgDTO.class);
                if (sendFileMsgDTO != null) {
                    String filename = sendFileMsgDTO.getDownloadDTO().getFileName();
                    if (filename != null) {
                        String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(),
                                UserPreferences.getUserId(), filename).getNativeFile().getAbsolutePath();
                        if (savefile != null) {
                            try {
                                File file = new File(savefile);
                                if (file.exists()) {
                                    getWelberenService().setPlayerListener(new HandlerAudioPlayerListener(GroupChatActivity.this));
                                    // Any clip started earlier is stopped first, so at most one
                                    // path is playing from this screen.
                                    if (playTempPath != null) {
                                        getWelberenService().audioPlayerStop(playTempPath);
                                        playTempPath = null;
                                    }
                                    playTempPath = savefile;
                                    getWelberenService().audioPlayerStart(savefile);
                                } else {
                                    Tools.toast(mContext, R.string.recordVoiceNotExist);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // Sent rows carry either a LocalSendFileDTO with a filename, which opens from the
            // local path, or a net-disc file. A net-disc file is parsed as FileNewDTO, and if that
            // parse gives null it is parsed as SimpleFileDTO and converted.
            case R.id.send_layout:
            case R.id.send_net_layout:
                ChatMessage message = (ChatMessage) v.getTag();
                if (message != null) {
                    LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);

                    /**
                     * 首先必须拿到此文件的绝对路径，这里如果filename为空时判断是否从网盘发送的文件
                     */
                    if (localSendFileDTO != null && localSendFileDTO.getFilename() != null) {
                        boolean result = WelberenTools.openFile(GroupChatActivity.this, localSendFileDTO.getFilename(), localSendFileDTO.getPath());
                        if (!result) {
                            Tools.toast(mContext, R.string.non_suport_file);
                        }
                    } else {
                        FileNewDTO sendNetFileDTO = JSON.fromJsonAsObject(message.message, FileNewDTO.class);
                        if (sendNetFileDTO == null) {
                            SimpleFileDTO simpFileDto = JSON.fromJsonAsObject(message.message, SimpleFileDTO.class);
                            sendNetFileDTO = Tools.conventFromSimpleFileDTO(simpFileDto);
                        }
                        FileTools.openFile(mContext, sendNetFileDTO, (short) 12);
                    }
                }
                break;
            // Plays a sent voice clip from the local path in its descriptor; a missing descriptor
            // or path does nothing, and a missing file shows a toast.
            case R.id.send_voice_layout:
                ChatMessage voiceAChatMessage = (ChatMessage) v.getTag();
                if (voiceAChatMessage != null) {
                    LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(voiceAChatMessage.message, LocalSendFileDTO.class);
                    String audioPath = localSendFileDTO != null ? localSendFileDTO.getPath() : null;
                    if (audioPath == null) {
                        break;
                    }
                    try {
                        File file = new File(audioPath);
                        if (file.exists()) {
                            getWelberenService().setPlayerListener(new HandlerAudioPlayerListener(GroupChatActivity.this));
                            if (playTempPath != null) {
                                getWelberenService().audioPlayerStop(playTempPath);
                                playTempPath = null;
                            }
                            playTempPath = audioPath;
                            getWelberenService().audioPlayerStart(audioPath);
                        } else {
                            Tools.toast(mContext, R.string.recordVoiceNotExist);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
            }
        }

        /**
         * Shows the animated icon only when the saved path of this received clip equals palyvoice,
         * the path the service reports as playing. Before the icon starts, any running animation
         * is stopped and its view reset, so only this button animates. Any exception leaves the
         * button unchanged.
         */
        @Override
        public void inflateRecVoicePlayBTN(ImageView vRPlayBTN, ChatMessage message) {

            try {
                SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(message.message, SendFileMsgDTO.class);
                if (sendFileMsgDTO != null) {
                    String filename = sendFileMsgDTO.getDownloadDTO().getFileName();
                    String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename)
                            .getNativeFile().getAbsolutePath();
                    if (filename != null && palyvoice != null && savefile != null && savefile.equals(palyvoice)) {
                        vRPlayBTN.setImageResource(R.anim.voice_play);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            if (animationSendView != null) {
                                animationSendView.setImageResource(R.drawable.voice_white_play3);
                                animationSendView = null;
                            }
                            if (animationReceiveView != null) {
                                animationReceiveView.setImageResource(R.drawable.voice_play3);
                                animationReceiveView = null;
                            }
                        }
                        animationDrawable = (AnimationDrawable) vRPlayBTN.getDrawable();
                        animationDrawable.start();
                        animationReceiveView = vRPlayBTN;
                    } else {
                        vRPlayBTN.setImageResource(R.drawable.voice_play3);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * The status icon follows the stored row, not the in-memory status. "sendsucess" hides it,
         * "sendfail" shows it, and in both cases the task leaves the redraw timer. Any other state
         * keeps the task polled every two seconds.
         */
        @Override
        public void inflateSendVoicceStatus(ImageView vSVoiceStatus, ChatMessage message) {
            LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
            if (localSendFileDTO != null) {
                if (!"sendsucess".equals(message.status)) {
                    ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
                    if (dto != null && "sendsucess".equals(dto.getStatus())) {
                        vSVoiceStatus.setVisibility(View.GONE);
                        pullGetSendStatueTask(localSendFileDTO.getTaskId());
                    } else if (dto != null && "sendfail".equals(dto.getStatus())) {
                        vSVoiceStatus.setVisibility(View.VISIBLE);
                        pullGetSendStatueTask(localSendFileDTO.getTaskId());
                    } else {
                        vSVoiceStatus.setVisibility(View.GONE);
                        pushGetSendStatueTask(localSendFileDTO.getTaskId());
                    }
                } else {
                    pullGetSendStatueTask(localSendFileDTO.getTaskId());
                }
            }
        }

        /**
         * Same single-animation rule as the received button, keyed on the local recording path;
         * the white animation and frames are used for sent clips.
         */
        @Override
        public void inflateSendVoicePlayBTN(ImageView vSPlayBTN, ChatMessage message) {
            try {
                LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
                if (localSendFileDTO != null) {
                    if (palyvoice != null && localSendFileDTO.getPath().equals(palyvoice)) {
                        vSPlayBTN.setImageResource(R.anim.voice_white_play);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            if (animationSendView != null) {
                                animationSendView.setImageResource(R.drawable.voice_white_play3);
                                animationSendView = null;
                            }
                            if (animationReceiveView != null) {
                                animationReceiveView.setImageResource(R.drawable.voice_play3);
                                animationReceiveView = null;
                            }
                        }
                        animationDrawable = (AnimationDrawable) vSPlayBTN.getDrawable();
                        animationDrawable.start();
                        animationSendView = vSPlayBTN;
                    } else {
                        vSPlayBTN.setImageResource(R.drawable.voice_white_play3);
                    }
                }
            } catch (Exception e) {

            }
        }

        /**
         * Measures the clip length by opening the file in a MediaPlayer each time a row is drawn.
         */
        @Override
        public CharSequence getVoiceDuration(String path) {

            return getRecordDuration(path);
        }

        @Override
        public void inflateSendNetFileStatus(ProgressBar vSNFileProgress, ImageView vSNFileStatus, ChatMessage message) {
            try {
                // 此处为判断发送出去的文件是"本地文件还是网盘中文件"。
                // 因为本地发送文件含以LocalSendFileDTO的数据信息
                LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
                // Only rows that isSendLocalFile accepts show upload progress; other sent net-file
                // rows just hide the progress bar.
                if (isSendLocalFile(localSendFileDTO)) {
                    if (!"sendsucess".equals(message.status)) {
                        ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
                        if (dto != null && "sendsucess".equals(dto.getStatus())) {
                            vSNFileProgress.setVisibility(View.GONE);
                            vSNFileStatus.setVisibility(View.GONE);
                            pullGetSendStatueTask(localSendFileDTO.getTaskId());
                        } else if (dto != null && "sendfail".equals(dto.getStatus())) {
                            vSNFileProgress.setVisibility(View.GONE);
                            vSNFileStatus.setVisibility(View.VISIBLE);
                            pullGetSendStatueTask(localSendFileDTO.getTaskId());
                        } else {
                            vSNFileStatus.setVisibility(View.GONE);
                            // While uploading, the bar runs from 0 to the transport's Ssize, with
                            // Fsize as the current value, both halved until they fit an int.
                            TransportDTO transportDTO = transportProvider.getTransport(localSendFileDTO.getTaskId());
                            vSNFileStatus.setVisibility(View.GONE);
                            vSNFileProgress.setVisibility(View.VISIBLE);
                            long progressMax = transportDTO.getSsize();
                            long progressValue = transportDTO.getFsize();
                            // Example: Ssize 5,000,000,000 and Fsize 3,000,000,000 are halved
                            // twice, giving a max of 1,250,000,000 and a progress of 750,000,000,
                            // which keeps the 60% ratio.
                            while (progressMax > Integer.MAX_VALUE) {
                                progressMax >>= 1;
                                progressValue >>= 1;
                            }
                            vSNFileProgress.setMax((int) progressMax);
                            vSNFileProgress.setProgress((int) Math.min(progressValue, Integer.MAX_VALUE));
                            pushGetSendStatueTask(localSendFileDTO.getTaskId());
                        }
                    } else {
                        vSNFileProgress.setVisibility(View.GONE);
                        pullGetSendStatueTask(localSendFileDTO.getTaskId());
                    }
                } else {
                    vSNFileProgress.setVisibility(View.GONE);
                }
            } catch (Exception ex) {

            }

        }

        /**
         * Same decision as inflateSendNetFileStatus for local files: the state comes from the
         * stored row, progress uses the transport sizes, and the task is added to or removed from
         * the redraw timer.
         */
        @Override
        public void inflateSendLocalFileStatus(ImageView vSLFileStatus, ProgressBar vSLFileprogress, ChatMessage message) {

            try {
                LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
                if (isSendLocalFile(localSendFileDTO)) {
                    if (!"sendsucess".equals(message.status)) {
                        ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
                        if (dto != null && "sendsucess".equals(dto.getStatus())) {
                            vSLFileprogress.setVisibility(View.GONE);
                            vSLFileStatus.setVisibility(View.GONE);
                            pullGetSendStatueTask(localSendFileDTO.getTaskId());
                        } else if (dto != null && "sendfail".equals(dto.getStatus())) {
                            vSLFileprogress.setVisibility(View.GONE);
                            vSLFileStatus.setVisibility(View.VISIBLE);
                            pullGetSendStatueTask(localSendFileDTO.getTaskId());
                        } else {
                            vSLFileStatus.setVisibility(View.GONE);
                            TransportDTO transportDTO = transportProvider.getTransport(localSendFileDTO.getTaskId());
                            vSLFileStatus.setVisibility(View.GONE);
                            vSLFileprogress.setVisibility(View.VISIBLE);
                            // The same halving as in inflateSendNetFileStatus keeps both values
                            // within int range while keeping their ratio.
                            long progressMax = transportDTO.getSsize();
                            long progressValue = transportDTO.getFsize();
                            while (progressMax > Integer.MAX_VALUE) {
                                progressMax >>= 1;
                                progressValue >>= 1;
                            }
                            vSLFileprogress.setMax((int) progressMax);
                            vSLFileprogress.setProgress((int) Math.min(progressValue, Integer.MAX_VALUE));
                            pushGetSendStatueTask(localSendFileDTO.getTaskId());
                        }
                    } else {
                        vSLFileprogress.setVisibility(View.GONE);
                        pullGetSendStatueTask(localSendFileDTO.getTaskId());
                    }
                }
            } catch (Exception ex) {

            }
        }

        /**
         * The view is tagged with the sender id as a Long. onClick casts it back for icon and
         * opens that colleague's profile.
         */
        @Override
        public void inflateRecAvatar(ImageView avatar, ChatMessage message) {

            // Looks the sender up in the local user table; an unknown sender gets the male default
            // and no remote icon.
            UserDTO senderDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), message.senderId);
            if (senderDTO != null) {
                // A gender of "f" picks the female placeholder shown while the icon loads; any
                // other value picks the male one.
                loader.asynShowImage(avatar, senderDTO.getIcon(), "f".equals(senderDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar);
            } else {
                avatar.setImageResource(R.drawable.male_avatar);
            }
            avatar.setTag(Long.valueOf(message.senderId));
            avatar.setOnClickListener(this);

        }

        /**
         * Leaves the name view unchanged when the sender is not in the local user table.
         */
        @Override
        protected void inflateRecName(TextView vReciveContent, ChatMessage message) {
            UserDTO senderDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), message.senderId);
            if (senderDTO != null) {
                vReciveContent.setText(senderDTO.getRealName());
            }
        }

        @Override
        public void asyncLocalImage(LocalSendFileDTO localSendFileDTO, ImageView vSLFileIcon) {
            asyncLoadImage(localSendFileDTO, vSLFileIcon);

        }

        @Override
        public void asyncNetImage(FileNewDTO sendFileDTO, ImageView vSNFileIcon, boolean preview) {
            asyncImage(sendFileDTO, vSNFileIcon, preview);

        }

    }

    /**
     * 加载本地图片
     * 
     * @param localSendFileDTO
     * @param file_icon
     */
    public void asyncLoadImage(LocalSendFileDTO localSendFileDTO, ImageView file_icon) {
        // Type 1 gets an image thumbnail and type 4 gets a video thumbnail only for mp4; any other
        // type 4 file leaves the view as it is. All other types show a static type icon.
        int fileType = FileSupport.getSupportFile(localSendFileDTO.getFilename());
        String path = localSendFileDTO.getPath();
        // Falls back to the filename when the descriptor has no path; the view is left unchanged
        // only when both are null.
        if (path == null) {
            path = localSendFileDTO.getFilename();
        }
        if (path != null) {
            // The cache key is the decimal string of the path's hashCode, and the view is tagged
            // with the same key given to the loader.
            String md5 = String.valueOf(path.hashCode());
            // 1: 图片, 4: 视频
            if (fileType == 1) {
                file_icon.setTag(md5);
                localLoader.asynShowImage(file_icon, localSendFileDTO.getPath(), md5,
                        WelberenTools.getFileTypeIconInt(mContext, Tools.fileType(localSendFileDTO.getFilename())), 95, 95,
                        LocalImageLoader.IMAGE_THUMBNAIL);
            } else if (fileType == 4) {
                if ("mp4".equalsIgnoreCase(Tools.fileType((localSendFileDTO.getFilename())))) {
                    file_icon.setTag(md5);
                    localLoader.asynShowImage(file_icon, localSendFileDTO.getPath(), md5,
                            WelberenTools.getFileTypeIconInt(mContext, Tools.fileType(localSendFileDTO.getFilename())), 95, 95,
                            LocalImageLoader.VIDEO_THUMBNAIL);
                }
            } else {
                file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(mContext, Tools.fileType(localSendFileDTO.getFilename())));
            }
        }
    }

    /**
     * 加载网络图片缩略图
     * 
     * @param sendFileDTO
     * @param file_icon
     * @param preview
     */
    public void asyncImage(FileNewDTO sendFileDTO, ImageView file_icon, boolean preview) {
        // Thumbnails are loaded from the resource server's address followed by the file's thumb
        // path, keyed by its md5. When preview is false, or for other types, a static type icon is
        // shown.
        int fileType = FileSupport.getSupportFile(sendFileDTO.getFileName());
        if (fileType == 1) {
            if (preview) {
                String md5 = sendFileDTO.getMd5();
                file_icon.setTag(md5);
                localLoader.asynShowImage(file_icon, new ResourceServer(ServiceURL.getServiceURL()).getServerAddress() + sendFileDTO.getThumb(), md5,
                        WelberenTools.getFileTypeIconInt(mContext, Tools.fileType(sendFileDTO.getFileName())), 95, 95, LocalImageLoader.IMAGE_THUMBNAIL);
            } else {
                file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(mContext, Tools.fileType(sendFileDTO.getFileName())));
            }
        } else if (fileType == 4) {
            if (preview && "mp4".equalsIgnoreCase(Tools.fileType((Tools.fileType((sendFileDTO.getFileName())))))) {
                String md5 = sendFileDTO.getMd5();
                file_icon.setTag(md5);
                localLoader.asynShowImage(file_icon, new ResourceServer(ServiceURL.getServiceURL()).getServerAddress() + sendFileDTO.getThumb(), md5,
                        WelberenTools.getFileTypeIconInt(mContext, Tools.fileType(sendFileDTO.getFileName())), 95, 95,
                        LocalImageLoader.VIDEO_THUMBNAIL);
            } else {
                file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(mContext, Tools.fileType(sendFileDTO.getFileName())));
            }
        } else {
            file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(mContext, Tools.fileType(sendFileDTO.getFileName())));
        }

    }

    // 计时器
    private class ChatTimerTask extends TimerTask {
        /**
         * Ids of upload tasks still in progress, added by pushGetSendStatueTask and removed by
         * pullGetSendStatueTask.
         */
        List<Long> taskList = new ArrayList<Long>();

        /**
         * Runs on the Timer thread and only posts code 2 to mHandler, so the list is redrawn on
         * the handler's thread while tasks remain.
         */
        @Override
        public void run() {
            if (!taskList.isEmpty()) {
                mHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public boolean onItemClick(View item, ChatMessage args) {
        switch (item.getId()) {
        // For type 3 rows the copy item fetches the first file in the message's list and opens it;
        // for every other type the message is copied as text parsed from HTML.
        case R.id.chat_copy:
            switch (args.type) {
            case 3:
                SingleFileMsgDTO singleFileMsgDTO;
                // Only the first entry of the message list is used, and it is cast to
                // SingleFileMsgDTO.
                EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(args.message, EntFileMsgDTO.class);
                if (entFileMsgBody != null) {
                    singleFileMsgDTO = (SingleFileMsgDTO) entFileMsgBody.getMsgList().get(0);
                    if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId() != null) {
                        isOpenFile = true;
                        FileTools.getFileByFileId(singleFileMsgDTO.getFileId(), "sharedisk", GroupChatActivity.this);
                    }
                }
                break;
            default:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(Html.fromHtml(args.message));
                Tools.toast(mContext, R.string.copy_success);
                break;
            }
            break;
        case R.id.chat_resent:
            switch (args.type) {
            case 3:
                SingleFileMsgDTO singleFileMsgDTO;
                EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(args.message, EntFileMsgDTO.class);
                if (entFileMsgBody != null) {
                    singleFileMsgDTO = (SingleFileMsgDTO) entFileMsgBody.getMsgList().get(0);
                    if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId() != null) {
                        // Same fetch as the copy item, but isOpenFile is false, so onFinsh does
                        // not open the file.
                        isOpenFile = false;
                        FileTools.getFileByFileId(singleFileMsgDTO.getFileId(), "sharedisk", GroupChatActivity.this);
                    }
                }
                break;
            default:
                // The row is re-read from the provider by its id so that its stored type and body
                // decide how it is resent.
                Uri uri = ContentUris.withAppendedId(ChatPad.ChatData.CONTENT_URI, args.id);
                ChatMessgeDTO dto = chatProvider.getChatData(uri);
                if (dto != null) {
                    // Text rows are sent again with their existing uri and marked with the send
                    // result straight away. Other rows have their send status cleared and their
                    // background upload task restarted with control value 1.
                    if (dto.getType().equals("GroupChat")) {
                        setSendMessageState(args.id, sendGroupMessageToService(dto.getBody(), uri.toString()));
                    } else {
                        chatProvider.clearSendStatus(uri.toString());
                        LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(dto.getBody(), LocalSendFileDTO.class);
                        WelberenBackgroundUpoadService.backgroundUploadTaskContrl(mContext, localSendFileDTO.getTaskId(), 1);
                        groupAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            break;
        default:
            break;
        }
        return false;
    }

    /**
     * Results are dropped unless the screen is shown. getGroupInfo replaces groupDTO with the
     * server copy and keeps its member list for loadGroupInfoActivity. getFile opens the file only
     * when isOpenFile is set.
     */
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        if (isDisplay()) {
            switch (operation) {
            case getGroupInfo:
                if (baseDTO != null) {
                    groupDTO = (GroupDTO) baseDTO;
                    if (groupDTO != null) {
                        memberDTOs = groupDTO.getMembers();
                    }
                }
                break;
            case getFile:
                FileNewDTO entFileDTO = (FileNewDTO) baseDTO;
                if (isOpenFile && entFileDTO != null) {
                    FileTools.openFile(mContext, entFileDTO, (short) 12);
                }
                break;

            default:
                break;
            }
        }
    }

    /**
     * Both failures show a toast chosen by the status code; baseDTO is dereferenced, so it must be
     * non-null.
     */
    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        if (isDisplay()) {
            switch (operation) {
            case getGroupInfo:
                Tools.toast(mContext, ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
                break;
            case getFile:
                Tools.toast(mContext, ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
                break;

            default:
                break;
            }
        }
    }

    /**
     * The four player callbacks keep palyvoice in step with the service (set on start, cleared
     * otherwise) and redraw, so the play buttons show the right animation.
     */
    @Override
    public void onCompletion(String filename) {
        palyvoice = null;
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String filename) {
        palyvoice = null;
        groupAdapter.notifyDataSetChanged();
        Tools.toast(mContext, R.string.player_error);
    }

    @Override
    public void onStarted(String filename) {
        palyvoice = filename;
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStoped(String filename) {
        palyvoice = null;
        groupAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the task from the polling list; when the list empties, the timer task is cancelled
     * and dropped so that redraws stop.
     */
    private void pullGetSendStatueTask(long taskId) {
        if (chatTimerTask != null && chatTimerTask.taskList.contains(taskId)) {
            chatTimerTask.taskList.remove(Long.valueOf(taskId));
            if (chatTimerTask.taskList.isEmpty()) {
                chatTimerTask.cancel();
                chatTimerTask = null;
            }
        }
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a fresh task is created whenever none is
     * active. It runs at once and then every 2000 ms; a task id already in the list is not added
     * twice.
     */
    private void pushGetSendStatueTask(long taskId) {

        if (chatTimerTask == null || chatTimerTask.taskList.isEmpty()) {
            chatTimerTask = new ChatTimerTask();
            chatTimerTask.taskList.add(taskId);
            timer.schedule(chatTimerTask, 0, 2000);
        } else {
            if (!chatTimerTask.taskList.contains(taskId)) {
                chatTimerTask.taskList.add(taskId);
            }
        }
    }

    /**
     * Maps a row to its view type. Own rows: "GSF" is 8, "GSV" is 6, anything else is 1. Others'
     * rows: "GSF" is 9, "GSV" is 7, "GMApplyR" is 11, "GMInvite" is 10, anything else is 0.
     */
    private int getWay(ChatMessgeDTO dto) {
        int sendstate;
        // 区分自己发送的消息与接收到的消息
        if (dto.getSender() == myDTO.getUserId()) {
            if ("GSF".equals(dto.getType())) {
                // 发送的文件
                sendstate = 8;
            } else if ("GSV".equals(dto.getType())) {
                // 发送的语音
                sendstate = 6;
            } else {
                sendstate = 1;
            }
        } else {
            if ("GSF".equals(dto.getType())) {
                // 接收到的文件
                sendstate = 9;
            } else if ("GSV".equals(dto.getType())) {
                // 接收到的语音
                sendstate = 7;
            } else if ("GMApplyR".equals(dto.getType())) {
                sendstate = 11;
            } else if ("GMInvite".equals(dto.getType())) {
                sendstate = 10;
            } else {
                sendstate = 0;
            }
        }
        return sendstate;
    }

    /*
     * 滚动到列表底部
     */
    private void listViewToBottom() {
        // Selects the last adapter position; an empty adapter passes -1.
        chatRecordList.getRefreshableView().setSelection(groupAdapter.getCount() - 1);
    }

    /**
     * A missing file gives a duration of 0; the value is stored in the shared fields and formatted
     * through DateUtil.longToTimeFormat.
     */
    private String getRecordDuration(String voice_file) {
        MediaPlayer mp = null;

        if (new File(voice_file).exists()) {
            mp = MediaPlayer.create(mContext, Uri.parse(voice_file));
            if (mp != null) {
                duration = mp.getDuration();
                mp.reset();
                mp.release();
            }

        } else {
            duration = 0;
        }
        Log.i("info", "duration:" + duration);
        formatDuration = DateUtil.longToTimeFormat(duration);
        return formatDuration;
    }

    /**
     * Recording starts by showing the looping record animation and then asking the service to
     * record into a new file. The file is named by a random UUID with a .3gp extension in the
     * user's audio chat store.
     */
    @Override
    public void onStarted() {
        // 音频开始录制
        voiceLayout.setVisibility(View.VISIBLE);
        voiceRecord.setVisibility(View.VISIBLE);
        voiceTitle.setText(R.string.voice_text);
        voiceChat.setText(R.string.voice1);
        voiceRecord.setBackgroundResource(R.anim.voice_record);
        voiceRecordAnimation = (AnimationDrawable) voiceRecord.getBackground();
        voiceRecordAnimation.setOneShot(false);
        if (!voiceRecordAnimation.isRunning()) {
            voiceRecordAnimation.start();
        }
        voice_file = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), UUID.randomUUID().toString() + ".3gp")
                .getNativeFile().getAbsolutePath();
        try {
            getWelberenService().audioRecorderStart(voice_file);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the recorder stops, the file's length decides the outcome: under 500 ms only a "too
     * short" toast is shown. Longer clips are queued as a background upload for this group and
     * linked to a new "GSV" chat row. Any exception is logged and nothing is sent.
     */
    @Override
    public void onStoped() {

        // 音频录制停止
        try {
            voiceLayout.setVisibility(View.GONE);
            voiceTitle.setText(R.string.voice_text);
            voiceChat.setText(R.string.voice);
            getWelberenService().audioRecorderStop(voice_file);
            MediaPlayer mp = null;
            if (new File(voice_file).exists()) {

                if (voice_file != null) {
                    try {
                        mp = MediaPlayer.create(mContext, Uri.parse(voice_file));
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    }
                }
                if (mp != null) {
                    duration = mp.getDuration();
                    if (duration < 500) {
                        Tools.toast(mContext, R.string.voice_record_short);
                        mp.reset();
                        mp.release();
                    } else {
                        mp.reset();
                        mp.release();
                        SendFileTransportTag fileTransportTag = new SendFileTransportTag();
                        fileTransportTag.setSendTo(groupDTO.getGroupId());
                        // The tag carries the group id and the length in seconds, converted from
                        // milliseconds by dividing by 1000 before doule2Int.
                        fileTransportTag.setLength(WelberenTools.doule2Int((duration / 1000d)));
                        // 后台上传语音文件
                        Uri uri = WelberenTools.addBackgroundUp(mContext, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), voice_file, 0L,
                                "groupsendvoice", 3L, JSON.toJson(fileTransportTag));
                        // The upload task comes first because the chat row's descriptor needs its
                        // task id. The tag update after it needs the chat row's uri, so the two
                        // rows end up pointing at each other.
                        if (uri != null) {
                            LocalSendFileDTO localSendFileDTO = new LocalSendFileDTO();
                            localSendFileDTO.setPath(voice_file);
                            localSendFileDTO.setTaskId(Long.valueOf(uri.getLastPathSegment()));
                            String charURI = sendVoiceMessage(localSendFileDTO);
                            // 更新历史消息id
                            TransportDTO transportDTO = transportProvider.getTransport(Long.valueOf(uri.getLastPathSegment()));
                            fileTransportTag.setChatUri(charURI);
                            transportDTO.setTag(JSON.toJson(fileTransportTag));
                            transportProvider.update(transportDTO);
                        }
                        // The upload service is told its queue changed even when adding the task
                        // failed.
                        BackgroundUpoadService.backgroundUploadTaskChange(mContext);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }
    }

    /**
     * Stops the animation, restores the panel, and tells the service to cancel the recording;
     * voice_file is cleared whether or not the call succeeded.
     */
    @Override
    public void onCanceled() {
        // 音频录制取消
        try {
            voiceRecordAnimation.stop();
            voiceLayout.setVisibility(View.GONE);
            voiceLayout.setBackgroundResource(R.drawable.voice);
            voiceTitle.setText(R.string.voice_text);
            voiceChat.setText(R.string.voice);
            getWelberenService().audioRecorderCancel(voice_file);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        voice_file = null;
    }

    /**
     * ispos true restores the normal recording look; false shows the cancel hint on both the panel
     * and the button.
     */
    @Override
    public void onChanging(boolean ispos) {
        if (ispos) {
            if (!voiceRecordAnimation.isRunning()) {
                voiceRecordAnimation.start();
            }
            voiceRecord.setVisibility(View.VISIBLE);
            voiceLayout.setBackgroundColor(0);
            voiceTitle.setText(R.string.voice_text);
            voiceChat.setText(R.string.voice1);
        } else {
            voiceRecordAnimation.setVisible(false, true);
            voiceRecord.setVisibility(View.GONE);
            voiceLayout.setBackgroundResource(R.drawable.cancle_send);
            voiceTitle.setText(R.string.voice_text_1);
            voiceChat.setText(R.string.voice_text_1);
        }

    }

    // 跳转群信息界面
    private void loadGroupInfoActivity() {
        // Passes the group and, once onFinsh has received it, the member list; the result returns
        // under request code 102.
        Intent inent1 = new Intent();
        inent1.setClass(this, GroupInfoActivity.class);
        Bundle bundle = new Bundle();
        if (groupDTO != null) {
            bundle.putSerializable(GROUP_OBJECT, groupDTO);
        }
        if (memberDTOs != null) {
            bundle.putSerializable(MEMBERLIST_OBJECT, (Serializable) memberDTOs);
        }
        inent1.putExtras(bundle);
        startActivityForResult(inent1, 102);
    }

    /**
     * Opens the group file screen with only the group object; no result is expected.
     */
    private void loadGroupFileActivity() {
        Intent it = new Intent(mContext, GroupFileActivity.class);
        Bundle bundle = new Bundle();
        if (groupDTO != null) {
            bundle.putSerializable(GROUP_OBJECT, groupDTO);
        }
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * Starts an asynchronous group info request for the current group; the answer arrives in
     * onFinsh or onError under Operation.getGroupInfo.
     */
    private void getMemberData() {
        if (groupDTO != null) {
            // 获取群信息
            groupId = groupDTO.getGroupId();
            BaseParam param = ParamTool.getGroupInfo(groupId);
            new GroupAsyncTask(this, Operation.getGroupInfo).execute(param);

        }
    }

    /**
     * 文件消息发送
     * 
     * @param body
     */
    protected String sendFileMessage(LocalSendFileDTO body) {
        // Same pattern as sendVoiceMessage but with type "GSF", which getWay maps to the file view
        // types.
        long time = System.currentTimeMillis();
        String uri = saveGroupChatHistoryToProvider(myDTO.getUserId(), (long) groupDTO.getGroupId(), time, JSON.toJson(body), null,
                "GSF");
        groupAdapter.addSendMessage(JSON.toJson(body));
        livelastime = time;
        return uri;
    }

    /**
     * Opens the colleague profile for the tapped avatar's user id with key_form set to 1.
     */
    protected void onRecord(Long userId) {
        lasttime = 0;
        Intent it = new Intent(mContext, ColleagueInfoActivity.class);
        it.putExtra("key_form", (short) 1);
        it.putExtra("User_Id", userId);
        mContext.startActivity(it);
    }

    /**
     * When a new Intent carries exist=true the screen closes and a group refresh broadcast is
     * sent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            boolean isExist = intent.getBooleanExtra("exist", false);
            if (isExist) {
                finish();
                sendBroadcast(new Intent("com.welberen.welberen.refresh_group_broadcast"));
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled pickers and screens change nothing here.
        if (-1 == resultCode) {
            if (requestCode == CHAT_SEND_LOCALFILE) {
                ArrayList<String> files = data.getStringArrayListExtra("LocalFileSelectList");
                if (files.size() > 0) {
                    Log.d("ChatFragment", "select file");
                    sendChatFile(files.get(0));
                }
                hideMoreMenu();
                getLocalHistoryMessages();
            } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
                // The camera result carries no data of its own, so the photo path comes from
                // fileUri. The photo then goes to ChatCamera, whose result is handled under
                // CHAT_CAMERA_PHOTO.
                String path = fileUri.getPath();
                Intent newIntent = new Intent(mContext, ChatCamera.class);
                newIntent.putExtra("cameraphoto_save_path", path);
                newIntent.putExtra("SEND_TYPE", -1);
                startActivityForResult(newIntent, CHAT_CAMERA_PHOTO);
            } else if (requestCode == CHAT_CAMERA_PHOTO) {
                String path = data.getStringExtra("key_photo_path");
                if (path != null) {
                    sendChatFile(path);
                }
                hideMoreMenu();
                getLocalHistoryMessages();

            } else if (requestCode == CHAT_SENDFILE_FROM_NET) {
                getLocalHistoryMessages();
                hideMoreMenu();
            } else if (requestCode == 102) {
                Bundle bundle = data.getExtras();
                groupDTO = (GroupDTO) bundle.getSerializable("from_group_object");
                changeUIFromGroupInfo();
                boolean isModifyMember = bundle.getBoolean("modifyMember");
                if (isModifyMember) {
                    // 群成员变更后刷新消息
                    getLocalHistoryMessages();
                    hideMoreMenu();
                }
            }
        }
    }

    /**
     * Queues the file for background upload tagged with this group, adds a "GSF" chat row that
     * holds the task id, then writes that row's uri back into the task's tag.
     */
    private void sendChatFile(String path) {
        SendFileTransportTag fileTransportTag = new SendFileTransportTag();
        fileTransportTag.setSendTo(groupDTO.getGroupId());
        // 后台上传文件
        Uri uri = WelberenTools.addBackgroundUp(mContext, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), path, 0L, "groupfile", 2L,
                JSON.toJson(fileTransportTag));
        if (uri != null) {
            LocalSendFileDTO dto = new LocalSendFileDTO();
            dto.setFilename(new File(path).getName());
            dto.setPath(path);
            dto.setTaskId(Long.valueOf(uri.getLastPathSegment()));
            String charURI = sendFileMessage(dto);
            TransportDTO transportDTO = transportProvider.getTransport(Long.valueOf(uri.getLastPathSegment()));
            fileTransportTag.setChatUri(charURI);
            transportDTO.setTag(JSON.toJson(fileTransportTag));
            transportProvider.update(transportDTO);
        }
        BackgroundUpoadService.backgroundUploadTaskChange(mContext);
    }

    private void changeUIFromGroupInfo() {
        if (groupDTO != null) {
            groupNameText.setText(groupDTO.getGroupName());
        }
    }

    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type) {

        // Uses the public Pictures directory when FileUtil.sdDir() is non-null, and otherwise the
        // app's temp directory. Returns null when the Pictures directory cannot be created or the
        // type is not MEDIA_TYPE_IMAGE.
        File file = null;
        File mediaStorageDir = null;
        if (type == MEDIA_TYPE_IMAGE) {
            if (FileUtil.sdDir() != null) {
                // This location works best if you want the created images to be shared
                // between applications and persist after your app has been uninstalled.
                mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            }
        }
        if (mediaStorageDir != null) {
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("UploadFragment", "failed to create directory");
                    return file;
                }
            }
        } else {
            mediaStorageDir = FileUtil.getTempDir();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // The name is IMG_ followed by the time in yyyyMMdd_HHmmss format and .jpg, so two
        // captures within the same second get the same name.
        if (type == MEDIA_TYPE_IMAGE) {
            file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }

        return file;
    }

    /**
     * Receives service callbacks for this group and hands each one to the handler as a message, so
     * the adapter and providers are touched only in handleMessage. Message 0 carries an incoming
     * message; message 1 carries a send result for a stored uri.
     */
    private class GroupChatMessageListenerImpl extends ChatListener.Stub implements AppHandler.HandleMessage {
        private Handler handler = new AppHandler(this);

        @Override
        public void onReceiver(NormalMessage message) throws RemoteException {

            handler.sendMessage(handler.obtainMessage(0, message));
        }

        @Override
        public void sendListener(String uri, boolean arg1) throws RemoteException {
            // The boolean result travels in arg1 as 1 for success and -1 for failure;
            // handleMessage treats only 1 as success.
            handler.sendMessage(handler.obtainMessage(1, arg1 ? 1 : -1, 0, uri));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                GroupChatActivity.this.handlerRecevierMessage((NormalMessage) msg.obj);
            } else if (msg.what == 1) {
                // The row id is the uri's second path segment, the same rule sendMessage uses for
                // failed sends.
                String _id = Uri.parse((String) msg.obj).getPathSegments().get(1);
                setSendMessageState(Integer.parseInt(_id), 1 == msg.arg1);
            }
        }
    }

}
