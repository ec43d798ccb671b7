/*
 * Lets the user pick net-disk files and send them into a chat or a group upload, or browse only
 * the enterprise or only the personal list. The integer extra "load_to_netdisc_from_way", held in
 * from, chooses the mode, and the mode decides which fragments the pager holds, which title and
 * tabs show, and how cancel, send and back behave. On send, the files selected in the visible
 * fragment go to MessageNetFileAsyncTask. Its onFinsh callback stores each returned file as a
 * ChatProvider record, clears the shared SaveRouteData map and finishes with RESULT_OK. currIndex
 * is updated by the page listener and picks which fragment the click and back handlers cast and
 * consult.
 */
package com.galveza.android.app.ui.colleague;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.CustomViewPager;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.MessageNetFileAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.MyFragmentPagerAdapter;
import com.galveza.android.app.fragments.netdisc.SendFromEntFragment;
import com.galveza.android.app.fragments.netdisc.SendFromPerFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.SendNetFileDTO;
import com.galveza.business.moudle.SimpleFileDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NetDiscActivity extends WelberenBaseActivity implements
		View.OnClickListener, CustomViewPager.ScrollListener,
		MessageNetFileAsyncTask.MessageNetFileTaskListener,AsyncTaskListener {
	private ArrayList<BaseFragment> fragmentList;
	private CustomViewPager viewPager;
	/**
	 * Index into fragmentList and the tab bar. Only onPageSelected changes it, so in the one-page
	 * modes (35, 36) it stays 0.
	 */
	private int currIndex = 0;// 当前页卡编号
	private SelectMenuBar topSelectMenuBar;
	private TextView titleName;
	private ImageView welberen_logo;
	private Button sent;
	private boolean isShowRoutBarGridView = false;
	private ArrayList<FileNewDTO> curSelectedFile;

	public static final String KEY_SENDFILEFROMNET = "SendFileFromNet";
	public static final String FILETYPE = "fileType";
	public static final String RECEIVERID = "receiverId";
	private String fileType;
	private long receiverId;
	private long senderId;
	private ChatProvider chatProvider;
	private String msgFileType;
	protected List<FileNewDTO> fileList;
	protected LayoutInflater inflater;
    protected boolean con;
	protected TextView cancel_button;
	
	protected RelativeLayout move_button_layout;
	protected TextView move_button;
	protected TextView cancel_move_button;
	
	/**
	 * Stays 0 when the intent lacks the extra, and 0 matches none of the mode checks below.
	 */
	private int from = 1;
	protected FileNewDTO linkFileDTO = null;
	private View networking;
	/**
	 * 专门判断是不是从聊天界面进入到网络磁盘(适宜于这个Activity才可以使用)
	 * 
	 * @return
	 */
	private boolean isFromChat() {
		return from == 33;
	}
	
	/**
	 * Mode 34 shares the two-page pager and the send path with chat mode; only the loading-dialog
	 * text differs.
	 */
	private boolean isFromGroupFileUpload(){
		return from == 34;
	}
	
	private boolean isFromGroupFileEN(){
		return from == 35;
	}
	
	private boolean isFromGroupFilePer(){
		return from == 36;
	}
	
	/**
	 * True for modes 35 and 36, where the pager holds a single fragment and the tab bar and cancel
	 * text are hidden.
	 */
	private boolean isFromGroupFilePerOrEN(){
		if(from == 36||
				from == 35){
			return true;
		}else{
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getBaseContext());
		setContentView(R.layout.main_netdisc);
		// from must be set before getUserInfo and initNetDiscViewPager, which both depend on the
		// mode.
		from = getIntent().getIntExtra(
				"load_to_netdisc_from_way",
				0);
		chatProvider = new ChatProvider(this);
		// Only chat mode reads the receiver and message file type. Otherwise receiverId stays 0
		// and msgFileType null, so isGroup() is false.
		if(isFromChat())
		getUserInfo();
		
		// May be null when the extra is absent; the same reference is handed to both fragments.
		fileList = (List<FileNewDTO>) getIntent().getSerializableExtra(
				"load_to_netdisc_obj");

		// initUI has to run first because the next two calls use the views it looks up.
		initUI();
		loadTitleBarAndTopBar();
		initNetDiscViewPager();
	}

	/**
	 * 获取聊天的信息
	 */
	private void getUserInfo() {
		// -1 is the default when the intent carries no receiver.
		receiverId = getIntent().getLongExtra(RECEIVERID, -1);
		// 无效或特殊的本地会话ID不能发送网盘文件
		if (receiverId == -1 || receiverId == -10086L
				|| receiverId == -10088L) {
			// finish() only schedules the close; this method and onCreate still run to the end.
			finish();
		}
		msgFileType = getIntent().getStringExtra(FILETYPE);
		// Logged-in user, stored as the sender of every chat record saved after a send.
		senderId = UserPreferences.getUserDTO().getUserId();
	}


	private void initUI() {
		fragmentList = new ArrayList<BaseFragment>();
		viewPager = (CustomViewPager) findViewById(R.id.viewpager);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.topMenuBar);
		titleName = (TextView) findViewById(R.id.titleText);
		welberen_logo = (ImageView) findViewById(R.id.welberen_logo);
		cancel_button = (TextView) findViewById(R.id.cancel);
		sent = (Button) findViewById(R.id.sent);
		sent.setOnClickListener(this);
		titleName.setText(R.string.net_disc_file);
		networking = findViewById(R.id.networking);
		networking.setOnClickListener(this);
		cancel_button.setOnClickListener(this);
		
		cancel_button.setText(R.string.cancel);
		cancel_button.setVisibility(View.VISIBLE);
		welberen_logo.setVisibility(View.GONE);
	}

	/**
	 * 加载顶部的导航菜单
	 */
	private void loadRemindTopBar() {
		topSelectMenuBar.removeAllViews();
		topSelectMenuBar.addView(new IconIndicator(
				NetDiscActivity.this, R.layout.top_tab_item,
				R.drawable.top_tab, R.string.enterprise_files).getView());
		topSelectMenuBar.addView(new IconIndicator(
				NetDiscActivity.this, R.layout.top_tab_item,
				R.drawable.top_tab, R.string.self_files).getView());
		setCurTopMenuStatus(0);

	}

	/**
	 * 加载顶部的导航菜单
	 */
	private void loadTitleBarAndTopBar() {
			if (isFromChat()) {
				titleName.setText(R.string.net_disc_file);
				// Tab taps move the pager; onPageSelected moves the tab highlight back in step
				// with swipes.
				topSelectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {
					@Override
					public void onMenuClick(int menuIndex, View view) {
						viewPager.setCurrentItem(menuIndex);
					}
				});
				topSelectMenuBar.removeAllViews();
				// The tab order (enterprise, personal) matches the fragment order in
				// initNetDiscViewPager, so tab index equals page index.
				topSelectMenuBar.addView(new IconIndicator(
						NetDiscActivity.this, R.layout.top_tab_item,
						R.drawable.top_tab, R.string.enterprise_files).getView());
				topSelectMenuBar.addView(new IconIndicator(
						NetDiscActivity.this, R.layout.top_tab_item,
						R.drawable.top_tab, R.string.self_files).getView());
				setCurTopMenuStatus(0);
			}else if(isFromGroupFilePerOrEN()){
				// These modes show one list, so there are no tabs or cancel text, and the title
				// names that list.
				topSelectMenuBar.setVisibility(View.GONE);
				cancel_button.setVisibility(View.GONE);
				if(isFromGroupFileEN()){
					titleName.setText(R.string.enterprise_files);
				}else if(isFromGroupFilePer()){
					titleName.setText(R.string.self_files);
				}
			}
	}

	/**
	 * 设置顶部菜单栏
	 * 
	 * @param status
	 */
	private void setCurTopMenuStatus(int status) {
		topSelectMenuBar.setCurrentMenu(status);
	}

	private void initNetDiscViewPager() {
		// Each fragment gets its own Bundle with the mode and the same file list; onPageSelected
		// clears these arguments once the page is selected.
		fragmentList = new ArrayList<BaseFragment>();
		BaseFragment fragment1 = new SendFromEntFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putInt("load_to_netdisc_from_way", from);
		bundle1.putSerializable("load_to_netdisc_obj",
				(Serializable) fileList);
		fragment1.setArguments(bundle1);
		BaseFragment fragment2 = new SendFromPerFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putInt("load_to_netdisc_from_way", from);
		bundle2.putSerializable("load_to_netdisc_obj",
				(Serializable) fileList);
		fragment2.setArguments(bundle2);
		// Any other mode leaves the list empty.
		if(isFromChat()||isFromGroupFileUpload()){
			fragmentList.add(fragment1);
			fragmentList.add(fragment2);
		}else if(isFromGroupFileEN()){
			fragmentList.add(fragment1);
		}else if(isFromGroupFilePer()){
			fragmentList.add(fragment2);
		}
		viewPager.removeAllViewsInLayout();
		// The adapter is backed by fragmentList, so page i is fragmentList.get(i), which the casts
		// in onClick and onBackPressed rely on.
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			// In modes 35 and 36 the only page is index 0, so each branch casts get(0) to the
			// single fragment type it added.
			if(!isFromChat()&&!isFromGroupFileUpload()){
				if(isFromGroupFileEN()){
					if (currIndex == 0) {
						SendFromEntFragment currentFragment = null;
						currentFragment = (SendFromEntFragment) fragmentList
								.get(currIndex);
						isShowRoutBarGridView = currentFragment
								.getShowRoutBarGridView();
						if (isShowRoutBarGridView) {
							currentFragment.hideGridView();
						} else {
							SaveRouteData.getInstance().getMap().clear();
							finish();
						}
					}
					}else if(isFromGroupFilePer()){
						if (currIndex == 0) {
							SendFromPerFragment currentFragment = null;
							currentFragment = (SendFromPerFragment) fragmentList
									.get(currIndex);
							isShowRoutBarGridView = currentFragment
									.getShowRoutBarGridView();
							if (isShowRoutBarGridView) {
								currentFragment.hideGridView();
							} else {
								SaveRouteData.getInstance().getMap().clear();
								finish();
							}
						}
					}
			}else{
				// Two-page modes: page 0 is SendFromEntFragment and page 1 is SendFromPerFragment.
				if(currIndex == 0){
					SendFromEntFragment currentFragment = null;
					currentFragment = (SendFromEntFragment) fragmentList
							.get(currIndex);
					isShowRoutBarGridView = currentFragment
							.getShowRoutBarGridView();
					if (isShowRoutBarGridView) {
						currentFragment.hideGridView();
					} else {
						SaveRouteData.getInstance().getMap().clear();
						finish();
					}
				}else if(currIndex == 1){
					SendFromPerFragment currentFragment = null;
					currentFragment = (SendFromPerFragment) fragmentList
							.get(currIndex);
					isShowRoutBarGridView = currentFragment
							.getShowRoutBarGridView();
					if (isShowRoutBarGridView) {
						currentFragment.hideGridView();
					} else {
						SaveRouteData.getInstance().getMap().clear();
						finish();
					}
				}
			}
			break;
		case R.id.sent:
			
			// In personal-only mode page 0 holds SendFromPerFragment, so the second test also
			// catches that case. Example: from=36, currIndex=0 fails the first test, passes the
			// second and casts get(0) to SendFromPerFragment.
			if (currIndex == 0 && !isFromGroupFilePer()) {
				SendFromEntFragment fragment = (SendFromEntFragment) fragmentList
						.get(currIndex);
				curSelectedFile = fragment.getSelectedFile();
			} else if (currIndex == 1 || isFromGroupFilePer()) {
				SendFromPerFragment fragment = (SendFromPerFragment) fragmentList
						.get(currIndex);
				curSelectedFile = fragment.getSelectedFile();
			}
			
			// With nothing selected, nothing is sent and no dialog opens.
			if (curSelectedFile == null || curSelectedFile.isEmpty()) {
				break;
			}
			// The dialog opened here is hidden again in onFinsh or onError.
			if(isFromChat()){
				openLoadingDailog(R.string.sending_file);
			}else if(isFromGroupFileUpload()){
				openLoadingDailog(R.string.is_uploading_groupfile);
			}
			
			sendNetFile(curSelectedFile);
			break;
		default:
			break;
		}
	}

	protected String getListRouteKey() {
		return "net_enterprise_main_data_list";
	}

	@Override
	public void scrollLeft() {

	}

	/**
	 * Forwards the pager's right scroll to whatever listener was set through setScrollListener;
	 * scrollLeft does nothing.
	 */
	@Override
	public void scrollRight() {
		if (scrollListener != null) {
			scrollListener.scrollRight();
		}

	}

	public interface ScrollListener {
		public void scrollLeft();

		public void scrollRight();
	}

	/**
	 * 页卡切换监听器
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageSelected(int position) {
			// Notifies the fragment, syncs the tab, then clears that fragment's argument Bundle,
			// dropping the mode and file list it was created with.
			currIndex = position;
			if (fragmentList.get(position) != null) {
				fragmentList.get(position).change(currIndex);
			}
			setCurTopMenuStatus(currIndex);
			if(fragmentList.get(position)!=null){
				if(fragmentList.get(position).getArguments()!=null){
					fragmentList.get(position).getArguments().clear();
				}
			}
		}
	}

	public int getCurrIndex() {
		return currIndex;
	}

	/** 是否显示顶部导航栏 */
	public void isShowTopBar(boolean isShow) {
		if (isShow) {
			viewPager.setCanScroll(true);
			topSelectMenuBar.setVisibility(View.VISIBLE);
		} else {
			viewPager.setCanScroll(false);
			topSelectMenuBar.setVisibility(View.GONE);
		}
	}

	public BaseFragment getCurFragment() {
		return (BaseFragment) fragmentList.get(currIndex);
	}

	@Override
	public void onBackPressed() {
		// back() returns true when the fragment handled the press itself. Only otherwise does the
		// default back close the activity.
		boolean isConsume = false;
		// 个人文件模式下第0页是SendFromPerFragment
		if (currIndex == 0 && !isFromGroupFilePer()) {
			SendFromEntFragment currentFragment1 = (SendFromEntFragment) fragmentList
					.get(currIndex);
			isConsume = currentFragment1.back();
		} else if (currIndex == 1 || isFromGroupFilePer()) {
			SendFromPerFragment currentFragment2 = (SendFromPerFragment) fragmentList
					.get(currIndex);
			isConsume = currentFragment2.back();
		}
		if (!isConsume) {
			super.onBackPressed();
		}
	}

	private ScrollListener scrollListener;

	public ScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	protected void sendNetFile(List<FileNewDTO> fileList) {

		// Only the first file's type is given to the task, and the list is non-empty because
		// onClick stops on an empty selection. receiverId and isGroup() come from getUserInfo in
		// chat mode.
		new MessageNetFileAsyncTask(this, fileList.get(0).getFileType(), Operation.sendNetFile).execute(
				new BaseParam[]{ParamTool.getSendFileQuery(receiverId, fileList, isGroup())});
	}

	private void returnChatActivity() {
		// Returns an empty RESULT_OK intent and clears the shared route map, as cancel does.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		SaveRouteData.getInstance().getMap().clear();
		finish();
	}

	/**
	 * 发送消息成功后，将其保存到ChatProvider
	 * 
	 * @param body
	 * @param type
	 * @param chatProvider
	 */
	private void saveChatHistoryToProvider(String body, String type,
			ChatProvider chatProvider) {
		// The stored timestamp is the local time when the send response arrived.
		long time = System.currentTimeMillis();
		ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(
				UserPreferences.getEnterpriseId(), senderId, receiverId, time,
				type, body, null, null, UserPreferences.getUserId());
		chatProvider.saveChatData(chatMessgeDTO);
	}

	/**
	 * Number of files in the last send response; getFile callbacks count it down.
	 */
	private int sendfileSize = 0;

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, String type) {
		switch (operation) {
		case sendNetFile:
			SendNetFileDTO sendNetFileDTO = (SendNetFileDTO) baseDTO;
			sendfileSize = sendNetFileDTO.getFiles().size();
			Log.i("evendy", "sendfile success..." + sendfileSize);
			for (SimpleFileDTO simpleFileDTO : sendNetFileDTO.getFiles()) {
				// A server type of "groupfile" is stored as "GSF" and "sendfile" as "SF"; any
				// other type is stored unchanged. Each file becomes its own record whose body is
				// the file's JSON.
				String t = sendNetFileDTO.getType();
				if ("groupfile".equals(t)) {
					t = "GSF";
				} else if ("sendfile".equals(t)) {
					t = "SF";
				}
				saveChatHistoryToProvider(JSON.toJson(simpleFileDTO), t,
						chatProvider);
			}
			// Example: a response with 3 files saves 3 records, then hides the dialog and returns
			// to the caller.
			hideLoadingDailog();
			returnChatActivity();
			break;

		default:
			break;
		}
	}

	/**
	 * True only when the chat passed fileType "groupfile".
	 */
	private boolean isGroup() {
		boolean isGroup = false;
		if ("groupfile".equals(msgFileType)) {
			isGroup = true;
		}
		return isGroup;

	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getFile:
			FileNewDTO fileNewDTO = (FileNewDTO) baseDTO;
			if (--sendfileSize <= 0) {
				hideLoadingDailog();
				returnChatActivity();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case sendNetFile:
			Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			break;

		default:
			break;
		}
		hideLoadingDailog();
	}

}
