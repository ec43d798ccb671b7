/*
 * Runs a chat screen for one receiver, whose user id comes in the launching intent; for the
 * reserved ids -10000, -10086 and -10088 it shows a feed with the input bar hidden. Every outgoing
 * item (text, voice recording, local file, camera photo) is saved as a row in the chat provider,
 * shown in the list through the inner Adapter, and then either passed to the bound service or
 * queued as a background upload whose transport tag carries the chat row uri. Incoming messages
 * and send results arrive through a binder listener that moves them onto the main thread. While
 * uploads shown in the list are pending, a timer redraws the list every two seconds. History is
 * read from the provider 20 rows at a time, and pull-to-refresh puts older pages on top, with time
 * lines between messages more than a minute apart.
 */
package com.galveza.android.app.ui.colleague;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.msg.EntFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SendFileMsgDTO;
import com.selrolin.welberen.dto.client.msg.SingleFileMsgDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.selrolin.welberen.dto.client.user.UserDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.AcceptNetFileAsyncTask;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.SendFileAsyncTask;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.approve.ApproveDetailFragment;
import com.galveza.android.app.fragments.chat.ChatMessage;
import com.galveza.android.app.fragments.chat.SysMessageFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.SendFileListener;
import com.galveza.android.app.tool.ColleagueIconImageLoader;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.LocalImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.ChatMessageSelectDialog;
import com.galveza.android.app.ui.download.DownLoadFileActivity;
import com.galveza.android.app.ui.upload.LocalUploadOlderActivity;
import com.galveza.android.app.upload.WelberenBackgroundUpoadService;
import com.galveza.android.application.AppHandler;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.ImageListDTO;
import com.galveza.android.business.moudle.LocalSendFileDTO;
import com.galveza.android.business.moudle.SendFileTransportTag;
import com.galveza.android.business.moudle.SysMsgDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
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
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FilesDTO;
import com.galveza.business.moudle.FlowDTO;
import com.galveza.business.moudle.FlowMode;
import com.galveza.business.moudle.FlowMsgDTO;
import com.galveza.business.moudle.ReceiverFileDTO;
import com.galveza.business.moudle.SendFileDTO;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.business.server.ResourceServer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Serves as the callback target for the audio button, the pull-to-refresh list, the message
 * dialog, the file tasks, the audio player and the fragment host. Many of its public methods are
 * therefore called by those components, not from inside this class.
 */
public class ChatActivity extends WelberenBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, CompoundButton.OnCheckedChangeListener, AudioButton.AudioListener,
        PullToRefreshBase.OnRefreshListener, ChatMessageSelectDialog.OnItemClickListener, AsyncTaskListener, SendFileListener, AudioPlayerService.AudioPlayerListener, AcceptNetFileAsyncTask.RecNetFileTaskListener, FrameActivity {

    public static final String TAG = "ChatActitivity";
    /**
     * Request codes for startActivityForResult. onActivityResult tells the flows apart by these
     * values, so they must stay distinct.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    public static final int CHAT_CAMERA_PHOTO = 65534;
    public static final int CHAT_SENDFILE_FROM_NET = 65533;
    public static final int CHAT_SEND_LOCALFILE = 65535;
    /**
     * The only media type getOutputMediaFile handles; any other value leaves its file null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Intent extra holding the receiver's user id as a long. getReceiverId reads a missing extra
     * as -1 and finishes the screen.
     */
    public static final String KEY_RECEIVER = "key_receiver";
    final static int NOTIFYCHATLISTCHANGE = 1;
    /**
     * The what code mHandler uses to swap a filled progress bar for the received text, 500 ms
     * after a file copy completes.
     */
    public final static int DELAY_PROGRESS = 1;
    /**
     * Example: messages at 1,000,000 and 1,070,000 ms are 70,000 apart, which is over 60,000, so a
     * time line separates them; messages 50,000 apart share one block.
     */
    private static final long timeInterval = 60000;// 发送消息时间间隔包括左右相邻
    /**
     * Binding to the background service. doConnect sets it and unbindService clears it to null,
     * after which getWelberenService returns null.
     */
    private WelberenConnection connection;
    private GridView facesGridView;
    /**
     * Time of the message last walked by addChatMessageToAdapter; 0 means no page has been built
     * yet. It carries over between pages, so the newest row of an older page is compared with the
     * oldest message already shown. onRecord resets it to 0.
     */
    private long lasttime;
    private ToggleButton keyVoice;
    private ToggleButton moreChat;
    private AudioButton voiceChat;
    private EditText chatInput;
    private PullToRefreshListView mPullRefreshListView;
    private Adapter adapter;
    /**
     * Loader for avatars and received-file thumbnails; onDestroy shuts it down through exit,
     * together with localLoader.
     */
    private ColleagueIconImageLoader loader = new ColleagueIconImageLoader();
    private LocalImageLoader localLoader = new LocalImageLoader();
    /**
     * Binder callback that onConnect registers with the service. Incoming messages and send
     * results reach the list through it.
     */
    private ChatMessageListenerImpl listenerImpl = new ChatMessageListenerImpl();
    private LayoutInflater inflater;
    /**
     * Path of the recording in progress. onStarted sets it, onStoped reads it, and onCanceled
     * clears it.
     */
    private String voice_file;
    private Context context;
    private Button sent;
    private Button record;
    private ChatMenuAdapter chatMenu;
    private GridView menuGridView;
    private TextView returnBTN;
    private TextView title;
    private UserDTO userInfoDTO;
    private UserDTO myselfDTO;
    private UserProvider userProvider;
    private ChatProvider chatProvider;
    /**
     * Target file of the camera capture. It is read back when the capture result arrives.
     */
    private Uri fileUri;
    /**
     * Path the audio player reports as playing, or null. getView animates the voice row whose path
     * equals it.
     */
    private String palyvoice;
    private AnimationDrawable voiceRecordAnimation;
    private ImageView voiceRecord;
    private View voiceLayout;
    private TextView voiceTitle;
    private Timer timer = new Timer();
    private TransportProvider transportProvider;
    /**
     * Last path given to audioPlayerStart. It is stopped before the next voice row starts playing.
     */
    private String playTempPath;
    /**
     * The play icons and drawable currently animating. Before getView animates another row it
     * stops the drawable and resets these icons, so at most one row animates at a time.
     */
    private ImageView animationReceiveView;
    private ImageView animationSendView;
    private AnimationDrawable animationDrawable;
    /**
     * Redraw task for rows whose upload is still pending. A new task replaces it once the old one
     * has emptied its list and been cancelled.
     */
    private ChatTimerTask chatTimerTask;
    /**
     * Passed to the image viewer. Nothing in this class sets it, so it stays false.
     */
    private boolean isShowGridView = false;
    long duration;// 录音时得到录音的时间
    private String formatDuration;// 格式化后的录音时间
    /**
     * Handler bound to the main thread. what 2 comes from ChatTimerTask on the timer thread and
     * redraws the list. DELAY_PROGRESS comes from the file-copy callback and ends the copy
     * animation.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 2:// 刷新聊天列表
                adapter.notifyDataSetChanged();
                break;
            case DELAY_PROGRESS:
                // obj must be an ArrayList holding the ProgressBar first and the status TextView
                // second, as onFinsh builds it for CopyPersonFile.
                ArrayList<View> list = (ArrayList<View>) msg.obj;
                ProgressBar progress = (ProgressBar) list.get(0);
                TextView textView = (TextView) list.get(1);
                progress.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.file_received);
                break;

            default:
                break;
            }
        }
    };
    /**
     * Read when an EntDiskAsyncTask getFile result arrives: true opens the file, false lists its
     * folder. It must be set just before each such task starts.
     */
    private boolean isOpenFile;

    /**
     * Binds the service, creates the providers, resolves the receiver, then builds the views. init
     * and setTitle both need userInfoDTO, so an unknown receiver ends the screen before they run.
     */
    protected void onCreate(Bundle savedInstanceState) {
        setEnableGestureBack(true);
        super.onCreate(savedInstanceState);
        // onConnect registers the session with userInfoDTO, which getReceiverId fills in further
        // down.
        doConnect();
        chatProvider = new ChatProvider(this);
        userProvider = new UserProvider(this);
        transportProvider = new TransportProvider(this);
        setContentView(R.layout.chat);
        context = this;
        inflater = LayoutInflater.from(context);
        getReceiverId();
        // getReceiverId has already called finish in this case. finish does not stop onCreate, so
        // this return is what skips init and leaves the views unset.
        if (userInfoDTO == null) {
            return;
        }
        myselfDTO = UserPreferences.getUserDTO();
        init();
        setTitle();
    }

    /**
     * Shows the real name when it is set and non-empty, otherwise the user name. The reserved
     * receivers built in getReceiverId only have a user name.
     */
    private void setTitle() {
        title = (TextView) findViewById(R.id.titleText);
        if (userInfoDTO.getRealName() != null && !"".equals(userInfoDTO.getRealName())) {
            title.setText(userInfoDTO.getRealName());
        } else {
            title.setText(userInfoDTO.getUserName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 设置录音按钮所用的屏幕尺寸
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        voiceChat.setScreen_width(dm.widthPixels);
        voiceChat.setScreen_height(dm.heightPixels);

        keyVoice.setChecked(false);
        moreChat.setChecked(false);
        // 聊天记录有变化时重新加载聊天记录

        List<ChatMessgeDTO> list = chatProvider.getChatHistroy(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), myselfDTO.getUserId(),
                userInfoDTO.getUserId(), 0, 10000);
        // Up to 10000 stored rows are read only to compare their count with the adapter's entry
        // count. When the counts differ, or the query returns null, the list is cleared and
        // refilled with the first page of 20 rows.
        if (list == null || adapter.getCount() != list.size()) {
            adapter.deleteAll();
            getLocalHistoryMessages();
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getWelberenService() != null) {
                getWelberenService().audioPlayerStop("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The session is unregistered before unbindService, because getWelberenService returns null
        // once the connection is dropped.
        try {
            if (getWelberenService() != null)
                getWelberenService().unRegisterSession(userInfoDTO.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        unbindService();
        super.onDestroy();
        // The timer task is cancelled first, then the Timer itself, which ends the timer thread.
        // After that, any schedule call on the Timer would throw IllegalStateException.
        if (chatTimerTask != null) {
            chatTimerTask.cancel();
            chatTimerTask = null;
        }
        timer.cancel();
        facesGridView = null;
        loader.exit();
        localLoader.exit();
    }

    /**
     * Finds and wires all views. It must run after setContentView and after userInfoDTO is known,
     * because the record button and the net-disk menu entry depend on the receiver id.
     */
    private void init() {
        findViewById(R.id.welberen_logo).setVisibility(View.GONE);
        returnBTN = (TextView) findViewById(R.id.return_button);
        returnBTN.setText(R.string.back);
        returnBTN.setOnClickListener(this);
        returnBTN.setVisibility(View.VISIBLE);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_record_list);
        sent = (Button) findViewById(R.id.sent);
        record = (Button) findViewById(R.id.record);
        // The record button is shown only for ordinary colleagues, not for the three reserved ids.
        if (userInfoDTO.getUserId() != -10086 && userInfoDTO.getUserId() != -10088 && userInfoDTO.getUserId() != -10000) {
            record.setVisibility(View.VISIBLE);
        }

        keyVoice = (ToggleButton) findViewById(R.id.key_voice);
        moreChat = (ToggleButton) findViewById(R.id.more_chat);
        chatInput = (EditText) findViewById(R.id.chat_input);
        voiceChat = (AudioButton) findViewById(R.id.voice_chat);
        menuGridView = (GridView) findViewById(R.id.menu_GridView);
        voiceLayout = findViewById(R.id.voice_layout);
        voiceTitle = (TextView) findViewById(R.id.voice_title);
        voiceRecord = (ImageView) findViewById(R.id.imageView_voice_record);

        chatInput.setOnClickListener(this);
        chatInput.setOnEditorActionListener(this);
        sent.setOnClickListener(this);
        record.setOnClickListener(this);
        keyVoice.setOnCheckedChangeListener(this);
        moreChat.setOnCheckedChangeListener(this);
        voiceChat.setAudioListener(this);

        chatMenu = new ChatMenuAdapter(this);
        menuGridView.setAdapter(chatMenu);
        menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position) {
                // Position 0 opens the local picker, limited to one file with no select-all. Its
                // result returns as CHAT_SEND_LOCALFILE.
                case 0: {
                    Intent newIntent = new Intent(context, LocalUploadOlderActivity.class);
                    newIntent.putExtra("fileName", getString(R.string.select_sendfile));
                    newIntent.putExtra("ShowSelectAll", false);
                    newIntent.putExtra("MultipleChoice", false);
                    newIntent.putExtra("ButtonText", getString(R.string.enter));
                    startActivityForResult(newIntent, CHAT_SEND_LOCALFILE);
                }
                    break;
                case 1: {
                    // create Intent to take a picture and return control to
                    // the calling application
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // create a file to save the image
                    fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                    // set the image file name
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // start the image capture Intent
                    startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                }
                    break;
                // Position 2 is offered only to ordinary colleagues. The picker receives the
                // receiver id and load_to_netdisc_from_way 33, and its result returns as
                // CHAT_SENDFILE_FROM_NET. The case falls through into default, which does nothing.
                case 2: {
                    // 发送网盘文件
                    if (userInfoDTO.getUserId() != -10086 && userInfoDTO.getUserId() != -10088 && userInfoDTO.getUserId() != -10000) {
                        Intent newIntent = new Intent(context, NetDiscActivity.class);
                        newIntent.putExtra("receiverId", userInfoDTO.getUserId());
                        newIntent.putExtra("load_to_netdisc_from_way", 33);
                        startActivityForResult(newIntent, CHAT_SENDFILE_FROM_NET);
                    }
                }

                default:
                    break;
                }

            }
        });

        // The chat adapter must exist before getLocalHistoryMessages below fills it.
        adapter = new Adapter();
        mPullRefreshListView.setOnRefreshListener(this);
        // In normal transcript mode the list follows new entries to the bottom only when its last
        // row is already visible.
        mPullRefreshListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        // Touching the history hides the keyboard and folds the more panel. Returning false leaves
        // scrolling and item touches to the list.
        mPullRefreshListView.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSearchSoftInput();
                if (moreChat.isChecked()) {
                    moreChat.setChecked(false);
                }
                onTouchEvent(event);
                return false;
            }
        });

        getLocalHistoryMessages();

        facesGridView = (GridView) findViewById(R.id.facesGridView);
        // This local named adapter hides the chat adapter field inside init. FacesAdapter fills
        // the face grid and also handles its taps, writing into chatInput.
        FacesAdapter adapter = new FacesAdapter(this, chatInput);
        facesGridView.setAdapter(adapter);
        facesGridView.setOnItemClickListener(adapter);

        // When the box has text, the send button replaces the more toggle; when the box is
        // cleared, they swap back.
        chatInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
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
        // Touching the input box folds the more panel but does not consume the touch, so the box
        // still gets focus.
        chatInput.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                moreChat.setChecked(false);
                return false;
            }
        });

    }

    private void showChatMore(boolean isShow) {
        View chat_more = findViewById(R.id.chat_more);

        if (isShow) {
            chat_more.setVisibility(View.VISIBLE);
        } else {
            chat_more.setVisibility(View.GONE);
        }

    }

    /**
     * Loads the first 20 stored rows of this conversation from offset 0 and puts them above any
     * entries already listed, then scrolls to the bottom. If the query returns null it only
     * redraws.
     */
    private void getLocalHistoryMessages() {
        List<ChatMessgeDTO> list = chatProvider.getChatHistroy(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), myselfDTO.getUserId(), userInfoDTO.getUserId(), 0, 20);
        if (list != null) {
            addChatMessageToAdapter(list);
            listViewToBottom();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects the last entry, so the newest message is on screen.
     */
    private void listViewToBottom() {
        mPullRefreshListView.getRefreshableView().setSelection(adapter.getCount() - 1);
    }

    /**
     * After a page has been added on top, curLocation is the number of entries it added. Selecting
     * curLocation + 1 lands just past that block; for example, 23 added entries select index 24.
     */
    private void listViewToCurrent(int curLocation) {
        mPullRefreshListView.getRefreshableView().setSelection(curLocation + 1);
    }

    /**
     * Turns a page of stored rows into list entries with time lines and puts them on top. It
     * returns how many entries it added, time lines included, which onPostExecute uses to keep the
     * scroll position.
     */
    private int addChatMessageToAdapter(List<ChatMessgeDTO> list) {
        // Removes the entry at the front of the list, unless it is the only one. After an earlier
        // load that entry is the time line the page put above its oldest message. The new page
        // brings its own top time line, and the gap to the old top is judged again through
        // lasttime.
        adapter.deleteLast();
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        // Walks the page from its last element to its first. Each time line is added after the
        // newer message and before the older one; addMessageToFirst later reverses the whole
        // block.
        for (int i = list.size() - 1; i >= 0; i--) {
            ChatMessgeDTO dto = list.get(i);
            if (lasttime == 0) {
                lasttime = dto.getTime();
            } else {
                // Example: lasttime 1,000,000 and this row at 900,000 differ by 100,000, which is
                // over 60,000. A time line showing 1,000,000 is added and lasttime moves to
                // 900,000.
                if ((lasttime - dto.getTime()) > timeInterval) {
                    String message = DateUtil.dateFormart(new Date(lasttime));
                    lasttime = dto.getTime();
                    // Because the front pushes reverse the order of messages, this time line is
                    // shown above the newer rows, so it carries lasttime.
                    ChatMessage chatMessage = new ChatMessage(-1, 2, message);
                    messages.add(chatMessage);
                }
            }
            // getWay picks the view type from the sender and the body type. The row id is passed
            // both as the first and as the last argument, and getView and onLongClick later look
            // up the stored status through dataId.
            ChatMessage chatMessage = new ChatMessage(dto.getId(), getWay(dto), dto.getBody(), dto.getStatus(), dto.getCode(), dto.getId());
            messages.add(chatMessage);
        }
        // A time line with the time of the page's first row is always added last, so after the
        // reversal it sits at the top of the block.
        ChatMessgeDTO dto = list.get(0);
        String message = DateUtil.dateFormart(new Date(dto.getTime()));
        ChatMessage chatMessage = new ChatMessage(-1, 2, message);
        messages.add(chatMessage);
        adapter.addMessageToFirst(messages);
        return messages.size();
    }

    /**
     * Maps a stored row to a view type. From the colleague: SFUpload 3, sendfile 4, SVoice 7, SF
     * 9, anything else 0. From this user: sendfile 5, SVoice 6, SF 8, anything else 1. Any other
     * sender gives -1. The colleague is checked first, and a null type falls to the default of
     * either branch.
     */
    private int getWay(ChatMessgeDTO dto) {
        if (dto.getSender() == userInfoDTO.getUserId()) {
            // 接受者
            if ("SFUpload".equals(dto.getType())) {
                return 3;
            } else if ("sendfile".equals(dto.getType())) {
                return 4;
            } else if ("SVoice".equals(dto.getType())) {
                return 7;
            } else if ("SF".equals(dto.getType())) {
                return 9;
            } else {
                return 0;
            }
        } else if (dto.getSender() == myselfDTO.getUserId()) {
            // 发送者
            if ("sendfile".equals(dto.getType())) {
                return 5;
            } else if ("SVoice".equals(dto.getType())) {
                return 6;
            } else if ("SF".equals(dto.getType())) {
                return 8;
            } else {
                return 1;
            }
        } else {
            return -1;
        }
    }

    /** Create a file Uri for saving an image or video */
    private static Uri getOutputMediaFileUri(int type) {
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile(int type) {
        File file = null;
        File mediaStorageDir = null;
        // The public Pictures directory is used only when FileUtil.sdDir returns a directory.
        // Otherwise mediaStorageDir stays null and the temp directory is used below.
        if (type == MEDIA_TYPE_IMAGE) {
            if (FileUtil.sdDir() != null) {
                mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
            }
        }

        if (mediaStorageDir != null) {
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // If the Pictures directory cannot be created, the method returns null instead of
                // a file.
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

        if (type == MEDIA_TYPE_IMAGE) {
            file = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        }

        return file;
    }

    /**
     * Fills a sent-file row's icon. Images, and videos with the mp4 extension, get a 95 by 95
     * thumbnail from the local path; every other file gets its type icon. The loader key is the
     * path's hashCode as text, and the same key is set as the view's tag.
     */
    public void asyncLoadImage(LocalSendFileDTO localSendFileDTO, ImageView file_icon) {
        int fileType = FileSupport.getSupportFile(localSendFileDTO.getFilename());
        String md5 = String.valueOf(localSendFileDTO.getPath().hashCode());
        if (fileType == 1) { // 图片显示缩略图
            file_icon.setTag(md5);
            localLoader.asynShowImage(file_icon, localSendFileDTO.getPath(), md5, WelberenTools.getFileTypeIconInt(context, Tools.fileType(localSendFileDTO.getFilename())),

                    95, 95, LocalImageLoader.IMAGE_THUMBNAIL);
        } else if (fileType == 4) {
            if ("mp4".equalsIgnoreCase(Tools.fileType(localSendFileDTO.getFilename()))) {
                file_icon.setTag(md5);
                localLoader.asynShowImage(file_icon, localSendFileDTO.getPath(), md5, WelberenTools.getFileTypeIconInt(context, Tools.fileType(localSendFileDTO.getFilename())),
                        95, 95, LocalImageLoader.VIDEO_THUMBNAIL);
            } else {
                file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(localSendFileDTO.getFilename())));
            }

        } else {
            file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(localSendFileDTO.getFilename())));
        }
    }

    /**
     * Works like asyncLoadImage but for net-disk files. Thumbnails come from the server address
     * joined with the file's thumb path and are keyed and tagged by its md5. With preview false,
     * only the type icon is shown.
     */
    public void asyncImage(FileNewDTO sendFileDTO, ImageView file_icon, boolean preview) {
        int fileType = FileSupport.getSupportFile(sendFileDTO.getFileName());
        if (fileType == 1) { // 缓存下图片，避免重复请求网络
            if (preview) {
                String md5 = sendFileDTO.getMd5();
                file_icon.setTag(md5);
                localLoader.asynShowImage(file_icon, new ResourceServer(ServiceURL.getServiceURL()).getServerAddress() + (sendFileDTO.getThumb()), md5, WelberenTools.getFileTypeIconInt(context,
                        Tools.fileType(sendFileDTO.getFileName())),

                        95, 95, LocalImageLoader.IMAGE_THUMBNAIL);
            } else {
                file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(sendFileDTO.getFileName())));
            }
        } else if (fileType == 4) {
            if (preview && "mp4".equalsIgnoreCase(Tools.fileType(Tools.fileType(sendFileDTO.getFileName())))) {
                String md5 = sendFileDTO.getMd5();
                file_icon.setTag(md5);
                localLoader.asynShowImage(file_icon, new ResourceServer(ServiceURL.getServiceURL()).getServerAddress() + (sendFileDTO.getThumb()), md5, WelberenTools.getFileTypeIconInt(context,
                        Tools.fileType(sendFileDTO.getFileName())), 95, 95, LocalImageLoader.VIDEO_THUMBNAIL);
            } else {
                file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(sendFileDTO.getFileName())));
            }
        } else {
            file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(sendFileDTO.getFileName())));
        }
    }

    /**
     * Reads an audio file's length in milliseconds through a temporary MediaPlayer, which it
     * releases. The length is stored in the duration field and returned formatted; a missing file
     * gives 0. getView calls this each time it draws a voice row.
     */
    private String getRecordDuration(String voice_file) {// 获取录音时间
        File file = new File(voice_file);
        if (file.exists()) {
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(voice_file));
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
     * Stores one message row for this enterprise, owned by the current user. It returns the
     * inserted row's uri as text, or null when the insert returned no uri. Callers read the row id
     * from the uri's second path segment.
     */
    protected String saveChatHistoryToProvider(long sender, long receiver, long time, String body, String code, String type) {
        ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(UserPreferences.getEnterpriseId(), sender, receiver, time, type, body, null, code, myselfDTO.getUserId());
        Uri uri = chatProvider.saveChatData(chatMessgeDTO);
        return uri != null ? uri.toString() : null;
    }

    /**
     * Opens a personal file from the local store when a copy exists there. Otherwise it goes
     * through showFileLargeDialog. Unsupported files only get a toast.
     */
    public void openPersonalFile(final FileNewDTO perFileDTO) {
        if (FileSupport.supportFile(perFileDTO.getFileGuid())) {
            // 打开文件
            switch (FileSupport.getSupportFile(perFileDTO.getFileGuid())) {
            // Type 3 files are looked up under their PDF-converted guid, so the local copy checked
            // is the converted one.
            case 3:
                QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(perFileDTO.getFileGuid()));

                if (perFile != null && perFile.exists()) {
                    openPerFile(perFile.getPath(), perFileDTO);
                } else {
                    showFileLargeDialog(perFileDTO);
                }

                break;
            default:
                QYFile perfile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), perFileDTO.getFileGuid());

                if (perfile != null && perfile.exists()) {

                    openPerFile(perfile.getPath(), perFileDTO);
                } else {
                    showFileLargeDialog(perFileDTO);
                }
                break;
            }
        } else {
            Tools.toast(this, R.string.non_suport_file);
        }
    }

    /**
     * Handles a file with no local copy. Sharedisk files use source 1 and carry their permission;
     * all others use source 2 and no permission. Media files (type 4) open through openMedia,
     * everything else through the download screen, and files over the size limit ask for
     * confirmation first.
     */
    private void showFileLargeDialog(final FileNewDTO fileDTO) {
        if (fileDTO != null) {
            PermissionDTO permissionDTO = null;

            final short s;
            if (fileDTO.getFileType().equals("sharedisk")) {
                permissionDTO = fileDTO.getPermissionDTO();
                s = 1;
            } else {
                s = 2;
            }

            // The limit is 6 * 1024 * 1024 = 6,291,456 bytes. A 7,000,000-byte file shows the
            // dialog; a 5,000,000-byte file goes straight on.
            if (fileDTO.getFileSize() > 6 * 1024 * 1024) {
                final AlertButtonDialog dialog = new AlertButtonDialog(this, getString(R.string.file_large_title), getString(R.string.file_large_alert));
                dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
                        case 4:
                            // The permission is read again inside the listener because the outer
                            // local is not final and cannot be captured.
                            PermissionDTO permissionDTO = null;
                            if (fileDTO.getFileType().equals("sharedisk")) {
                                permissionDTO = fileDTO.getPermissionDTO();
                            }
                            WelberenTools.openMedia(context, s, fileDTO, permissionDTO, null);
                            break;

                        default:
                            downLoadFile(fileDTO);
                            break;
                        }
                    }
                });
                dialog.show();
            } else {
                switch (FileSupport.getSupportFile(fileDTO.getFileGuid())) {
                case 4:
                    WelberenTools.openMedia(this, s, fileDTO, permissionDTO, null);
                    break;
                default:
                    downLoadFile(fileDTO);
                    break;
                }
            }
        }
    }

    /**
     * Starts the download screen with the file, its parent path and an image list holding only
     * this file. Sharedisk files use the enterprise route, source 1 and their permission. Other
     * files use the personal route, source 2, and hide the grid and bottom tools.
     */
    private void downLoadFile(FileNewDTO fileDTO) {

        Intent it = new Intent(this, DownLoadFileActivity.class);
        it.putExtra("filedto", fileDTO);
        String path, fileParentPath;
        if ("sharedisk".equals(fileDTO.getFileType())) {
            path = WelberenTools.replaceEntFilePath(context, fileDTO.getPath(), "/", 1);
            fileParentPath = WelberenTools.getOperateRouteParentPath(context, path);
            fileParentPath = WelberenTools.getParentPath(fileParentPath, ">");
            it.putExtra("key_form", (short) 1);
            it.putExtra("imageList", getChatFolderImageList(fileDTO));
            it.putExtra("permissiondto", fileDTO.getPermissionDTO());
        } else {
            path = WelberenTools.replacePersonalFilePath(context, fileDTO.getPath(), "/", 1);
            fileParentPath = WelberenTools.getPerRouteParentPath(context, path);
            fileParentPath = WelberenTools.getParentPath(fileParentPath, ">");
            it.putExtra("isShowGridView", false);
            it.putExtra("isHidBottomTools", true);
            it.putExtra("key_form", (short) 2);
            it.putExtra("imageList", getSendFolderImageList(fileDTO));
        }
        it.putExtra("fileParentPath", fileParentPath);
        startActivity(it);
    }

    /**
     * Opens the local copy of an enterprise file in the viewer chosen by its type, with source 1,
     * its permission and the parent path built from its enterprise route. Types 2 and 3 share the
     * PDF viewer; unknown types get a toast.
     */
    private void openEntFile(String targetPath, FileNewDTO entFileDTO) {
        PermissionDTO permissionDTO = entFileDTO.getPermissionDTO();
        String path = WelberenTools.replaceEntFilePath(context, entFileDTO.getPath(), "/", 1);
        String fileParentPath = WelberenTools.getOperateRouteParentPath(context, path);
        fileParentPath = WelberenTools.getParentPath(fileParentPath, ">");
        switch (FileSupport.getSupportFile(targetPath)) {
        case 1:
            ImageListDTO entImageListDTO = getChatFolderImageList(entFileDTO);
            WelberenTools.openImage(ChatActivity.this, targetPath, entFileDTO.getFileName(), (short) 1, entFileDTO, permissionDTO, fileParentPath, entImageListDTO,
                    isShowGridView);
            break;

        case 2:
        case 3:
            WelberenTools.openPdf(ChatActivity.this, targetPath, entFileDTO.getFileName(), (short) 1, entFileDTO, permissionDTO, fileParentPath);
            break;
        case 4:
            WelberenTools.openMedia(this, (short) 1, entFileDTO, permissionDTO, targetPath);
            break;
        case 5:
            WelberenTools.openTxt(ChatActivity.this, targetPath, entFileDTO.getFileName(), (short) 1, entFileDTO, permissionDTO, fileParentPath);
            break;
        case 6:
            WelberenTools.openHtml(ChatActivity.this, targetPath, entFileDTO.getFileName(), (short) 1, entFileDTO, permissionDTO, fileParentPath);
            break;
        default:
            Tools.toast(context, R.string.non_suport_file);
            break;
        }
    }

    /**
     * Personal-file version of openEntFile, with source 2 and no permission. Unknown types go to
     * FileTools.openWay with the native file path instead of showing a toast.
     */
    private void openPerFile(String targetPath, FileNewDTO perFileDTO) {

        String path = WelberenTools.replacePersonalFilePath(this, perFileDTO.getPath(), "/", 1);
        String fileParentPath = WelberenTools.getPerRouteParentPath(this, path);

        fileParentPath = WelberenTools.getParentPath(fileParentPath, ">");
        switch (FileSupport.getSupportFile(targetPath)) {
        case 1:
            ImageListDTO perImageListDTO = getSendFolderImageList(perFileDTO);
            WelberenTools.openImage(this, targetPath, perFileDTO.getFileName(), (short) 2, perFileDTO, null, fileParentPath, perImageListDTO, isShowGridView);
            break;

        case 2:
        case 3:
            WelberenTools.openPdf(ChatActivity.this, targetPath, perFileDTO.getFileName(), (short) 2, perFileDTO, null, fileParentPath);
            break;
        case 4:
            WelberenTools.openMedia(context, (short) 2, perFileDTO, null, targetPath);
            break;
        case 5:
            WelberenTools.openTxt(ChatActivity.this, targetPath, perFileDTO.getFileName(), (short) 2, perFileDTO, null, fileParentPath);
            break;
        case 6:
            WelberenTools.openHtml(ChatActivity.this, targetPath, perFileDTO.getFileName(), (short) 2, perFileDTO, null, fileParentPath);
            break;
        default:
            FileTools.openWay(perFileDTO.getFileName(), new QYFile(targetPath).getNativeFile().getAbsolutePath(), context);
            break;
        }
    }

    /**
     * Wraps the single file in an ImageListDTO, so the viewer's list holds only that file.
     * getChatFolderImageList below builds the same list.
     */
    private ImageListDTO getSendFolderImageList(FileNewDTO perFileDTO) {
        ImageListDTO imageListDTO = new ImageListDTO();
        imageListDTO.getImageList().add(perFileDTO);
        return imageListDTO;
    }

    private ImageListDTO getChatFolderImageList(FileNewDTO entFileDTO) {
        ImageListDTO imageListDTO = new ImageListDTO();
        imageListDTO.getImageList().add(entFileDTO);
        return imageListDTO;
    }

    protected boolean isExistFile(String guid) {

        return WelberenTools.isExistPersonFile(guid, false);
    }

    /**
     * Resolves the receiver from the intent. A missing extra finishes the screen. The three
     * reserved ids get a locally built UserDTO named from a string resource, and the input bar and
     * record button are hidden. Any other id is looked up in the user provider, and an unknown
     * user also finishes the screen.
     */
    private void getReceiverId() {
        long receiverId = getIntent().getLongExtra(KEY_RECEIVER, -1);
        if (-1 == receiverId) {
            finish();
        } else {
            if (receiverId == -10000) {
                userInfoDTO = new UserDTO();
                userInfoDTO.setUserName(getResources().getString(R.string.approve_msg));
                userInfoDTO.setUserId(-10000);
                findViewById(R.id.chat_input_layout).setVisibility(View.GONE);
                findViewById(R.id.record).setVisibility(View.GONE);
            } else if (receiverId == -10086) {
                userInfoDTO = new UserDTO();
                userInfoDTO.setUserName(getResources().getString(R.string.system_msg));
                userInfoDTO.setUserId(-10086);
                findViewById(R.id.chat_input_layout).setVisibility(View.GONE);
                findViewById(R.id.record).setVisibility(View.GONE);
            } else if (receiverId == -10088) {
                userInfoDTO = new UserDTO();
                userInfoDTO.setUserName(getResources().getString(R.string.welberen_msg));
                userInfoDTO.setUserId(-10088);
                findViewById(R.id.chat_input_layout).setVisibility(View.GONE);
                findViewById(R.id.record).setVisibility(View.GONE);
            } else {
                userInfoDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), receiverId);
                if (userInfoDTO == null) {
                    finish();
                }
            }
        }
    }

    /**
     * Runs on the main thread for each incoming message. It stores the message's send time in
     * livelastime for the time-line check, marks the stored row with the message code as read, and
     * then appends the entry.
     */
    private void handlerRecevierMessage(NormalMessage message) {
        livelastime = message.sendDate.getTime();
        chatProvider.updateChatDataReaderByCode(message.code);
        adapter.addRecevierMessage(message.messageBody);
    }

    /**
     * Marks the first entry with this id as sendsucess or sendfail, the exact strings that getView
     * and onLongClick compare against, and then redraws. An id not found in the list only causes a
     * redraw.
     */
    private void setSendMessageState(long id, boolean state) {
        if (adapter != null && adapter.list != null) {
            for (ChatMessage message : adapter.list) {
                if (id == message.id) {
                    message.status = state ? "sendsucess" : "sendfail";
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    protected void hideSearchSoftInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(findViewById(R.id.return_button).getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * Time of the newest live message, sent or received. The Adapter's add methods compare it with
     * the latest stored row to decide whether a time line comes first.
     */
    private long livelastime;

    /**
     * Opens the colleague's info screen. lasttime is reset first, so the next history page starts
     * its time-line comparison fresh.
     */
    protected void onRecord(Long userId) {
        lasttime = 0;
        Intent it = new Intent(context, ColleagueInfoActivity.class);
        it.putExtra("key_form", (short) 1);
        it.putExtra("User_Id", userId);
        context.startActivity(it);
    }

    /**
     * Sends the box's text and then empties the box; an empty box does nothing.
     */
    protected void sendMessage() {
        String sendMsg = chatInput.getText().toString();
        if (!"".equals(sendMsg)) {
            sendMessage(sendMsg);
            chatInput.setText("");
        }
    }

    /**
     * Order matters. The row is saved first because addSendMessage reads the latest stored row for
     * its id and type. The service gets the row uri so its send callback can name that row. If the
     * hand-off returns false, the entry is marked failed at once.
     */
    protected void sendMessage(String content) {
        if (!"".equals(content)) {
            long time = System.currentTimeMillis();
            String body = content;
            String uri = saveChatHistoryToProvider(myselfDTO.getUserId(), userInfoDTO.getUserId(), time, body, null, "Chat");
            adapter.addSendMessage(content);
            boolean isSendSuc = sendMessageToService(body, uri);
            if (!isSendSuc) {
                // Example: a uri whose path has two segments, the second being 42, gives row id
                // 42.
                String _id = Uri.parse(uri).getPathSegments().get(1);
                setSendMessageState(Integer.parseInt(_id), false);
            }
            // livelastime moves to this send's time only after addSendMessage has compared against
            // the previous value.
            livelastime = time;
        }
    }

    /**
     * Builds a Chat message from the current user to the receiver and passes it, with the row uri,
     * to the service. It returns false when the service is not bound, when the call throws
     * RemoteException, or when the service reports failure.
     */
    protected boolean sendMessageToService(String messageBody, String uri) {
        boolean result = false;
        NormalMessage message = new NormalMessage();
        message.sender = UserPreferences.getUserId();
        String name = UserPreferences.getUserDTO().getUserName();
        message.fromUser = name;
        message.receiver = userInfoDTO.getUserId();
        message.messageBody = messageBody;
        message.messageType = "Chat";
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
     * Saves the voice dto as an SVoice row, shows it, and returns the row uri for the upload tag.
     * The service is not called here; delivery goes through the background upload queued in
     * onStoped.
     */
    protected String sendVoiceMessage(LocalSendFileDTO body) {
        long time = System.currentTimeMillis();

        String uri = saveChatHistoryToProvider(myselfDTO.getUserId(), userInfoDTO.getUserId(), time, JSON.toJson(body), null, "SVoice");
        adapter.addSendMessage(JSON.toJson(body));
        livelastime = time;
        return uri;
    }

    /**
     * Rebuilds a Chat message from a stored row, keeping its original sender and receiver, and
     * passes it to the service with the row uri.
     */
    protected boolean reSendMessageToService(ChatMessgeDTO dto, String uri) {
        boolean result = false;
        NormalMessage message = new NormalMessage();
        message.sender = dto.getSender();
        message.receiver = dto.getReceiver();
        message.messageBody = dto.getBody();
        message.messageType = "Chat";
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
     * Saves a local-file dto as a sendfile row, shows it, and returns the row uri, which
     * onActivityResult writes into the upload task's tag.
     */
    protected String sendFileMessage(LocalSendFileDTO body) {
        long time = System.currentTimeMillis();

        String uri = saveChatHistoryToProvider(myselfDTO.getUserId(), userInfoDTO.getUserId(), time, JSON.toJson(body), null, "sendfile");
        adapter.addSendMessage(JSON.toJson(body));
        livelastime = time;
        return uri;
    }

    // 聊天
    public class Adapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener

    {
        /**
         * Entries in display order, top to bottom, with time lines mixed in as type 2 entries.
         * History pages are added at the front and live messages at the back. Each entry's type is
         * its view type.
         */
        private LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();

        // 接受到服务器消息时调用
        private void addRecevierMessage(String message) {
            // The entry's view type comes from the type of the latest stored row of this
            // conversation, not from the message text. With no stored row, the entry becomes plain
            // type 0 text.
            ChatMessgeDTO dto = chatProvider.getLastChat(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), myselfDTO.getUserId(), userInfoDTO.getUserId());
            if (dto != null) {
                // Example: livelastime 200,000 and a latest stored row at 100,000 differ by
                // 100,000, which is over 60,000, so a time line showing livelastime comes first.
                // With no stored row, a time line is always added.
                if ((livelastime - dto.getTime()) > timeInterval) {
                    list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
                }
            } else {
                list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
            }
            if (dto == null) {
                list.add(new ChatMessage(-2, 0, message));
            } else if ("SFUpload".equals(dto.getType())) {// 接收云文件
                list.add(new ChatMessage(-3, 3, message));
            } else if ("sendfile".equals(dto.getType())) {// 接收本地文件
                list.add(new ChatMessage(-4, 4, message, "", dto.getCode()));
            } else if ("SVoice".equals(dto.getType())) {// 本地语音
                list.add(new ChatMessage(-7, 7, message, "", dto.getCode(), dto.getId()));
            } else if ("SF".equals(dto.getType())) {// 网盘文件
                list.add(new ChatMessage(dto.getId(), 9, message, "", dto.getCode(), dto.getId()));
            } else {
                list.add(new ChatMessage(-2, 0, message));
            }

            // Invalidating makes the list rebuild its rows, and then it jumps to the newest entry.
            notifyDataSetInvalidated();
            listViewToBottom();
        }

        /**
         * Appends an outgoing entry. A time line goes first when the latest stored row is more
         * than timeInterval after livelastime, or when there is no stored row. The latest
         * row's type picks the view type (5 file, 6 voice, 8 net file, 1 text), and its id becomes
         * the entry id, so the caller must have saved that row just before.
         */
        void addSendMessage(String message) {
            ChatMessgeDTO dto = chatProvider.getLastChat(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), myselfDTO.getUserId(), userInfoDTO.getUserId());
            if (dto != null) {
                // Example: a previous livelastime of 1,000,000 and a just-saved row at 1,090,000
                // differ by 90,000, so a time line with the row's time goes above the new entry.
                if ((dto.getTime() - livelastime) > timeInterval) {
                    list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(dto.getTime()))));
                }
            } else {
                list.add(new ChatMessage(-1, 2, DateUtil.dateFormart(new Date(livelastime))));
            }

            if (dto == null) {
                list.add(new ChatMessage(-1, 1, message));
            } else if ("sendfile".equals(dto.getType())) {// 发送本地文件
                list.add(new ChatMessage(dto.getId(), 5, message, "", dto.getCode(), dto.getId()));
            } else if ("SVoice".equals(dto.getType())) {// 本地语音

                list.add(new ChatMessage(dto.getId(), 6, message, "", dto.getCode(), dto.getId()));
            } else if ("SF".equals(dto.getType())) {// 网盘
                list.add(new ChatMessage(dto.getId(), 8, message, "", dto.getCode(), dto.getId()));
            } else {
                list.add(new ChatMessage(dto.getId(), 1, message));
            }
            notifyDataSetInvalidated();
            listViewToBottom();
        }

        /**
         * Each addFirst places its element above the one added before it, so the block ends up in
         * the reverse of the given order.
         */
        private void addMessageToFirst(List<ChatMessage> messages) {
            for (ChatMessage message : messages) {
                list.addFirst(message);
            }
            notifyDataSetInvalidated();
        }

        /**
         * Removes the entry at the front of the list, the top row, but never the only remaining
         * entry.
         */
        private void deleteLast() {
            if (list.size() > 1) {
                list.removeFirst();
            }
        }

        private void deleteAll() {
            if (list != null) {
                list.clear();
            }
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are list positions, not chat row ids.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            ChatMessage message = list.get(position);
            return message.type;
        }

        @Override
        public int getViewTypeCount() {
            return 10;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChatLeftUserViewHolder leftUserHolder = null;
            ChatRightSelfViewHolder rightSelfHolder = null;
            TimeLineViewHolder timeLineHolder = null;
            RemindNotifyViewHolder remindNotifyHolder = null;
            ReceiverFileViewHolder receiverFileViewHolder = null;
            SendFileViewHolder sendFileViewHolder = null;
            SendVoiceViewHolder sendVoiceViewHolder = null;
            RecevieVoiceViewHolder receiveVoiceViewHolder = null;
            SendNetFileViewHolder sendNetFileViewHolder = null;
            ReceiverNetFileViewHolder receiverNetFileViewHolder = null;
            ChatApproveMsgViewHolder chatApproveMsgViewHolder = null;
            ChatSysMsgViewHolder chatSysmsgViewHolder = null;
            // Return a view for the specfic position
            ChatMessage message = list.get(position);
            if (convertView == null) {
                Log.d("info", "position" + position + "convertview is null");
                switch (message.type) {
                case 0:// 对方发的消息
                    // For type 0 the layout depends only on the receiver id, which is fixed for
                    // the whole screen, so a reused view always carries the matching holder.
                    if (userInfoDTO.getUserId() == -10000) {
                        chatApproveMsgViewHolder = new ChatApproveMsgViewHolder();
                        convertView = inflater.inflate(R.layout.approve_msg_item, null);
                        chatApproveMsgViewHolder.status = (TextView) convertView.findViewById(R.id.item_status);
                        chatApproveMsgViewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
                        chatApproveMsgViewHolder.modifier = (TextView) convertView.findViewById(R.id.item_modifier);
                        chatApproveMsgViewHolder.item = convertView.findViewById(R.id.item);
                        convertView.setTag(chatApproveMsgViewHolder);
                    } else if (userInfoDTO.getUserId() == -10086 || userInfoDTO.getUserId() == -10088) {
                        chatSysmsgViewHolder = new ChatSysMsgViewHolder();
                        convertView = inflater.inflate(R.layout.sys_msg_item, null);
                        chatSysmsgViewHolder.status = (TextView) convertView.findViewById(R.id.item_status);
                        chatSysmsgViewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
                        chatSysmsgViewHolder.modifier = (TextView) convertView.findViewById(R.id.item_modifier);
                        chatSysmsgViewHolder.item = convertView.findViewById(R.id.sys_msg_item);
                        convertView.setTag(chatSysmsgViewHolder);
                    } else {
                        leftUserHolder = new ChatLeftUserViewHolder();
                        convertView = inflater.inflate(R.layout.chat_record_item_left, null);

                        leftUserHolder.icon = (ImageView) convertView.findViewById(R.id.icon);// 左边聊天消息头像
                        leftUserHolder.textView = (TextView) convertView.findViewById(R.id.text);// 左边对方发的文本消息
                        convertView.setTag(leftUserHolder);
                    }
                    break;
                case 1:// 右边自己发的文本消息
                    rightSelfHolder = new ChatRightSelfViewHolder();
                    convertView = inflater.inflate(R.layout.chat_record_item_right, null);
                    rightSelfHolder.icon = (ImageView) convertView.findViewById(R.id.icon);// 右边聊天消息头像
                    rightSelfHolder.textView = (TextView) convertView.findViewById(R.id.text);// 右边自己发的文本消息
                    rightSelfHolder.senderstatus = (ImageView) convertView.findViewById(R.id.senderstatus);
                    convertView.setTag(rightSelfHolder);
                    break;
                case 2:// 时间划线
                    timeLineHolder = new TimeLineViewHolder();
                    convertView = inflater.inflate(R.layout.time_line, null);
                    timeLineHolder.textView = (TextView) convertView.findViewById(R.id.text);// 时间划线
                    convertView.setTag(timeLineHolder);
                    break;
                case 3:// 提到你了的实体文件消息
                    remindNotifyHolder = new RemindNotifyViewHolder();
                    convertView = inflater.inflate(R.layout.reminded_notify, null);
                    remindNotifyHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 提到你了你看看谁提到的
                    remindNotifyHolder.remind_layout = (LinearLayout) convertView.findViewById(R.id.remind_layout);// 提到你了的布局
                    remindNotifyHolder.remind_file_icon = (ImageView) convertView.findViewById(R.id.remind_file_icon);// 提到你了的文件图标
                    remindNotifyHolder.remind_file_name = (TextView) convertView.findViewById(R.id.remind_file_name);// 提到你了的文件名称
                    convertView.setTag(remindNotifyHolder);
                    break;
                case 4:// 接收对方的文件
                    receiverFileViewHolder = new ReceiverFileViewHolder();
                    convertView = inflater.inflate(R.layout.receiver_file, null);
                    receiverFileViewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 头像
                    receiverFileViewHolder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);// 接收对方发的文件图标
                    receiverFileViewHolder.send_file_name = (TextView) convertView.findViewById(R.id.send_file_name);// 接收对方文件名称
                    receiverFileViewHolder.send_file_statue = (TextView) convertView.findViewById(R.id.send_file_statue);// 接收对方文件是否接收成功
                    receiverFileViewHolder.send_file_size = (TextView) convertView.findViewById(R.id.send_file_size);// 文件大小
                    receiverFileViewHolder.receiver_layout = (LinearLayout) convertView.findViewById(R.id.receiver_layout);// 提示框
                    convertView.setTag(receiverFileViewHolder);
                    break;
                case 5:// 发送本地文件到对方
                    sendFileViewHolder = new SendFileViewHolder();
                    convertView = inflater.inflate(R.layout.send_file_chat, null);
                    sendFileViewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 头像
                    sendFileViewHolder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);// 发送本地文件到对方文件图标
                    sendFileViewHolder.send_file_name = (TextView) convertView.findViewById(R.id.send_file_name);// 发送本地文件到对方文件名称
                    sendFileViewHolder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                    sendFileViewHolder.send_layout = (LinearLayout) convertView.findViewById(R.id.send_layout);// 发送本地文件到对方
                    sendFileViewHolder.senderstatus = (ImageView) convertView.findViewById(R.id.senderstatus);
                    sendFileViewHolder.send_file_size = (TextView) convertView.findViewById(R.id.send_file_size);// 文件大小
                    convertView.setTag(sendFileViewHolder);
                    break;
                case 6: // 自己发送的语音
                    sendVoiceViewHolder = new SendVoiceViewHolder();
                    convertView = inflater.inflate(R.layout.sender_voice, null);
                    sendVoiceViewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 头像
                    sendVoiceViewHolder.voice_layout = (ViewGroup) convertView.findViewById(R.id.voice_layout);// 语音
                    sendVoiceViewHolder.senderstatus = (ImageView) convertView.findViewById(R.id.senderstatus);
                    sendVoiceViewHolder.play = (ImageView) convertView.findViewById(R.id.play);
                    sendVoiceViewHolder.recordDuration = (TextView) convertView.findViewById(R.id.tv_recordDuration);
                    convertView.setTag(sendVoiceViewHolder);
                    break;
                case 8: // 发送网盘文件
                    sendNetFileViewHolder = new SendNetFileViewHolder();
                    convertView = inflater.inflate(R.layout.send_netfile_chat, null);
                    sendNetFileViewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 头像
                    sendNetFileViewHolder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);// 发送云文件到对方文件图标
                    sendNetFileViewHolder.send_file_name = (TextView) convertView.findViewById(R.id.send_file_name);// 发送云文件到对方文件名称
                    sendNetFileViewHolder.send_net_layout = (LinearLayout) convertView.findViewById(R.id.send_net_layout);// 发送云到对方
                    convertView.setTag(sendNetFileViewHolder);
                    break;
                case 7:// 收到对方发来的语音
                    receiveVoiceViewHolder = new RecevieVoiceViewHolder();
                    convertView = inflater.inflate(R.layout.revice_voice, null);
                    receiveVoiceViewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 头像
                    receiveVoiceViewHolder.recevie_voice_layout = (ViewGroup) convertView.findViewById(R.id.rec_voice_layout);// 语音
                    receiveVoiceViewHolder.play = (ImageView) convertView.findViewById(R.id.play);
                    receiveVoiceViewHolder.tv_reciveVoiceDuration = (TextView) convertView.findViewById(R.id.rec_voice_duration);// 时间
                    convertView.setTag(receiveVoiceViewHolder);
                    break;
                case 9:// 接收对方发的云文件
                    receiverNetFileViewHolder = new ReceiverNetFileViewHolder();
                    convertView = inflater.inflate(R.layout.receiver_net_file, null);
                    receiverNetFileViewHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);// 头像
                    receiverNetFileViewHolder.file_icon = (ImageView) convertView.findViewById(R.id.file_icon);// 接收对方发的云文件图标
                    receiverNetFileViewHolder.send_file_name = (TextView) convertView.findViewById(R.id.send_file_name);// 接收对方云文件名称
                    receiverNetFileViewHolder.send_file_statue = (TextView) convertView.findViewById(R.id.send_file_statue);// 接收对方文件是否接收成功
                    receiverNetFileViewHolder.receiver_net_layout = (LinearLayout) convertView.findViewById(R.id.receiver_net_layout);// 提示框
                    convertView.setTag(receiverNetFileViewHolder);
                    break;
                case 12:
                    chatApproveMsgViewHolder = new ChatApproveMsgViewHolder();
                    convertView = inflater.inflate(R.layout.approve_msg_item, null);
                    chatApproveMsgViewHolder.status = (TextView) convertView.findViewById(R.id.item_status);
                    chatApproveMsgViewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
                    chatApproveMsgViewHolder.modifier = (TextView) convertView.findViewById(R.id.item_modifier);
                    chatApproveMsgViewHolder.item = convertView.findViewById(R.id.item);
                    convertView.setTag(chatApproveMsgViewHolder);
                    break;

                default:
                    break;
                }
            } else {
                // Reads back the holder tag set when the view was inflated; its class follows from
                // the view type.
                switch (message.type)// Reuse view
                {
                case 0:
                    if (userInfoDTO.getUserId() == -10000) {
                        chatApproveMsgViewHolder = (ChatApproveMsgViewHolder) convertView.getTag();
                    } else if (userInfoDTO.getUserId() == -10086 || userInfoDTO.getUserId() == -10088) {
                        chatSysmsgViewHolder = (ChatSysMsgViewHolder) convertView.getTag();
                    } else {
                        leftUserHolder = (ChatLeftUserViewHolder) convertView.getTag();
                    }
                    break;
                case 1:
                    rightSelfHolder = (ChatRightSelfViewHolder) convertView.getTag();
                    break;
                case 2:
                    timeLineHolder = (TimeLineViewHolder) convertView.getTag();
                    break;
                case 3:
                    remindNotifyHolder = (RemindNotifyViewHolder) convertView.getTag();
                    break;
                case 4:
                    receiverFileViewHolder = (ReceiverFileViewHolder) convertView.getTag();
                    break;
                case 5:
                    sendFileViewHolder = (SendFileViewHolder) convertView.getTag();
                    break;
                case 6:
                    sendVoiceViewHolder = (SendVoiceViewHolder) convertView.getTag();
                    break;
                case 8:
                    sendNetFileViewHolder = (SendNetFileViewHolder) convertView.getTag();
                    break;
                case 7:
                    receiveVoiceViewHolder = (RecevieVoiceViewHolder) convertView.getTag();
                    break;
                case 9:
                    receiverNetFileViewHolder = (ReceiverNetFileViewHolder) convertView.getTag();
                    break;
                case 12:

                    chatApproveMsgViewHolder = (ChatApproveMsgViewHolder) convertView.getTag();
                    break;

                default:
                    break;
                }
            }
            // The avatar loader is given both user ids once, when the first row is drawn.
            if (loader.getuIds() == null) {
                loader.setuIds(new Long[] { userInfoDTO.getUserId(), myselfDTO.getUserId() });
            }
            if (chatSysmsgViewHolder != null) {
                // System rows hold SysMsgDTO JSON. The title, the content as HTML and a detail
                // label are shown, and the dto becomes the tag that onClick reads.
                SysMsgDTO msgDTO = JSON.fromJsonAsObject(message.message, SysMsgDTO.class);
                if (msgDTO != null) {
                    chatSysmsgViewHolder.status.setText(msgDTO.getTitle());
                    chatSysmsgViewHolder.name.setText(Html.fromHtml(msgDTO.getContent()));

                    chatSysmsgViewHolder.modifier.setText(getResources().getString(R.string.msg_detail));
                    chatSysmsgViewHolder.item.setTag(msgDTO);
                    chatSysmsgViewHolder.item.setOnClickListener(this);
                }

            } else if (chatApproveMsgViewHolder != null) {
                // Approval rows hold FlowMsgDTO JSON. Statuses 1 to 5 each pick a color and a
                // label, and the dto becomes the tag for onClick.
                FlowMsgDTO sysMsgDTO = JSON.fromJsonAsObject(message.message, FlowMsgDTO.class);
                if (sysMsgDTO != null) {
                    if (sysMsgDTO.getStatus() == 1) {
                        chatApproveMsgViewHolder.status.setTextColor(getResources().getColor(R.color.approve_wait));
                        chatApproveMsgViewHolder.status.setText(R.string.approve_waiting);
                    } else if (sysMsgDTO.getStatus() == 2) {
                        chatApproveMsgViewHolder.status.setTextColor(getResources().getColor(R.color.approve_tran));
                        chatApproveMsgViewHolder.status.setText(R.string.approving_tran);
                    } else if (sysMsgDTO.getStatus() == 3) {
                        chatApproveMsgViewHolder.status.setTextColor(getResources().getColor(R.color.approve_agree));
                        chatApproveMsgViewHolder.status.setText(R.string.approving_agree);
                    } else if (sysMsgDTO.getStatus() == 4) {
                        chatApproveMsgViewHolder.status.setTextColor(getResources().getColor(R.color.approve_reject));
                        chatApproveMsgViewHolder.status.setText(R.string.approve_no_pass);
                    } else if (sysMsgDTO.getStatus() == 5) {
                        chatApproveMsgViewHolder.status.setTextColor(getResources().getColor(R.color.approve_scrap));
                        chatApproveMsgViewHolder.status.setText(R.string.approve_scrap);
                    }

                    chatApproveMsgViewHolder.name.setText(Html.fromHtml(sysMsgDTO.getFileName()));
                    // Request user types 1 to 3 pick a prefix. Any other type leaves it empty, so
                    // the line reads as a colon followed by the name.
                    String requestStr = "";
                    if (sysMsgDTO.getRequestUserType() == 1) {
                        requestStr = getString(R.string.approving_origin);
                    } else if (sysMsgDTO.getRequestUserType() == 2) {
                        requestStr = getString(R.string.approving_transfer_user);
                    } else if (sysMsgDTO.getRequestUserType() == 3) {
                        requestStr = getString(R.string.approving_user);
                    }
                    chatApproveMsgViewHolder.modifier.setText(requestStr + ": " + sysMsgDTO.getRequestUserName());
                    chatApproveMsgViewHolder.item.setTag(sysMsgDTO);
                    chatApproveMsgViewHolder.item.setOnClickListener(this);
                }

            } else if (leftUserHolder != null)// 左边聊天消息
            {

                // The avatar's tag holds the user id that onClick passes to onRecord.
                leftUserHolder.icon.setTag(userInfoDTO.getUserId());
                leftUserHolder.textView.setText(Html.fromHtml(message.message));
                leftUserHolder.textView.setTag(message);
                leftUserHolder.textView.setOnLongClickListener(this);
                // The two system receivers get a fixed icon and no avatar click. Every other
                // colleague gets a clickable, asynchronously loaded avatar, chosen by gender.
                if (userInfoDTO.getUserId() == -10086) {
                    leftUserHolder.icon.setImageResource(R.drawable.system_message);
                } else if (userInfoDTO.getUserId() == -10088) {
                    leftUserHolder.icon.setImageResource(R.drawable.system_message);
                } else {
                    leftUserHolder.icon.setOnClickListener(this);
                    loader.asynShowImage(leftUserHolder.icon, String.valueOf(userInfoDTO.getUserId()), userInfoDTO.getUserId(), "f".equals(userInfoDTO.getGender()) ? R.drawable.woman_avatar
                            : R.drawable.male_avatar, 100);
                }

            } else if (rightSelfHolder != null) {

                // 右边发出消息的状态图标
                if (message.status != null && message.status.equals("sendfail")) {
                    rightSelfHolder.senderstatus.setVisibility(View.VISIBLE);
                } else {
                    rightSelfHolder.senderstatus.setVisibility(View.GONE);
                }

                rightSelfHolder.icon.setTag(myselfDTO.getUserId());
                rightSelfHolder.textView.setText(Html.fromHtml(message.message));
                rightSelfHolder.textView.setTag(message);
                rightSelfHolder.textView.setOnLongClickListener(this);
                loader.asynShowImage(rightSelfHolder.icon, String.valueOf(myselfDTO.getUserId()), myselfDTO.getUserId(), "f".equals(myselfDTO.getGender()) ? R.drawable.woman_avatar
                        : R.drawable.male_avatar, 100);
            } else if (timeLineHolder != null) {
                timeLineHolder.textView.setText(Html.fromHtml(message.message));
            } else if (remindNotifyHolder != null) {
                // Remind rows hold EntFileMsgDTO JSON, and only its first file is shown. Tapping
                // the icon fetches that file; a long press opens the message dialog.
                EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(message.message, EntFileMsgDTO.class);
                if (entFileMsgBody != null) {
                    SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
                    remindNotifyHolder.remind_file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(singleFileMsgDTO.getName())));
                    remindNotifyHolder.remind_file_icon.setTag(singleFileMsgDTO);
                    remindNotifyHolder.remind_file_icon.setOnClickListener(this);
                    remindNotifyHolder.remind_file_name.setText(singleFileMsgDTO.getName());
                    // 设置复制消息
                    remindNotifyHolder.remind_layout.setTag(message);
                    remindNotifyHolder.remind_layout.setOnLongClickListener(this);

                    remindNotifyHolder.user_icon.setTag(userInfoDTO.getUserId());
                    remindNotifyHolder.user_icon.setOnClickListener(this);
                    loader.asynShowImage(remindNotifyHolder.user_icon, String.valueOf(userInfoDTO.getUserId()), userInfoDTO.getUserId(), "f".equals(userInfoDTO.getGender()) ? R.drawable.woman_avatar
                            : R.drawable.male_avatar, 100);
                }
            } else if (receiverFileViewHolder != null) {// 接收文件消息
                // Received-file rows hold SendFileDTO JSON. A non-empty thumb path loads a remote
                // thumbnail, otherwise the type icon is shown. The status line reads waiting,
                // received or rejected from the dto's two flags.
                SendFileDTO sendFileDTO = JSON.fromJsonAsObject(message.message, SendFileDTO.class);
                if (sendFileDTO != null && sendFileDTO.getFileDTO() != null) {
                    SimpleFileDTO singleFileMsgDTO = sendFileDTO.getFileDTO();

                    if (singleFileMsgDTO != null) {
                        if (sendFileDTO.getThumbPath() != null && sendFileDTO.getThumbPath().length() != 0) {
                            receiverFileViewHolder.file_icon.setTag(UserPreferences.getUserId());
                            loader.asynShowImage(receiverFileViewHolder.file_icon, sendFileDTO.getThumbPath(), WelberenTools.getFileTypeIconInt(context, Tools.fileType(singleFileMsgDTO.getName())));
                        } else {
                            receiverFileViewHolder.file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(singleFileMsgDTO.getName())));
                        }

                        receiverFileViewHolder.send_file_name.setText(singleFileMsgDTO.getName());
                        receiverFileViewHolder.send_file_statue.setVisibility(View.VISIBLE);
                        receiverFileViewHolder.send_file_statue.setText(getStatueText(sendFileDTO.isUserOperation(), sendFileDTO.isReceive()));
                        // 设置接收消息
                        receiverFileViewHolder.receiver_layout.setTag(message);
                        receiverFileViewHolder.receiver_layout.setOnClickListener(this);
                        receiverFileViewHolder.user_icon.setTag(userInfoDTO.getUserId());
                        receiverFileViewHolder.user_icon.setOnClickListener(this);
                        loader.asynShowImage(receiverFileViewHolder.user_icon, String.valueOf(userInfoDTO.getUserId()), userInfoDTO.getUserId(), "f".equals(userInfoDTO.getGender()) ? R.drawable.woman_avatar
                                : R.drawable.male_avatar, 100);
                    }
                }
            } else if (sendFileViewHolder != null) {// 发送本地文件
                try {
                    // Sent-file rows hold LocalSendFileDTO JSON. While the entry is not
                    // sendsucess, the stored row decides: success hides the progress bar, failure
                    // shows the retry mark and enables long press. Any other status shows upload
                    // progress and keeps the task id in chatTimerTask, so the row is redrawn every
                    // two seconds.
                    LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
                    if (localSendFileDTO != null) {
                        asyncLoadImage(localSendFileDTO, sendFileViewHolder.file_icon);
                        sendFileViewHolder.send_file_name.setText(localSendFileDTO.getFilename());
                        loader.asynShowImage(sendFileViewHolder.user_icon, String.valueOf(myselfDTO.getUserId()), myselfDTO.getUserId(), "f".equals(myselfDTO.getGender()) ? R.drawable.woman_avatar
                                : R.drawable.male_avatar, 100);

                        if (!"sendsucess".equals(message.status)) {
                            ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
                            if (dto != null && "sendsucess".equals(dto.getStatus())) {
                                sendFileViewHolder.progress.setVisibility(View.GONE);
                                sendFileViewHolder.senderstatus.setVisibility(View.GONE);
                            } else if (dto != null && "sendfail".equals(dto.getStatus())) {
                                sendFileViewHolder.progress.setVisibility(View.GONE);
                                sendFileViewHolder.senderstatus.setTag(message);
                                sendFileViewHolder.senderstatus.setVisibility(View.VISIBLE);
                                sendFileViewHolder.send_layout.setOnLongClickListener(this);
                            } else {
                                sendFileViewHolder.senderstatus.setVisibility(View.GONE);

                                TransportDTO transportDTO = transportProvider.getTransport(localSendFileDTO.getTaskId());
                                // An empty list means the earlier task has already cancelled
                                // itself. A cancelled TimerTask cannot be scheduled again, so a
                                // new one is made; its first redraw is posted at once and then
                                // every 2000 ms.
                                if (chatTimerTask != null && !chatTimerTask.taskList.isEmpty()) {
                                    if (!chatTimerTask.taskList.contains(localSendFileDTO.getTaskId())) {
                                        chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
                                    }
                                } else {
                                    chatTimerTask = new ChatTimerTask();
                                    chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
                                    timer.schedule(chatTimerTask, 0, 2000);
                                }

                                sendFileViewHolder.senderstatus.setVisibility(View.GONE);
                                sendFileViewHolder.progress.setVisibility(View.VISIBLE);
                                // Progress uses the transport sizes: max is ssize and the current
                                // value fsize, both halved until they fit an int.
                                long progressMax = transportDTO.getSsize();
                                long progressValue = transportDTO.getFsize();
                                // Example: ssize 6,000,000,000 and fsize 4,000,000,000 are halved
                                // twice, to 1,500,000,000 and 1,000,000,000, keeping their 2:3
                                // ratio.
                                while (progressMax > Integer.MAX_VALUE) {
                                    progressMax >>= 1;
                                    progressValue >>= 1;
                                }
                                sendFileViewHolder.progress.setMax((int) progressMax);
                                // Math.min keeps the cast within int range even when fsize is
                                // larger than ssize.
                                sendFileViewHolder.progress.setProgress((int) Math.min(progressValue, Integer.MAX_VALUE));
                            }
                        } else {
                            // Once the entry is marked sent, its task id leaves the redraw list,
                            // and the task is cancelled when no ids remain.
                            if (chatTimerTask != null && chatTimerTask.taskList.contains(localSendFileDTO.getTaskId())) {
                                chatTimerTask.taskList.remove(Long.valueOf(localSendFileDTO.getTaskId()));
                                if (chatTimerTask.taskList.isEmpty()) {
                                    chatTimerTask.cancel();
                                }
                            }
                            sendFileViewHolder.progress.setVisibility(View.GONE);
                        }
                        // 设置复制消息
                        sendFileViewHolder.send_layout.setTag(message);
                        sendFileViewHolder.send_layout.setOnClickListener(this);
                        sendFileViewHolder.send_layout.setOnLongClickListener(this);
                    }
                } catch (Exception e) {

                }

            } else if (sendVoiceViewHolder != null) {// 发语音
                // Sent-voice rows take their duration from the local file each time they are
                // drawn. The row whose path equals palyvoice gets the animated icon, after any
                // other animating icon has been stopped and reset.
                LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message.message, LocalSendFileDTO.class);
                if (localSendFileDTO != null) {
                    sendVoiceViewHolder.voice_layout.setTag(message);
                    sendVoiceViewHolder.voice_layout.setOnClickListener(this);
                    if (localSendFileDTO.getPath() != null) {
                        sendVoiceViewHolder.recordDuration.setText(getRecordDuration(localSendFileDTO.getPath()));
                    }

                    if (palyvoice != null && localSendFileDTO.getPath().equals(palyvoice)) {
                        sendVoiceViewHolder.play.setImageResource(R.anim.voice_white_play);
                        if (animationDrawable != null) {
                            animationDrawable.stop();
                            if (animationSendView != null)// 上一个选择的
                            {
                                animationSendView.setImageResource(R.drawable.voice_white_play3);
                                animationSendView = null;
                            }
                            if (animationReceiveView != null) {
                                animationReceiveView.setImageResource(R.drawable.voice_play3);
                                animationReceiveView = null;

                            }
                        }

                        try {
                            // The drawable is cast to AnimationDrawable because the icon was just
                            // set from an animation resource. If the cast fails, the exception is
                            // swallowed and the row stays static.
                            animationDrawable = (AnimationDrawable) sendVoiceViewHolder.play.getDrawable();
                            animationDrawable.start();
                            animationSendView = sendVoiceViewHolder.play;
                        } catch (Exception e) {
                        }
                    } else {
                        sendVoiceViewHolder.play.setImageResource(R.drawable.voice_white_play3);

                    }

                    loader.asynShowImage(sendVoiceViewHolder.user_icon, String.valueOf(myselfDTO.getUserId()), myselfDTO.getUserId(), "f".equals(myselfDTO.getGender()) ? R.drawable.woman_avatar
                            : R.drawable.male_avatar, 100);

                    // Send status follows the same rules as sent files but without a progress bar;
                    // pending rows keep the redraw timer running.
                    if (!"sendsucess".equals(message.status)) {
                        ChatMessgeDTO dto = chatProvider.getChatDataById(message.dataId);
                        if (dto != null && "sendsucess".equals(dto.getStatus())) {
                            sendVoiceViewHolder.senderstatus.setVisibility(View.GONE);
                        } else if (dto != null && "sendfail".equals(dto.getStatus())) {
                            sendVoiceViewHolder.senderstatus.setVisibility(View.VISIBLE);
                            sendVoiceViewHolder.voice_layout.setOnLongClickListener(this);
                        } else {
                            sendVoiceViewHolder.senderstatus.setVisibility(View.GONE);
                            if (chatTimerTask != null && !chatTimerTask.taskList.isEmpty()) {
                                if (!chatTimerTask.taskList.contains(localSendFileDTO.getTaskId())) {
                                    chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
                                }
                            } else {
                                chatTimerTask = new ChatTimerTask();
                                chatTimerTask.taskList.add(Long.valueOf(localSendFileDTO.getTaskId()));
                                timer.schedule(chatTimerTask, 0, 2000);
                            }
                        }
                    } else {
                        if (chatTimerTask != null && chatTimerTask.taskList.contains(localSendFileDTO.getTaskId())) {
                            chatTimerTask.taskList.remove(Long.valueOf(localSendFileDTO.getTaskId()));
                            if (chatTimerTask.taskList.isEmpty()) {
                                chatTimerTask.cancel();
                            }

                        }
                    }
                }
            } else if (receiveVoiceViewHolder != null) {// 接收语音
                // Received-voice rows hold SendFileMsgDTO JSON. The audio is found in the local
                // audio-chat store by its download file name, and that local path is what gets
                // compared with palyvoice.
                SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(message.message, SendFileMsgDTO.class);
                if (sendFileMsgDTO != null) {
                    receiveVoiceViewHolder.recevie_voice_layout.setTag(message);
                    receiveVoiceViewHolder.recevie_voice_layout.setOnClickListener(this);
                    String filename = sendFileMsgDTO.getDownloadDTO().getFileName();
                    String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getNativeFile().getAbsolutePath();
                    if (savefile != null) {
                        receiveVoiceViewHolder.tv_reciveVoiceDuration.setText(getRecordDuration(savefile));
                    }
                    if (filename != null && palyvoice != null) {
                        if (savefile != null && savefile.equals(palyvoice)) {
                            receiveVoiceViewHolder.play.setImageResource(R.anim.voice_play);
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                if (animationSendView != null)// 上一个选择的
                                {
                                    animationSendView.setImageResource(R.drawable.voice_white_play3);
                                    animationSendView = null;
                                }
                                if (animationReceiveView != null) {
                                    animationReceiveView.setImageResource(R.drawable.voice_play3);
                                    animationReceiveView = null;

                                }
                            }

                            try {
                                animationDrawable = (AnimationDrawable) receiveVoiceViewHolder.play.getDrawable();
                                animationDrawable.start();
                                animationReceiveView = receiveVoiceViewHolder.play;
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        receiveVoiceViewHolder.play.setImageResource(R.drawable.voice_play3);
                    }

                    loader.asynShowImage(receiveVoiceViewHolder.user_icon, String.valueOf(userInfoDTO.getUserId()), userInfoDTO.getUserId(), "f".equals(userInfoDTO.getGender()) ? R.drawable.woman_avatar
                            : R.drawable.male_avatar, 100);
                }

            } else if (receiverNetFileViewHolder != null) {// 接收网盘文件
                try {
                    // Received net-file rows hold ReceiverFileDTO JSON; the status line follows
                    // the same two flags as received local files.
                    ReceiverFileDTO recFileDTO = JSON.fromJsonAsObject(message.message, ReceiverFileDTO.class);
                    if (recFileDTO != null) {
                        loader.asynShowImage(receiverNetFileViewHolder.user_icon, String.valueOf(userInfoDTO.getUserId()), userInfoDTO.getUserId(),
                                "f".equals(userInfoDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar,

                                100);
                        receiverNetFileViewHolder.file_icon.setImageDrawable(WelberenTools.getFileTypeIcon(context, Tools.fileType(recFileDTO.getFileName())));
                        receiverNetFileViewHolder.send_file_name.setText(recFileDTO.getFileName());
                        receiverNetFileViewHolder.send_file_statue.setText(getStatueText(recFileDTO.isUserOperation(), recFileDTO.isReceive()));

                        // 设置接收消息
                        receiverNetFileViewHolder.receiver_net_layout.setTag(message);
                        receiverNetFileViewHolder.receiver_net_layout.setOnClickListener(this);
                    }
                } catch (Exception e) {
                }

            } else if (sendNetFileViewHolder != null) {// 发网盘文件
                try {
                    // Sent net-file rows hold FileNewDTO JSON. The dto itself, not the entry,
                    // becomes the tag that onClick reads.
                    FileNewDTO fileDTO = JSON.fromJsonAsObject(message.message, FileNewDTO.class);
                    if (fileDTO != null) {
                        loader.asynShowImage(sendNetFileViewHolder.user_icon, String.valueOf(myselfDTO.getUserId()), myselfDTO.getUserId(), "f".equals(myselfDTO.getGender()) ? R.drawable.woman_avatar
                                : R.drawable.male_avatar, 100);
                        asyncImage(fileDTO, sendNetFileViewHolder.file_icon, true);
                        sendNetFileViewHolder.send_file_name.setText(fileDTO.getFileName());
                        // 设置点击消息
                        sendNetFileViewHolder.send_net_layout.setTag(fileDTO);
                        sendNetFileViewHolder.send_net_layout.setOnClickListener(this);
                    }
                } catch (Exception e) {
                }
            }

            // Finally return the view
            return convertView;
        }

        /**
         * If the user has not acted yet, the text is waiting. Once the user has acted, it is
         * received or rejected, depending on the second flag.
         */
        private String getStatueText(boolean _isUserOperation, boolean _isReceive) {
            String statue;
            if (_isUserOperation) {
                if (_isReceive) {
                    statue = getString(R.string.file_received);
                } else {
                    statue = getString(R.string.file_rejected);
                }
            } else {
                statue = getString(R.string.wait_receiver);
            }
            return statue;
        }

        @Override
        public boolean onLongClick(View v) {
            ChatMessageSelectDialog dialog = null;
            switch (v.getId()) {
            case R.id.text:
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                if (chatMessage.status != null && chatMessage.status.equalsIgnoreCase("sendfail")) {
                    dialog = new ChatMessageSelectDialog(context, chatMessage.type, true, chatMessage, ChatActivity.this);
                } else {
                    dialog = new ChatMessageSelectDialog(context, chatMessage.type, chatMessage, ChatActivity.this);
                }
                break;
            default:
                chatMessage = (ChatMessage) v.getTag();
                if (chatMessage.status != null) {
                    ChatMessgeDTO dto = chatProvider.getChatDataById(chatMessage.dataId);
                    if (dto != null && "sendfail".equals(dto.getStatus())) {
                        dialog = new ChatMessageSelectDialog(context, chatMessage.type, true, chatMessage, ChatActivity.this);
                    }
                }
                break;
            }
            if (dialog != null) {
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.showUp();
            }
            return false;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
            case R.id.remind_file_icon:
                SingleFileMsgDTO singleFileMsgDTO = (SingleFileMsgDTO) v.getTag();
                if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId() != null) {
                    // isOpenFile true makes onFinsh open the fetched file instead of listing its
                    // folder.
                    isOpenFile = true;
                    new EntDiskAsyncTask(ChatActivity.this, Operation.getFile).execute(ParamTool.getFileIdParam(singleFileMsgDTO.getFileId()));
                }
                break;
            case R.id.icon:
            case R.id.user_icon:
                // Both avatar view ids carry the user id as a Long tag.
                onRecord((Long) v.getTag());
                break;
            case R.id.receiver_layout:// 接收文件消息
                final ChatMessage message = (ChatMessage) v.getTag();
                final SendFileDTO sendFileDTO = JSON.fromJsonAsObject(message.message, SendFileDTO.class);
                if (sendFileDTO != null) {
                    if (!sendFileDTO.isUserOperation()) {// 此时还没得到确认操作
                        String dialog_content = getString(R.string.receiver_file_content);
                        dialog_content = String.format(dialog_content, sendFileDTO.getFileDTO().getName());
                        final TextView textView = (TextView) v.findViewById(R.id.send_file_statue);
                        // Accept copies the file into the personal store through SendFileAsyncTask
                        // and shows a 0 to 100 progress bar. Reject sends a refusal text and
                        // records the decision both in the stored row, found by code, and in the
                        // in-memory entry, so the dialog is not offered again.
                        final AlertButtonDialog dialog = new AlertButtonDialog(context, getString(R.string.receiver_file_title), dialog_content);

                        dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                            @Override
                            public void onClick() {
                                ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);

                                // This screen is passed as the listener. The onFinsh and onError
                                // overloads that take a progress bar then update this row.
                                new SendFileAsyncTask(sendFileDTO.getFileDTO().getType(), userInfoDTO.getUserId(), sendFileDTO.getFileDTO().getFileId(),
                                        message, progressBar, textView, ChatActivity.this, Operation.CopyPersonFile).execute(new BaseParam[0]);
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setMax(100);
                                progressBar.setProgress(0);
                                textView.setVisibility(View.GONE);
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

                            @Override
                            public void onClick() {
                                // 拒绝后通知发消息
                                sendMessage(getString(R.string.refused_chat) + ":" + sendFileDTO.getFileDTO().getName());
                                sendFileDTO.setUserOperation(true);
                                sendFileDTO.setReceive(false);
                                textView.setText(R.string.file_rejected);
                                chatProvider.updateChatMessgeBodyByCode(message.code, sendFileDTO);
                                message.message = JSON.toJson(sendFileDTO);
                                dialog.dismiss();
                            }
                        });
                        dialog.setEnterString(getString(R.string.receiver));
                        dialog.setCancelString(getString(R.string.reject));
                        dialog.show();
                    } else {

                        // Once decided, a received file opens from the personal copy saved in the
                        // dto; a rejected one only shows a toast.
                        if (sendFileDTO.isReceive()) {
                            if (sendFileDTO.getPersonalFileDTO() != null) {
                                openPersonalFile(sendFileDTO.getPersonalFileDTO());
                            }
                        } else {
                            Tools.toast(context, R.string.file_rejected);
                        }
                    }
                }
                break;
            case R.id.receiver_net_layout:// 接收网盘文件
                final ChatMessage msg = (ChatMessage) v.getTag();
                // Same flow for net-disk files. Accept runs AcceptNetFileAsyncTask with this one
                // file id and the file type; reject stores the refusal by row id.
                final ReceiverFileDTO recFile = JSON.fromJsonAsObject(msg.message, ReceiverFileDTO.class);
                if (!recFile.isUserOperation()) {// 此时还没得到确认操作
                    String dialog_content = getString(R.string.receiver_file_content);
                    final TextView textView = (TextView) v.findViewById(R.id.send_file_statue);
                    final AlertButtonDialog dialog = new AlertButtonDialog(context, getString(R.string.receiver_file_title), dialog_content);

                    dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                        @Override
                        public void onClick() {
                            ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progress);
                            progressBar.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                            List<SimpleFileDTO> recs = new ArrayList<SimpleFileDTO>();
                            SimpleFileDTO sFileDTO = new SimpleFileDTO();
                            sFileDTO.setFileId(recFile.getFileId());
                            recs.add(sFileDTO);

                            new AcceptNetFileAsyncTask(msg, progressBar, textView, ChatActivity.this, Operation.acceptNetFile).execute(ParamTool.getSendFileQuery(myselfDTO.getUserId(), recs,
                                    recFile.getFileType()));
                            progressBar.setVisibility(View.VISIBLE);

                            dialog.dismiss();
                        }
                    });
                    dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

                        @Override
                        public void onClick() {
                            StringBuffer rejectStr = new StringBuffer();
                            rejectStr.append(getString(R.string.refused_chat) + ":<br/>");
                            rejectStr.append(recFile.getFileName());
                            recFile.setUserOperation(true);
                            recFile.setReceive(false);
                            textView.setText(R.string.file_rejected);
                            chatProvider.updateChatMessgeBody(msg.id, JSON.toJson(recFile));
                            sendMessage(rejectStr.toString());
                            msg.message = JSON.toJson(recFile);
                            dialog.dismiss();
                        }
                    });
                    dialog.setEnterString(getString(R.string.receiver));
                    dialog.setCancelString(getString(R.string.reject));
                    dialog.show();
                } else {// 此时已确认完操作
                    if (recFile.isReceive()) {// 此时已接收
                        isOpenFile = true;

                        ReceiverFileDTO receiverFileDTO = JSON.fromJsonAsObject(msg.message, ReceiverFileDTO.class);
                        // An accepted net file is fetched by its id as an onlinedisk file.
                        FileTools.getFileByFileId(receiverFileDTO.getFileId(), "onlinedisk", ChatActivity.this);

                    } else { // 此时拒绝中
                        Tools.toast(context, R.string.file_rejected);
                    }
                }
                break;
            case R.id.send_layout:
                ChatMessage chatMessage = (ChatMessage) v.getTag();
                if (chatMessage != null) {
                    LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(chatMessage.message, LocalSendFileDTO.class);
                    // Opens the local file that was sent; a false result shows the
                    // unsupported-file toast.
                    boolean result = WelberenTools.openFile(ChatActivity.this, localSendFileDTO.getFilename(), localSendFileDTO.getPath());
                    if (!result)
                        Tools.toast(context, R.string.non_suport_file);
                }
                break;

            case R.id.send_net_layout:
                FileNewDTO sendNetFileDTO = (FileNewDTO) v.getTag();
                FileTools.openFile(ChatActivity.this.context, sendNetFileDTO);
                break;
            case R.id.rec_voice_layout:// 播放接收语音
                ChatMessage message4 = (ChatMessage) v.getTag();
                SendFileMsgDTO sendFileMsgDTO = JSON.fromJsonAsObject(message4.message, SendFileMsgDTO.class);
                if (sendFileMsgDTO != null) {
                    String filename = sendFileMsgDTO.getDownloadDTO().getFileName();
                    if (filename != null) {
                        String savefile = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), filename).getNativeFile().getAbsolutePath();
                        if (savefile != null) {
                            try {
                                if (new File(savefile).exists()) {
                                    // A new listener is set before every start so player callbacks
                                    // reach this screen. The previous path is stopped before the
                                    // new one starts.
                                    getWelberenService().setPlayerListener(new HandlerAudioPlayerListener(ChatActivity.this));
                                    if (playTempPath != null) {
                                        getWelberenService().audioPlayerStop(playTempPath);
                                        playTempPath = null;
                                    }
                                    playTempPath = savefile;
                                    getWelberenService().audioPlayerStart(savefile);
                                } else {
                                    Tools.toast(context, R.string.recordVoiceNotExist);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case R.id.voice_layout:// 播放发送的语音（本地已经存在）
                ChatMessage message2 = (ChatMessage) v.getTag();
                if (message2 != null) {
                    LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(message2.message, LocalSendFileDTO.class);
                    String audioPath = localSendFileDTO != null ? localSendFileDTO.getPath() : null;
                    // Without a dto or a path, the case ends without playing anything.
                    if (audioPath == null) {
                        break;
                    }
                    try {
                        if (new File(audioPath).exists()) {
                            getWelberenService().setPlayerListener(new HandlerAudioPlayerListener(ChatActivity.this));
                            if (playTempPath != null) {
                                // playTempPath存的上次已经播放的文件路径
                                getWelberenService().audioPlayerStop(playTempPath);
                                playTempPath = null;
                            }
                            playTempPath = audioPath;
                            getWelberenService().audioPlayerStart(audioPath);
                        } else {
                            Tools.toast(context, R.string.recordVoiceNotExist);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.sys_msg_item:
                SysMsgDTO sysmsgDTO = (SysMsgDTO) v.getTag();
                // The system message detail opens as a fragment in main_view, with the dto passed
                // as JSON.
                Bundle bundle2 = new Bundle();
                bundle2.putString("sysmsgdto", JSON.toJson(sysmsgDTO));
                loadFragment(SysMessageFragment.class, bundle2);
                break;
            case R.id.item:
                FlowMsgDTO flowMsgDTO = (FlowMsgDTO) v.getTag();
                FlowDTO flowDTO = new FlowDTO();
                flowDTO.setFlowId(flowMsgDTO.getFlowId());
                Bundle bundle = new Bundle();
                bundle.putString("flowdto", JSON.toJson(flowDTO));
                if (flowMsgDTO.getMode() == FlowMode.Todo) {
                    bundle.putInt("code", 0);
                } else if (flowMsgDTO.getMode() == FlowMode.Approved || flowMsgDTO.getMode() == FlowMode.Completed) {
                    bundle.putInt("code", 1);
                } else if (flowMsgDTO.getMode() == FlowMode.Owner) {
                    bundle.putInt("code", 2);
                }
                bundle.putInt("type", 33);
                loadFragment(ApproveDetailFragment.class, bundle);
                break;
            default:
                break;
            }
        }
    }

    // 提到你了消息的界面
    private class RemindNotifyViewHolder {
        /**
         * Views of a type 3 row, cached as the row's tag.
         */
        private ImageView user_icon;
        private LinearLayout remind_layout;// 提到你了的布局消息
        private ImageView remind_file_icon; // 提到你了文件类型图标
        private TextView remind_file_name;// 提到你了的文件名称
    }

    private class ReceiverFileViewHolder {
        /**
         * Views of a type 4 row, a file received from the colleague.
         */
        private ImageView user_icon;
        private ImageView file_icon;
        private TextView send_file_name;
        private TextView send_file_statue;
        private TextView send_file_size;
        private LinearLayout receiver_layout;
    }

    private class SendFileViewHolder {
        /**
         * Views of a type 5 row. progress shows upload progress and senderstatus the failure mark.
         */
        private ImageView user_icon;
        private ImageView file_icon;
        private TextView send_file_name;
        private TextView send_file_size;
        private ImageView senderstatus;
        private ProgressBar progress;
        private LinearLayout send_layout;
    }

    private class SendVoiceViewHolder {
        /**
         * Views of a type 6 row, a voice message sent by this user.
         */
        private ImageView user_icon;
        private ViewGroup voice_layout;
        private TextView recordDuration;
        private ImageView senderstatus;
        private ImageView play;
    }

    private class RecevieVoiceViewHolder {
        /**
         * Views of a type 7 row, a voice message received from the colleague.
         */
        private ImageView user_icon;
        private ViewGroup recevie_voice_layout;
        private TextView tv_reciveVoiceDuration;
        private ImageView play;
    }

    private class SendNetFileViewHolder {
        /**
         * Views of a type 8 row, a net-disk file sent by this user.
         */
        private ImageView user_icon;
        private ImageView file_icon;
        private TextView send_file_name;
        private LinearLayout send_net_layout;
    }

    private class ReceiverNetFileViewHolder {
        /**
         * Views of a type 9 row, a net-disk file received from the colleague.
         */
        private ImageView user_icon;
        private ImageView file_icon;
        private TextView send_file_name;
        private TextView send_file_statue;
        private LinearLayout receiver_net_layout;
    }

    // 时间划线
    private class TimeLineViewHolder {
        /**
         * Views of a type 2 row.
         */
        private TextView textView;
    }

    // 自己发的聊天消息
    private class ChatRightSelfViewHolder {
        /**
         * Views of a type 1 row. senderstatus is shown only for entries marked sendfail.
         */
        private ImageView icon;
        private TextView textView;
        private ImageView senderstatus;
    }

    // 对方的聊天消息
    private class ChatLeftUserViewHolder {
        /**
         * Views of a type 0 row with an ordinary colleague.
         */
        private ImageView icon;
        private TextView textView;
    }

    private class ChatSysMsgViewHolder {
        /**
         * Views of a type 0 row when the receiver is -10086 or -10088.
         */
        private TextView status;
        private TextView name;
        private TextView modifier;
        private View item;
    }

    private class ChatApproveMsgViewHolder {
        /**
         * Views of a type 0 row when the receiver is -10000, and of type 12 rows.
         */
        private TextView status;
        private TextView name;
        private TextView modifier;
        private View item;
    }

    /**
     * Binder callbacks arrive off the main thread, so each one only posts a message to an
     * AppHandler, and handleMessage touches the list. what 0 carries an incoming NormalMessage.
     * what 1 carries a send result: arg1 is 1 for success or -1 for failure, and obj is the chat
     * row uri.
     */
    private class ChatMessageListenerImpl extends ChatListener.Stub implements AppHandler.HandleMessage {
        private Handler handler = new AppHandler(this);

        @Override
        public void onReceiver(NormalMessage message) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(0, message));
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                handlerRecevierMessage((NormalMessage) msg.obj);
            } else if (msg.what == 1) {
                // The row id is the uri's second path segment, parsed the same way sendMessage
                // does.
                String _id = Uri.parse((String) msg.obj).getPathSegments().get(1);
                setSendMessageState(Integer.parseInt(_id), 1 == msg.arg1);
            }
        }

        @Override
        public void sendListener(String arg0, boolean arg1) throws RemoteException {
            handler.sendMessage(handler.obtainMessage(1, arg1 ? 1 : -1, 0, arg0));
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEND == actionId) {// 发送
            sendMessage();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.return_button:
            hideSearchSoftInput();
            finish();
            break;
        case R.id.sent:
            sendMessage();
            break;
        case R.id.record:
            onRecord(userInfoDTO.getUserId());
            break;
        default:
            break;
        }
    }

    /**
     * Rounds a double to an int by its decimal text, looking only at the first digit after the
     * point. For example, 2.46 gives 2 while 2.5 and 2.51 give 3.
     */
    private int doule2Int(double input) {
        String temp = String.valueOf(input);
        String intPart = temp.substring(0, temp.indexOf("."));
        char floatPart = temp.charAt(temp.indexOf(".") + 1);
        int intResult = Integer.parseInt(intPart);
        if (Integer.parseInt(String.valueOf(floatPart)) >= 5) {
            intResult++;
        }
        return intResult;
    }

    @Override
    public void onStarted() {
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

        voice_file = new QYFileStore().getAudioChat(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), UUID.randomUUID().toString() + ".3gp").getNativeFile().getAbsolutePath();

        try {
            getWelberenService().audioRecorderStart(voice_file);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStoped() {
        try {
            voiceLayout.setVisibility(View.GONE);
            voiceTitle.setText(R.string.voice_text);
            voiceChat.setText(R.string.voice);

            getWelberenService().audioRecorderStop(voice_file);

            MediaPlayer mp = null;
            File file = new File(voice_file);
            if (file.exists()) {
                if (voice_file != null) {

                    try {
                        mp = MediaPlayer.create(context, Uri.parse(voice_file));
                    } catch (Exception e) {
                        Log.e(TAG, "", e);
                    }
                }
                // Example: a 300 ms recording is refused with a toast. A 2460 ms recording becomes
                // 2.46 s, and doule2Int stores 2 seconds in the tag.
                if (mp != null) {
                    duration = mp.getDuration();
                    if (duration < 500)// 小于录制最小时间的不允许录制
                    {
                        Tools.toast(context, R.string.voice_record_short);
                        mp.reset();
                        mp.release();
                    } else {
                        mp.reset();
                        mp.release();
                        final SendFileTransportTag fileTransportTag = new SendFileTransportTag();
                        fileTransportTag.setSendTo(userInfoDTO.getUserId());
                        fileTransportTag.setLength(doule2Int((double) duration / 1000));// 语音时长
                        // Queues the recording as a sendvoice background upload. The last segment
                        // of the returned uri is the transport task id that the chat row stores.
                        Uri uri = WelberenTools.addBackgroundUp(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), voice_file, 0, "sendvoice", 3L,
                                JSON.toJson(fileTransportTag));
                        if (uri != null) {
                            final LocalSendFileDTO dto = new LocalSendFileDTO();
                            dto.setPath(voice_file);
                            dto.setTaskId(Long.valueOf(uri.getLastPathSegment()));
                            // The chat row is saved after the upload task exists. Then the task's
                            // tag is rewritten with the chat row uri added, so the task carries a
                            // reference to its row.
                            final String charURI = sendVoiceMessage(dto);
                            TransportDTO transportDTO = transportProvider.getTransport(Long.valueOf(uri.getLastPathSegment()));
                            fileTransportTag.setChatUri(charURI);
                            transportDTO.setTag(JSON.toJson(fileTransportTag));
                            transportProvider.update(transportDTO);
                        }
                        BackgroundUpoadService.backgroundUploadTaskChange(context);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

    }

    @Override
    public void onCanceled() {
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

    @Override
    public void onChanging(boolean ispos) {
        if (ispos) {
            if (!voiceRecordAnimation.isRunning()) {

                voiceRecordAnimation.start();
            }
            voiceRecord.setVisibility(View.VISIBLE);
            // 0 is the fully transparent color, which clears the cancel background.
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == keyVoice.getId())// 按住说话
        {
            if (isChecked) {

                chatInput.setVisibility(View.GONE);
                voiceChat.setVisibility(View.VISIBLE);
                hideSearchSoftInput();
                moreChat.setVisibility(View.VISIBLE);
                moreChat.setChecked(false);

            } else {// 恢复键盘模式

                chatInput.setVisibility(View.VISIBLE);
                // Leaving voice mode clears the box and gives it focus.
                chatInput.setText("");
                chatInput.requestFocusFromTouch();
                chatInput.requestFocus();
                voiceChat.setVisibility(View.GONE);
            }
        } else if (buttonView.getId() == moreChat.getId())// 选择更多
        {
            if (isChecked) {// 收回软件盘
                hideSearchSoftInput();
                chatInput.setVisibility(View.VISIBLE);
                keyVoice.setChecked(false);
            }
            // The panel's visibility follows the toggle both ways.
            showChatMore(isChecked);
        }

    }

    @Override
    public void onRefresh() {
        // The next page starts after the message entries already shown and holds 20 rows.
        new GetChatDataTask().execute(countChatRows(), 20);
    }

    /**
     * Counts the entries that are not time lines, that is, the messages already shown. For
     * example, 20 messages and 3 time lines give 20.
     */
    private int countChatRows() {
        int count = 0;
        for (ChatMessage message : adapter.list) {
            if (message.type != 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * Loads a page off the main thread; params are the offset and the row count. onPostExecute
     * adds the page on top on the main thread and always ends the refresh spinner, even when the
     * query returned null.
     */
    private class GetChatDataTask extends AsyncTask<Integer, Void, List<ChatMessgeDTO>> {

        @Override
        protected List<ChatMessgeDTO> doInBackground(Integer... params) {
            List<ChatMessgeDTO> list = chatProvider.getChatHistroy(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), myselfDTO.getUserId(), userInfoDTO.getUserId(), params[0],
                    params[1]);
            return list;
        }

        @Override
        protected void onPostExecute(List<ChatMessgeDTO> result) {
            if (result != null) {
                int curLocation = addChatMessageToAdapter(result);
                listViewToCurrent(curLocation);
            }
            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }

    }

    @Override
    public boolean onItemClick(final View item, final ChatMessage chatMessage) {

        switch (item.getId()) {
        case R.id.chat_copy:
            switch (chatMessage.type) {
            case 3: {
                EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(chatMessage.message, EntFileMsgDTO.class);
                if (entFileMsgBody != null) {
                    SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
                    if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId() != null) {
                        isOpenFile = true;
                        new EntDiskAsyncTask(ChatActivity.this, Operation.getFile).execute(ParamTool.getFileIdParam(singleFileMsgDTO.getFileId()));
                    }
                }
            }
                break;
            default:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(Html.fromHtml(chatMessage.message));
                Tools.toast(context, R.string.copy_success);
                break;
            }
            break;
        case R.id.chat_resent:
            switch (chatMessage.type) {
            case 3: {
                EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(chatMessage.message, EntFileMsgDTO.class);
                if (entFileMsgBody != null) {
                    SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
                    if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId() != null) {
                        isOpenFile = false;
                        new EntDiskAsyncTask(ChatActivity.this, Operation.getFile).execute(ParamTool.getFileIdParam(singleFileMsgDTO.getFileId()));
                    }
                }
            }
                break;
            default:
                Log.d(TAG, "onItemClick chatMessage:" + chatMessage);
                // Text rows are sent again and marked by the hand-off result at once, before any reply from
                // the service. For other rows the send status is cleared and their upload task is
                // restarted by id, and the redraw lets getView show progress again.
                Uri uri = ContentUris.withAppendedId(ChatPad.ChatData.CONTENT_URI, chatMessage.id);
                ChatMessgeDTO dto = chatProvider.getChatData(uri);
                if (dto != null) {
                    if (dto.getType().equals("Chat")) {
                        setSendMessageState(chatMessage.id, reSendMessageToService(dto, uri.toString()));
                    } else {
                        chatProvider.clearSendStatus(uri.toString());
                        LocalSendFileDTO localSendFileDTO = JSON.fromJsonAsObject(dto.getBody(), LocalSendFileDTO.class);
                        WelberenBackgroundUpoadService.backgroundUploadTaskContrl(context,localSendFileDTO.getTaskId(), 1);
                        adapter.notifyDataSetChanged();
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

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        switch (operation) {
        case getFile:
            final FileNewDTO entFileDTO = (FileNewDTO) baseDTO;
            if (isOpenFile) {

                // The permission check shows its own toast when read access is missing; the file
                // opens only when it returns false.
                boolean isNotReadPermission = FileDTOPermissionCenter.getInstance().showNoReadPermissionToast(context, entFileDTO.getPermissionDTO());

                if (!isNotReadPermission) {
                    if (entFileDTO != null) {
                        FileTools.openFile(context, entFileDTO);
                    }
                }

            } else {
                if (entFileDTO != null) {
                    // With isOpenFile false, the file's folder contents are requested through
                    // FileTools, with this screen as the listener.
                    FileTools.getChildFilesByFolder(entFileDTO, this);
                }
            }

            break;
        case getParentEntFoldersAndSelfByFolder:
            // A folder chain arriving here becomes the route that the main screen opens.
            jumpToLocation(baseDTO);
            break;
        default:
            break;
        }

    }

    /**
     * Enterprise version of openPersonalFile: it looks in the enterprise store and opens files
     * through openEntFile.
     */
    public void openSharedFile(FileNewDTO entFileDTO) {
        if (FileSupport.supportFile(entFileDTO.getFileGuid())) {
            // 打开文件
            switch (FileSupport.getSupportFile(entFileDTO.getFileGuid())) {
            case 3:
                QYFile entFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(entFileDTO.getFileGuid()));

                if (entFile != null && entFile.exists()) {
                    openEntFile(entFile.getPath(), entFileDTO);
                } else {
                    showFileLargeDialog(entFileDTO);
                }

                break;
            default:
                QYFile entfile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), entFileDTO.getFileGuid());

                if (entfile != null && entfile.exists()) {
                    openEntFile(entfile.getPath(), entFileDTO);
                } else {
                    showFileLargeDialog(entFileDTO);
                }

                break;
            }
        } else {

            Tools.toast(context, R.string.non_suport_file);
        }
    }

    /**
     * Builds a breadcrumb route from a folder chain, appends the enterprise root, and opens the
     * main screen at that route. Any exception is only logged.
     */
    private void jumpToLocation(BaseDTO baseDTO) {
        try {
            FilesDTO folders = (FilesDTO) baseDTO;
            ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
            for (int i = 0; i < folders.getFiles().size(); i++) {
                FileNewDTO entFolderDTO = (FileNewDTO)folders.getFiles().get(i);
                String folderName = entFolderDTO.getFileName();

                if (i == folders.getFiles().size() - 1 && "Share".equalsIgnoreCase(folderName)) {
                    folderName = getString(R.string.share_folder);
                    entFolderDTO.setFileName(folderName);
                }

                RouteEntity routeEntity = new RouteEntity(folderName, entFolderDTO);
                list.add(routeEntity);
            }

            RouteEntity routeEntity = new RouteEntity(getString(R.string.enterprise_files), WelberenTools.getEntRootFolderDTO(this));

            list.add(routeEntity);

            // Reversing puts the enterprise root first. Example: folders [Reports, Q1, Share]
            // become [Reports, Q1, share folder, root] and then [root, share folder, Q1, Reports].
            Collections.reverse(list);
            // The route is handed over through the shared SaveRouteData map under this key.
            // MainActivity opens with menu action 0 on the enterprise tab.
            SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
            Intent it = new Intent(this, MainActivity.class);
            it.putExtra("Menu_Action", 0);
            it.putExtra("show_disc_tab", "tab_enterprise_dis");
            startActivity(it);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        Tools.toast(context, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, ChatMessage message, ProgressBar progressBar, TextView textView, Operation operation) {
        switch (operation) {
        case CopyPersonFile:

            SendFileDTO sendFileDTO = JSON.fromJsonAsObject(message.message, SendFileDTO.class);
            sendFileDTO.setUserOperation(true);
            sendFileDTO.setReceive(true);
            FileNewDTO personalFileDTO = (FileNewDTO)baseDTO;
            sendFileDTO.setPersonalFileDTO(personalFileDTO);
            String path = personalFileDTO.getThumb();
            sendFileDTO.setThumbPath(path);
            progressBar.setProgress(100);
            ArrayList<View> list = new ArrayList<View>();
            list.add(progressBar);
            list.add(textView);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(DELAY_PROGRESS, list), 500);

            chatProvider.updateChatMessgeBodyByCode(message.code, sendFileDTO);
            message.message = JSON.toJson(sendFileDTO);
            sendMessage(getString(R.string.accept_chat) + ":" + sendFileDTO.getFileDTO().getName());
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, ProgressBar progressBar, TextView textView, Operation operation) {
        switch (operation) {
        case CopyPersonFile:
            progressBar.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(R.string.faile_file_received);
            break;

        default:
            break;
        }
        Tools.toast(context, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
    }

    @Override
    public void onError(String filename) {
        Log.e("ChatFragment", "onError:" + filename);
        palyvoice = null;
        adapter.notifyDataSetChanged();
        Tools.toast(context, R.string.player_error);
    }

    @Override
    public void onStarted(String filename) {
        Log.e("ChatFragment", "onStarted:" + filename);
        palyvoice = filename;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onStoped(String filename) {
        Log.e("ChatFragment", "onStoped:" + filename);
        palyvoice = null;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCompletion(String filename) {
        Log.e("ChatFragment", "onCompletion:" + filename);
        palyvoice = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Every flow runs only for RESULT_OK. Other results are ignored, including those meant for a
     * hosted fragment.
     */
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (requestCode == CHAT_SEND_LOCALFILE) {// 选中的发送本地文件
                ArrayList<String> files = data.getStringArrayListExtra("LocalFileSelectList");
                // Only the first selected path is sent. It is queued as a sendfile upload, its
                // chat row is saved with the task id, and the row uri is written back into the
                // task's tag, as for voice.
                if (files.size() > 0) {// 聊天发本地文件
                    Log.d("ChatFragment", "select file");
                    SendFileTransportTag fileTransportTag = new SendFileTransportTag();
                    fileTransportTag.setSendTo(userInfoDTO.getUserId());
                    fileTransportTag.setLength((int) (duration / 1000));
                    Uri uri = WelberenTools.addBackgroundUp(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), files.get(0), 0, "sendfile", 2L,
                            JSON.toJson(fileTransportTag));
                    if (uri != null) {
                        final LocalSendFileDTO dto = new LocalSendFileDTO();
                        dto.setFilename(new File(files.get(0)).getName());
                        dto.setPath(files.get(0));
                        dto.setTaskId(Long.valueOf(uri.getLastPathSegment()));
                        moreChat.setChecked(false);
                        final String charURI = sendFileMessage(dto);
                        listViewToBottom();
                        TransportDTO transportDTO = transportProvider.getTransport(Long.valueOf(uri.getLastPathSegment()));
                        fileTransportTag.setChatUri(charURI);
                        transportDTO.setTag(JSON.toJson(fileTransportTag));
                        transportProvider.update(transportDTO);
                    }
                    BackgroundUpoadService.backgroundUploadTaskChange(context);
                }
            } else if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {// 选择拍摄图片
                // The capture was written to fileUri. Its path goes to ChatCamera, whose result
                // returns as CHAT_CAMERA_PHOTO.
                String path = fileUri.getPath();
                Intent newIntent = new Intent(context, ChatCamera.class);
                newIntent.putExtra("cameraphoto_save_path", path);
                newIntent.putExtra("SEND_TYPE", -1);
                startActivityForResult(newIntent, CHAT_CAMERA_PHOTO);
            } else if (requestCode == CHAT_CAMERA_PHOTO) {
                // The returned photo path is sent the same way as a picked local file; a null path
                // sends nothing.
                String path = data.getStringExtra("key_photo_path");
                if (path != null) {
                    final SendFileTransportTag fileTransportTag = new SendFileTransportTag();
                    fileTransportTag.setSendTo(userInfoDTO.getUserId());
                    Uri uri = WelberenTools.addBackgroundUp(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), path, 0, "sendfile", 2L,
                            JSON.toJson(fileTransportTag));
                    if (uri != null) {
                        final LocalSendFileDTO dto = new LocalSendFileDTO();
                        dto.setFilename(new File(path).getName());
                        dto.setPath(path);
                        dto.setTaskId(Long.valueOf(uri.getLastPathSegment()));
                        moreChat.setChecked(false);
                        final String charURI = sendFileMessage(dto);
                        TransportDTO transportDTO = transportProvider.getTransport(Long.valueOf(uri.getLastPathSegment()));
                        fileTransportTag.setChatUri(charURI);
                        transportDTO.setTag(JSON.toJson(fileTransportTag));
                        transportProvider.update(transportDTO);
                    }
                    BackgroundUpoadService.backgroundUploadTaskChange(context);
                }

            } else if (requestCode == CHAT_SENDFILE_FROM_NET) {
                // After a net-disk file has been sent, the stored history is loaded into the list
                // again.
                getLocalHistoryMessages();
            } else {
                // Any other request code is forwarded to the fragment shown in main_view, if there
                // is one.
                super.onActivityResult(requestCode, resultCode, data);
                BaseFragment f = (BaseFragment)this.getSupportFragmentManager().findFragmentById(R.id.main_view);
                if (f != null) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * WelberenConnection reports back to this activity through onConnect.
     */
    private void doConnect() {
        connection = new WelberenConnection(this, this);
        connection.bindService();
    }

    @Override
    public void onConnect(IWelberenService service) {
        if (service != null) {
            try {
                service.registerSession(userInfoDTO.getUserId(), listenerImpl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the chat-list listener and stops playback while still bound, then unbinds. connection
     * becomes null, so later getWelberenService calls return null.
     */
    private void unbindService() {
        if (connection != null) {
            try {
                if (getWelberenService() != null) {
                    getWelberenService().setChatListChangeListener(null);
                    getWelberenService().audioPlayerStop("");
                }
            } catch (RemoteException e) {
                Log.e(TAG, "", e);
            }

            connection.unbindService();
            connection = null;
        }
    }

    @Override
    public IWelberenService getWelberenService() {
        return connection != null && connection.isConnect() ? connection.getService() : null;
    }

    /**
     * Runs on the Timer thread every 2000 ms and only posts what 2 to mHandler, which redraws on
     * the main thread. taskList holds the upload task ids of rows still pending; getView adds and
     * removes them.
     */
    private class ChatTimerTask extends TimerTask {
        List<Long> taskList = new ArrayList<Long>();

        @Override
        public void run() {
            if (!taskList.isEmpty()) {
                mHandler.sendEmptyMessage(2);
            }
        }

    }

    @Override
    public void onFinsh(BaseDTO result, Operation operation, ProgressBar progressBar, TextView textView, ChatMessage chatMsg) {
        progressBar.setVisibility(View.GONE);
        final ReceiverFileDTO recFile = JSON.fromJsonAsObject(chatMsg.message, ReceiverFileDTO.class);
        SendNetFileDTO acceptFiles = (SendNetFileDTO)result;
        SimpleFileDTO sFile = acceptFiles.getFiles().get(0);
        recFile.setUserOperation(true);
        recFile.setReceive(true);
        recFile.setFileType(acceptFiles.getFileType());
        recFile.setFileId(sFile.getFileId());
        recFile.setFileName(sFile.getName());
        recFile.setParentId(sFile.getParentId());
        recFile.setFileSize(sFile.getSize());

        StringBuffer acceptStr = new StringBuffer();
        acceptStr.append(getString(R.string.accept_chat) + ":<br/>");
        acceptStr.append(sFile.getName());

        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.accept_chat);
        chatProvider.updateChatMessgeBody(chatMsg.id, JSON.toJson(recFile));
        sendMessage(acceptStr.toString());
        chatMsg.message = JSON.toJson(recFile);
    }

    @Override
    public void onError(BaseDTO result, Operation operation, ProgressBar progressBar, TextView textView) {
        progressBar.setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.faile_file_received);
        Tools.toast(context, ErrorCenter.WelberenError.getErrorToast(result.getError()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean loadFragment(Class<?> clz, Bundle args) {
        if (clz != null) {
            Fragment f = Fragment.instantiate(getBaseContext(), clz.getName());
            f.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_view, f).addToBackStack(null).commit();
            return true;
        }
        return false;
    }

    @Override
    public void backFragment() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void backFragment(int count) {

    }

    @Override
    public void backFragment(Bundle bundle) {

    }

    @Override
    public Handler getHandler() {
        return null;
    }

    @Override
    public void showBottomBar(boolean flag) {
        if (flag) {
            mPullRefreshListView.setVisibility(View.VISIBLE);
        } else {
            mPullRefreshListView.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean setSlidingMenuTouchModeAbove(int touchModeAbove) {
        return false;
    }

}
