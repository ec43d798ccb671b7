/*
 * Lets the user walk the department tree, tick people or whole departments, and then either add
 * them to a group or, when opened from an approval screen, hand the first picked user back as the
 * activity result. Loading runs from init through loadData and getLocalDepartmentsAndUsers to a
 * ColleagueAsyncTask whose result arrives in onFinsh. onFinsh fills the inner Adapter, updates the
 * RouteBar and starts AsyncNums to count online and total users per department. The current
 * department id and the route path live in the SaveRouteData singleton map, so they outlive this
 * activity. Selections are kept in iconNums and depNums plus two exclusion lists, and
 * addGroupMembers merges them into one id list when the finish button is pressed.
 */
package com.galveza.android.app.ui.newgroup;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.ColleagueAsyncTask;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.fragments.approve.ApproveFlowFragment;
import com.galveza.android.app.fragments.disc.ClearEditText;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.UserInfoItemClick;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.ApproveStartActivity;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.GroupDTO;
import com.galveza.android.business.moudle.GroupMemberDTO;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.DepartmentProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.DepartmentDTO;
import com.galveza.business.moudle.DeptAndUserDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * <p>邀请同事.</p>
 * <p>功能描述:邀请同事添加群~
 */
public class GroupInviteActivity extends WelberenBaseActivity implements
	  PullToRefreshBase.OnRefreshListener, AsyncTaskListener, View.OnClickListener, TextWatcher,
	  ClearEditText.FocusListener {
    /**
     * Key under which the route bar path is stored in the SaveRouteData map; getCurrentPath reads
     * it and saveCurrentPath writes it.
     */
    public static final String COLLEAGUE_MAIN_DATA_LIST = "colleague_main_data_list";
    //数据类型的标识
    public static final String DEPARTMENT_ID = "department_id";
    private static final String TAG = "GroupInviteActivity";
    private LayoutInflater inflater;
    /** 顶部导航条 */
    private RouteBar routeBar;
    /** 部门和用户列表数据 */
    private Adapter adapter;
    private PullToRefreshListView mPullRefreshListView;
    private ImageView logoIcon;
    private TextView title_text, cancel;
    private TextView returnBTN;
    private View loading_view, search_lay, titleBar, search_bar, title;
    /**
     * isFresh is true from a pull refresh until its network result or error arrives. isPush tells
     * onFinsh whether the locally loaded department should be pushed onto the route bar.
     */
    private boolean isFresh = false, isPush = false;
    /** 点击用户头像 */
    private UserInfoItemClick userItemClick;
    /** 部门和人员数据访问 */
    private DepartmentProvider departmentProvider;
    private UserProvider userProvider;
    private Button finish_button;
    private TextView search_txt;
    private ClearEditText searchEdit;
    private Button cancelSearchBTN;
    private String searchStr;
    protected final AsynImageLoader loader = new AsynImageLoader();
    /**
     * Checked state of department boxes, keyed by list position rather than by id, so it is
     * cleared whenever another department is listed.
     */
    private SeletedItemMap depItemMap = new SeletedItemMap();
    /**
     * Maps the user id of each user ticked one by one to the chip shown for that user in the
     * selection gallery.
     */
    private HashMap<Long, View> iconNums = new HashMap<Long, View>();
    /**
     * Maps a department id to its gallery chip. Descendants of a ticked department, and
     * departments restored after being unticked, map to null, which marks them as covered without
     * a chip of their own.
     */
    private HashMap<Long, View> depNums = new HashMap<Long, View>();
    /**
     * User ids unticked while their department is selected; addGroupMembers leaves these out of
     * the department's members.
     */
    private ArrayList<Long> delFromDepIds = new ArrayList<Long>();
    /**
     * Department ids unticked while they were covered by a ticked parent.
     */
    private ArrayList<Long> delFromChildDepIds = new ArrayList<Long>();
    /**
     * Whole-enterprise lists that AsyncNums uses for counting. Null means they must be reloaded
     * from the providers, which onRefresh forces.
     */
    private List<DepartmentDTO> allDepartmentList;
    private List<UserDTO> allUserList;
    /**
     * Id from the "create_id" extra, or -1 when the extra is absent; that user's checkbox is
     * hidden.
     */
    private long createId;
    private List<GroupMemberDTO> memberDTOs;
    /**
     * Main-thread handler, used both for the sync polling and for moving counts from AsyncNums
     * into the adapter.
     */
    private Handler handler = new Handler();
    /**
     * Ids sent with the last addGroupMembers request, kept so the success handler can write one
     * invite message per person.
     */
    private List<Long> inviteMemberIds;
    private LinearLayout mGallery;
    private GroupDTO groupDTO;

    /**
     * Polls the colleague data sync status once a second. When it reports "finish" the current
     * list is reloaded, and any other status ends the polling.
     */
    private Runnable runnable = new Runnable() {
	  @Override
	  public void run() {
	    if ("running".equals(UserPreferences.getColleagueDataStatus())) {
		// 循环操作
		handler.postDelayed(this, 1000);
	    } else if ("finish".equals(UserPreferences.getColleagueDataStatus())) {
		loadData();
	    }
	  }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.invitecolleaguelist);
	// initUI runs before init because init sets listeners and title text on the views it looks up.
	// The inflater must exist before the adapter builds rows.
	initUI();
	inflater = LayoutInflater.from(this);
	init();
    }
    
    private boolean isApprove = false;

    @SuppressWarnings("unchecked")
    private void init() {
    	// Approve mode is on when the caller came from either approval screen; it hides the
    	// department boxes and limits the choice to one person.
    	if (ApproveStartActivity.APPROVE.equals(getIntent().getStringExtra("key_form")) || 
    			ApproveFlowFragment.APPROVEFLOW.equals(getIntent().getStringExtra("key_form"))) {
			isApprove = true;
		} else {
			isApprove = false;
		}
    	
    	// memberDTOs may be null, in which case only the current user counts as already in the
    	// group.
    	groupDTO = (GroupDTO)getIntent().getSerializableExtra("from_group_object");
    	memberDTOs = (List<GroupMemberDTO>)getIntent().getSerializableExtra("member_list_object");
    	createId = getIntent().getLongExtra("create_id", -1);
    	Log.d(TAG, "接收的createId = " + createId);
		departmentProvider = new DepartmentProvider(this);
		userProvider = new UserProvider(this);
		returnBTN.setOnClickListener(this);
		finish_button.setOnClickListener(this);
		cancel.setOnClickListener(this);
		search_txt.setOnClickListener(this);
		cancelSearchBTN.setOnClickListener(this);
		if (isApprove) {
			title_text.setText(R.string.approve_add_users);
		} else {
			title_text.setText(R.string.invite_colleage);
		}
		// The saved path is restored first so that loadData lists the last opened department
		// instead of the top level.
		pushRoute();
		loadData();
    }

    /**
     * Turning search on attaches this activity as the text watcher. Turning it off removes the
     * watcher before clearing the text, so the clearing does not trigger onTextChanged and another
     * reload.
     */
    protected void enabledSearch(boolean con) {
	InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext()
		  .getSystemService(
			    Context.INPUT_METHOD_SERVICE);
	if (con) {// 打开搜索功能
	  cancelSearchBTN.setVisibility(View.VISIBLE);
	  search_bar.setVisibility(View.VISIBLE);
	  title.setVisibility(View.GONE);
	  searchEdit.setFocusable(true);
	  searchEdit.setFocusableInTouchMode(true);
	  searchEdit.requestFocus();
	  inputManager.showSoftInput(searchEdit, 0);
	  searchEdit.addTextChangedListener(this);
	  returnBTN.setVisibility(View.GONE);
	} else {// 取消搜索功能
	  inputManager.hideSoftInputFromWindow(cancelSearchBTN.getWindowToken(), 0);
	  searchEdit.removeTextChangedListener(this);
	  searchEdit.setText("");
	  cancelSearchBTN.setVisibility(View.GONE);
	  title.setVisibility(View.VISIBLE);
	  search_bar.setVisibility(View.GONE);
	  // After search ends, the back button is shown only below the top level; a null or -1 saved
	  // id means the top level.
	  if (getCurDepartmentId() == null || getCurDepartmentId() == -1) {
	    showBackUI(false);
	  } else {// 导航移到下层了
	    showBackUI(true);
	  }
	}
    }

    private void initUI() {
	title_text = (TextView) findViewById(R.id.titleText);
	returnBTN = (TextView) findViewById(R.id.return_button);
	cancel = (TextView) findViewById(R.id.cancel);
	logoIcon = (ImageView) findViewById(R.id.welberen_logo);
	logoIcon.setVisibility(View.GONE);
	cancel.setVisibility(View.VISIBLE);
	cancel.setText(R.string.cancel);
	mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
	loading_view = findViewById(R.id.loading_view);
	routeBar = (RouteBar) findViewById(R.id.routeBar);
	mGallery = (LinearLayout) findViewById(R.id.id_gallery);
	finish_button = (Button) findViewById(R.id.finish_button);
	search_lay = findViewById(R.id.search_lay);
	titleBar = findViewById(R.id.titlebar);
	search_txt = (TextView) findViewById(R.id.search_txt);
	searchEdit = (ClearEditText) findViewById(R.id.search_edit);
	cancelSearchBTN = (Button) findViewById(R.id.cancel_search_button);
	title = findViewById(R.id.title);
	search_bar = findViewById(R.id.search_bar);
    }

    @SuppressWarnings("unchecked")
    private void pushRoute() {
	if (getCurrentPath() != null) {
	    for (RouteEntity routeEntity : getCurrentPath()) {
		Long departmentId = (Long) routeEntity.data;
		DepartmentDTO departmentDTO = departmentProvider.queryDepartmentByDeptId(UserPreferences.getEnterpriseId(),
			  departmentId);
		if (departmentDTO != null) {
		    routeBar.push(new RouteEntity(departmentDTO.getName(), departmentId));
		}
	    }
	}
    }

    /**
     * With no route, the top level (-1) is loaded and pushed as a route entry. Otherwise the
     * current route's department is reloaded without being pushed again.
     */
    private void loadData() {
		if (routeBar.getCurrentRoute() == null) {
			getLocalDepartmentsAndUsers(-1L, true);
		} else {
			getLocalDepartmentsAndUsers((Long) routeBar.getCurrentRoute().data,false);
		}
    }

    private void startLoading() {
	loading_view.setVisibility(View.VISIBLE);
	mPullRefreshListView.setVisibility(View.INVISIBLE);
    }

    private void stopLoading() {
	loading_view.setVisibility(View.GONE);
	mPullRefreshListView.setVisibility(View.VISIBLE);
    }

    /**
     * Single entry point for listing a department. It creates the adapter once, saves the id and
     * clears the position-based department checks. It then shows the loader and either waits for
     * the sync or starts a local query whose result reaches onFinsh.
     */
    private void getLocalDepartmentsAndUsers(Long departmentId,boolean isPush) {
	if (adapter == null) {
	    adapter = new Adapter();
	    mPullRefreshListView.setOnRefreshListener(this);
	    mPullRefreshListView.getRefreshableView().setAdapter(adapter);
	    mPullRefreshListView.getRefreshableView().setDivider(getResources().getDrawable(R.color.file_divider));
	    mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
	}
	// The id is saved before the async query so that onFinsh and getNetCurDeptData read the
	// department being loaded.
	saveCurDepartmentId(departmentId);
	if (depItemMap.getSize() > 0) {
	    depItemMap.reset();
	}
	startLoading();
	// Stored in the field because onFinsh needs it when the local query returns.
	this.isPush = isPush;
	if ("running".equals(UserPreferences.getColleagueDataStatus())) {
	    // 同事数据仍在同步，稍后重试
	    handler.postDelayed(runnable, 1000);
	} else {
	    getLocalAllData(departmentId);
	}
    }

    /**
     * <p>功能描述:公用方法,请求同事信息数据.</p>
     * <p>注意:使用当前保存的部门id
     */
    private void getNetCurDeptData(){
	Long departmentId = getCurDepartmentId();
	//调用接口获取当前所在部门的数据
	if(departmentId==-1){//全部数据
	    getNetAllData();
	}else{
	    new ColleagueAsyncTask(this,Operation.getDeptAndUserWithStatusByDeptId).setContext(this).execute(ParamTool.getDepartmentIdParam(departmentId));
	}
    }
    /**
     * <p>功能描述:外网请求同事数据.</p>
     */
    private void getNetAllData() {
	new ColleagueAsyncTask(this, Operation.getDeptAndUserWithStatus).setContext(this).execute();
    }

    /**
     * Reads from local storage only; an empty top-level result makes onFinsh fall back to the
     * network.
     */
    private void getLocalAllData(Long depId) {
	new ColleagueAsyncTask(this, Operation.getDeptAndUserWithLocal).setContext(this).execute(ParamTool.getDepartmentIdParam(depId));
    }

    /**
     * <p>功能描述:获取当前数据列表显示的父部门.</p>
     */
    private Long getCurDepartmentId() {
	// Cast from the shared map; it is null before any department has been loaded.
	return (Long) SaveRouteData.getInstance().getMap().get(DEPARTMENT_ID);
    }

    /**
     * <p>功能描述:保存当前数据列表的父部门.</p>
     */
    private void saveCurDepartmentId(Long departmentId) {
	SaveRouteData.getInstance().getMap().put(DEPARTMENT_ID, departmentId);
    }

    /**
     * <p>功能描述:历史列表路由的键.</p>
     */
    protected String getListRouteKey() {
	return COLLEAGUE_MAIN_DATA_LIST;
    }

    @SuppressWarnings("unchecked")
    protected ArrayList<RouteEntity> getCurrentPath() {
	return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
    }

    /**
     * Saves the route bar's full path so that pushRoute can rebuild it when the screen opens
     * again.
     */
    protected void saveCurrentPath() {
	SaveRouteData.getInstance().getMap()
		  .put(getListRouteKey(), routeBar.getAbsRoute());
    }

    /**
     * previousToColleague gives the entry now on top, or null when back at the top level. isPush
     * is false because that entry is already on the bar.
     */
    private void onReturnButtonClick() {
	// 执行返回上层部门操作
	RouteEntity routeEntity = routeBar.previousToColleague();
	if (routeEntity == null) {// 主界面
	    getLocalDepartmentsAndUsers(-1L, false);
	} else {
	    getLocalDepartmentsAndUsers((Long) routeEntity.data, false);
	}
	if (depItemMap.getSize() > 0) {
	    depItemMap.reset();
	}
	saveCurrentPath();
    }

    @Override
    public void onRefresh() {
	//调接口执行查询当前部门下的数据
	allDepartmentList = null;
	allUserList = null;
	if (adapter != null) {
	  adapter.numsHashMap = null;
	}
	//执行刷新操作
	isFresh = true;
	getNetCurDeptData();
    }
    
    /**
     * Copies the ids of the listed departments into a primitive array and counts their members on
     * a background thread.
     */
    private void getDepartUserNums(List<DepartmentDTO> depts){
	long[] deptIdArray = new long [depts.size()];
	for (int i = 0 ; i < depts.size() ; i ++) {
	  deptIdArray[i] = depts.get(i).getDeptId();
	}
	new AsyncNums().execute(deptIdArray);
    }
    
    /**
     * 加入顶部导航栏
     * @param departmentId
     * @param isPush
     */
    private void loadDepartmentToRouteBar(Long departmentId,boolean isPush){
	if (isPush) {
	  // 如果不是从本地返回
	  DepartmentDTO departmentDTO = departmentProvider.queryDepartmentByDeptId(
		UserPreferences.getEnterpriseId(), departmentId);
	  // Falls back to the generic colleague label when the provider returns no department for the
	  // id.
	  if (departmentDTO != null) {
	    routeBar.push(new RouteEntity(departmentDTO.getName(), departmentId));
	  } else {
	    routeBar.push(new RouteEntity(getResources().getString(R.string.colleague), departmentId));
	  }
	}
	//根据显示需求将左侧的导航改成返回的按钮或加入一个图标
	if (departmentId != null && departmentId != -1) {
	    showBackUI(true);
	} else {
	    showBackUI(false);
	}
    }
    
    protected void showBackUI(boolean flag) {
	if (flag) {
	    logoIcon.setVisibility(View.GONE);
	    returnBTN.setVisibility(View.VISIBLE);
	} else {
	    logoIcon.setVisibility(View.VISIBLE);
	    returnBTN.setVisibility(View.GONE);
	}
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
	// Network results from a refresh or a department query replace the lists. The first case falls
	// through into the second, so both share one handling.
	switch (operation) {
	case getDeptAndUserWithStatusByDeptId:
	    isFresh = false;
	case getDeptAndUserWithStatus:
	  {
	    isFresh = false;
	    DeptAndUserDTO deptUserDTO = (DeptAndUserDTO) baseDTO;
	    adapter.uList = deptUserDTO.getUsers();
	    adapter.dList = deptUserDTO.getDepartments();
	    getDepartUserNums(adapter.dList);
	  }
	  break;
	case getDeptAndUserWithLocal:
	  {
	    DeptAndUserDTO deptAndUserDTO = (DeptAndUserDTO) baseDTO;
	    // An empty top-level result is treated as data not yet synced. The code waits while the
	    // sync is running and otherwise fetches everything from the network.
	    if (getCurDepartmentId() == -1 && deptAndUserDTO.getDepartments().isEmpty()
		      && deptAndUserDTO.getUsers().isEmpty()) {
		if ("running".equals(UserPreferences.getColleagueDataStatus())) {
		    handler.postDelayed(runnable, 1000);
		} else {// 完成，访问网络并且读取本地。
		    getNetAllData();
		}
	    } else {
		adapter.uList = deptAndUserDTO.getUsers();
		adapter.dList = deptAndUserDTO.getDepartments();
		//加入顶部导航栏
		loadDepartmentToRouteBar(getCurDepartmentId(),isPush);
		getDepartUserNums(adapter.dList);
	    }
	  }
	  break;
	case addGroupMembers:
	    // The returned group, if any, goes back to the caller as the result; setResult must run
	    // before back2GroupListFragment finishes the activity.
	    GroupDTO dto = (GroupDTO)baseDTO;
	    if (dto != null) {
	    	Intent intent = new Intent();
	    	intent.putExtra("from_group_object", dto);
	    	setResult(RESULT_OK, intent);
	    }
	    sendMemberInvitationToGroupChat();//添加消息
	    Tools.toast(this, R.string.invite_colleage_success);
	    back2GroupListFragment();
	    break;
	default:
	  break;
	}
	// Runs after every operation, so the list redraws and the loading and refresh indicators
	// close.
	adapter.notifyDataSetInvalidated();
	stopLoading();
	mPullRefreshListView.onRefreshComplete();
    }
    
    /**
     * For each given department, counts the online and total users, including all descendant
     * departments, using the cached whole-enterprise lists. The adapter also calls its tree
     * helpers directly on the main thread without executing the task.
     */
    private class AsyncNums extends AsyncTask<long [] , Void ,Void>{
        private int departmentUserNums, departmentUserOnlineNums;
        
        public ArrayList<Long> allDepts = new ArrayList<Long>();
        
        /**
         * Resets the shared counters, walks the subtree, then returns {online, total}. Example:
         * department 5 holds 2 users, 1 of them online, and its child 7 holds 3 users, 2 online.
         * The result is {3, 5}, shown as "(3/5)".
         */
        public int[] getDepartmentAllUsersNumsAndOnlineNums(Long pId){
        	  int[] result = new int[2];
              departmentUserNums = 0;
          	  departmentUserOnlineNums = 0;
          	  findDepartmentAllUsersNum(pId);
          	  result[0] = departmentUserOnlineNums;
          	  result[1] = departmentUserNums;
          	  return result;
        }
        
        /**
         * A null or -1 id selects users with no department; any other id selects users whose
         * department equals it. A list that has not been loaded yields an empty result.
         */
        public List<UserDTO> findUsersById(Long pId) {
    		List<UserDTO> userInfoList = allUserList;
    		List<UserDTO> resultList = new ArrayList<UserDTO>();
    		if (userInfoList != null) {
    			for (int i = 0; i < userInfoList.size(); i++) {
    				if (pId == null || pId.equals(-1L)) {
    					if (userInfoList.get(i).getDeptId() == null) {
    						resultList.add(userInfoList.get(i));
    					}
    				} else {
    					if (userInfoList.get(i).getDeptId() != null
    							&& userInfoList.get(i).getDeptId().equals(pId)) {
    						resultList.add(userInfoList.get(i));
    					}
    				}
    			}
    		}
    		return resultList;
    	}
        
        /**
         * Depth-first walk that adds each department's users to the counters and recurses into its
         * children. A user counts as online only when the status equals "online".
         */
        private void findDepartmentAllUsersNum(Long pId) {
    		List<UserDTO> userList = findUsersById(pId);
    		departmentUserNums = departmentUserNums + userList.size();
    		for (int i = 0; i < userList.size(); i++) {
    			if (userList.get(i).getOnlineStatus()
    					.equals("online")) {
    				departmentUserOnlineNums = departmentUserOnlineNums + 1;
    			}
    		}
    		List<DepartmentDTO> departmentList = findDepartmentsById(pId);
    		for (int j = 0; j < departmentList.size(); j++) {
    			findDepartmentAllUsersNum(departmentList.get(j).getDeptId());
    		}
    	}
        
        /**
         * Appends every descendant id, each parent before its children, into allDepts. allDepts
         * accumulates across calls, so callers create a fresh instance per query.
         */
        public void findAllDeptsByDeptId(Long pId){
 		   List<DepartmentDTO> departmentList = findDepartmentsById(pId);
 		   for(int j = 0; j < departmentList.size(); j++){
 			  allDepts.add(departmentList.get(j).getDeptId());
 			  findAllDeptsByDeptId(departmentList.get(j).getDeptId());
 		   }
 	   }
        
        /**
         * Same root rule as findUsersById, applied to parent ids; returns an empty list while
         * allDepartmentList is still null.
         */
        public List<DepartmentDTO> findDepartmentsById(Long pId) {
    		List<DepartmentDTO> departmentList = allDepartmentList;
    		List<DepartmentDTO> resultList = new ArrayList<DepartmentDTO>();
    		if (departmentList != null) {
    			for (int i = 0; i < departmentList.size(); i++) {
    				if (pId == null || pId.equals(-1L)) {
    					if (departmentList.get(i).getParentId() == null) {
    						resultList.add(departmentList.get(i));
    					}
    				} else {
    					if (departmentList.get(i).getParentId() != null
    							&& departmentList.get(i).getParentId().equals(pId)) {
    						resultList.add(departmentList.get(i));
    					}
    				}
    			}
    		}
    		return resultList;
    	}
        
	@Override
	protected void onPreExecute() {
	  // Recreates the count map after onRefresh has set it to null; an existing map keeps its
	  // counts.
	  if(adapter != null && adapter.numsHashMap == null){
		  adapter.numsHashMap = new HashMap<Long, int[]>();
	  }
	}

	@Override
	protected Void doInBackground(long[]... params) {
	  
	  // Loaded only when missing; the lists stay cached until onRefresh clears them.
	  if (allDepartmentList == null) {
        allDepartmentList = departmentProvider.queryAllDepartments(
      		  UserPreferences.getEnterpriseId());
        }
      if (allUserList == null) {
        allUserList = userProvider.queryAllUsers(
      		  UserPreferences.getEnterpriseId());
        } 
        
    	
  	  for(long deptId:params[0]){
  		// deptId is copied into a final local because the posted Runnable captures it.
  		final long id = deptId;
  		final int[] numberOfUser = getDepartmentAllUsersNumsAndOnlineNums(deptId);
  		// Each count is stored on the main thread and progress is published after each
  		// department, so the counts appear row by row as they are computed.
  		handler.post(new Runnable() {
  			@Override
  			public void run() {
  				if(adapter != null && adapter.numsHashMap != null){
  					adapter.numsHashMap.put(id, numberOfUser);
  				}
  			}
  		});
  		publishProgress();
  	  }
	  return null;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
	  // Redraws the list so that builderDepartment picks up the counts stored so far.
	  if(adapter!=null)
	  adapter.notifyDataSetInvalidated();
	}
	
	@Override
	protected void onPostExecute(Void result) {
	}
    }
    
    /**
     * Writes one "group_invite" chat message per invited user into the group's local chat. All
     * messages share one timestamp and have the current user as sender. Users the provider cannot
     * find are skipped.
     */
    private void sendMemberInvitationToGroupChat(){
    	if (inviteMemberIds != null && inviteMemberIds.size() > 0) {
    		ChatProvider groupChatProvider = new ChatProvider(this);
    		UserProvider userProvider = new UserProvider(this);
    		long sender = UserPreferences.getUserId();
    		long time = System.currentTimeMillis();
    		String type = "group_invite";
    		// 每个被邀请的成员保存一条群消息
    		for (Long userId : inviteMemberIds) {
    			UserDTO userDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), userId);
    			 if (userDTO != null) {
    				 // Uses the real name when present, otherwise the user name. The name is
    				 // wrapped in a coloured font tag and placed into the invite_body string.
    				 String temp = userDTO.getRealName() != null? userDTO.getRealName() : "" + userDTO.getUserName();
    				 String nameBody = "<font color='#00BFFF'>" + temp + "</font>";
    				 String body = getResources().getString(R.string.invite_body, nameBody);
    				 long receiver = groupDTO.getGroupId();
    				 ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(UserPreferences.getEnterpriseId(), sender, receiver, time, type, 
    						 body, null, null ,UserPreferences.getUserId());
    				 groupChatProvider.saveChatData(chatMessgeDTO);
    			 }
    		}
    	}
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
    	// Errors from the two network queries show the toast mapped from the status code and close
    	// the loader and the refresh. The first case falls through into the second.
    	switch (operation) {
    	case getDeptAndUserWithStatusByDeptId:
    		isFresh = false;
    	case getDeptAndUserWithStatus:
    		isFresh = false;
    		if (baseDTO != null) {
    			Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
    		}
    		stopLoading();
    		mPullRefreshListView.onRefreshComplete();
    		break;
    	case addGroupMembers:
    		// Clearing the ids keeps a later result from writing invite messages for this failed
    		// request.
    		inviteMemberIds = null;
    		Tools.toast(this, R.string.invite_colleage_fail);
    		break;
    	default:
    		break;
    	}
    }

    @Override
    public void onClick(View v) {
		  switch (v.getId()) {
		  case R.id.cancel:
			back2GroupListFragment();
			break;
		  case R.id.return_button:
			onReturnButtonClick();
			break;
		  case R.id.finish_button:
			addGroupMembers();
			break;
		  case R.id.cancel_search_button:// 取消搜索
			search_txt.setVisibility(View.VISIBLE);
			enabledSearch(false);
			// 恢复列表
			getNetAllData();
			break;
		  case R.id.search_txt:// 打开搜索人员
			search_txt.setVisibility(View.GONE);
			enabledSearch(true);
			break;
		  default:
			break;
		  }
		
    }
    
    /**
     * True when the id belongs to an existing group member or to the current user; the do-while
     * body runs exactly once.
     */
    private boolean isJoinGroup(long id){
    	boolean result = false;
    	do{
    		if (memberDTOs != null) {
    			for (GroupMemberDTO groupMemberDTO : memberDTOs) {
    				Log.d(TAG, "成员 = " + groupMemberDTO.getUserId() + ", id = " + id);
    				if (groupMemberDTO.getUserId() == id) {
    					result = true;
    					break;
    				}
    			}
    		}
    		if (UserPreferences.getUserId() == id) {
    			result = true;
    		}
    	}while(false);
    	return result;
    }
    
    /**
     * Builds the final id list from each individually ticked user, then every user of each entry
     * in depNums, including the null-chip descendants. It skips existing members, users unticked
     * under a selected department, and duplicates.
     */
    private void addGroupMembers(){
    	ArrayList<Long> ids = new ArrayList<Long>();
    	 //获取勾选中的用户
    	 Set<Map.Entry<Long, View>> set = iconNums.entrySet();
    	 Set<Map.Entry<Long, View>> depSet = depNums.entrySet();
    	 Iterator<Map.Entry<Long, View>> it = set.iterator();
    	 Iterator<Map.Entry<Long, View>> depIt = depSet.iterator();
    	 while (it.hasNext()) {
    		Map.Entry<Long, View> userSeletedItem = it.next();
    		ids.add(userSeletedItem.getKey());
    	 }
		 //获取勾选中的部门id
		 while (depIt.hasNext()) {
			Map.Entry<Long, View> depSeletedItem = depIt.next();
			long depId = depSeletedItem.getKey();
			List<UserDTO> newUserDTOs = userProvider.queryUserByDeptId(UserPreferences.getEnterpriseId(),
				      depId);
			for (UserDTO dto : newUserDTOs) {
				if (!isJoinGroup(dto.getUserId()) && !delFromDepIds.contains(dto.getUserId())
						&& !ids.contains(dto.getUserId())) {
					ids.add(dto.getUserId());
				}
			}
		 }
		 if (ids.size() > 0) {
			// In approve mode the department boxes are hidden and the user listener keeps a single
			// chip, so the first id is the chosen person. That id goes back with the person's real
			// name, under the key that matches the calling screen.
			if (isApprove) {
				Intent intent = new Intent();
				UserDTO user = userProvider.queryUserByUserId(
						UserPreferences.getEnterpriseId(), ids.get(0));
				intent.putExtra(ApproveStartActivity.APPROVER,
						user.getRealName());
				if (ApproveStartActivity.APPROVE
						.equals(getIntent().getStringExtra(
								"key_form"))) {
					intent.putExtra(ApproveStartActivity.APPROVE, ids.get(0));
				} else {
					intent.putExtra(ApproveFlowFragment.APPROVEFLOW,
							ids.get(0));
				}
				setResult(RESULT_OK, intent);
				finish();
			} else {
		 		// The request goes out first; its ids are kept for the chat messages that are
		 		// written when onFinsh reports success.
		 		new GroupAsyncTask(this, Operation.addGroupMembers).execute(ParamTool.getGroupParam(groupDTO.getGroupId(), ids));
		 		inviteMemberIds = ids;
			}
		 } else {
			 // When nothing is selected, only a warning toast appears and the screen stays open.
			 if (isApprove) {
					Tools.toast(this, R.string.approve_add_error);
				} else {
					Tools.toast(this, R.string.invite_warn);
				}
		 }
    }

    @Override
    public void showSideBar() {

    }

    @Override
    public void hideSideBar() {

    }

    /**
     * Lists users first and departments after them in one list and builds both row types. It also
     * owns the check listeners that keep the selection maps in step.
     */
    private final class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener,
	      View.OnClickListener {
	private List<UserDTO> uList;
	private List<DepartmentDTO> dList;
	private HashMap<Long, int[]> numsHashMap;
	/** 多选监听 **/
	private ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();
	private DepItemCheckedChangeListener depItemCheckedChangeListener = new DepItemCheckedChangeListener();

	@Override
	public int getCount() {
	  int count = 0;
	  if (uList != null) {
	    count += uList.size();
	  }
	  if (dList != null) {
	    count += dList.size();
	  }
	  return count;
	}

	@Override
	public Object getItem(int position) {
	  if (uList != null && !uList.isEmpty()) {
	    return uList.size() > position ? uList.get(position)
		      : dList.get(position - uList.size());
	  } else {
	    return dList.get(position);
	  }
	}

	@Override
	public long getItemId(int position) {
	  return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	  Object object = getItem(position);
	  if (object instanceof UserDTO) {
	    return builderUserInfo((UserDTO) object, position, convertView, parent);
	  } else {
	    return builderDepartment((DepartmentDTO) object, position, convertView, parent);
	  }
	}

	/**
	 * Reuses a row only when its tag is a UserViewHolder, since department rows use another layout
	 * and holder.
	 */
	private View builderUserInfo(UserDTO userDTO, int position, View convertView,
		  ViewGroup parent) {
	  UserViewHolder userViewHolder = null;
	  if (convertView == null || convertView.getTag() == null
		    || !(convertView.getTag() instanceof UserViewHolder)) {
	    convertView = inflater.inflate(R.layout.user_item, null);
	    userViewHolder = new UserViewHolder();
	    userViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
	    userViewHolder.item_username = (TextView) convertView.findViewById(R.id.item_username);
	    userViewHolder.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
	    userViewHolder.state = (ImageView) convertView.findViewById(R.id.status);
	    userViewHolder.head = (ImageView) convertView.findViewById(R.id.img_head);
	    userViewHolder.add_contacts_btn = (ImageView) convertView
		      .findViewById(R.id.add_contacts_btn);
	    userViewHolder.multiple_checkbox = (CheckBox) convertView
		      .findViewById(R.id.multiple_checkbox);
	    convertView.setTag(userViewHolder);
	  } else {
	    userViewHolder = (UserViewHolder) convertView.getTag();
	  }
	  if (userDTO.getRealName() == null || "".equals(userDTO.getRealName())) {
	    userViewHolder.item_name.setText(userDTO.getUserName());
	    userViewHolder.item_username.setText("");

	  } else {
	    userViewHolder.item_name.setText(userDTO.getRealName());
	    userViewHolder.item_username.setText("");
	  }

	  if (userDTO.getSignature() != null) {
	    userViewHolder.item_detail.setText(userDTO.getSignature());
	  }
	  //设置多选框
	  if (isJoinGroup(userDTO.getUserId()) || userDTO.getUserId() == createId) {
		  userViewHolder.multiple_checkbox.setVisibility(View.INVISIBLE);
	  }else{
		  userViewHolder.multiple_checkbox.setVisibility(View.VISIBLE);
	  }
	  // The position in the tag lets the listener find the row's user.
	  userViewHolder.multiple_checkbox.setTag(position);
	  // A user shows as ticked when chosen alone or when covered by a selected department, unless
	  // the user was unticked from that department.
	  if (iconNums.containsKey(userDTO.getUserId()) || depNums.containsKey(userDTO.getDeptId())) {
	    if(delFromDepIds.contains(userDTO.getUserId())){
		  userViewHolder.multiple_checkbox.setChecked(false);
	    }else{
		  userViewHolder.multiple_checkbox.setChecked(true);
	    }
	  } else {
	    userViewHolder.multiple_checkbox.setChecked(false);
	  }
	  // The listener is attached after setChecked, and it ignores changes not made by a press, so
	  // binding a recycled row does not alter the selection.
	  userViewHolder.multiple_checkbox.setOnCheckedChangeListener(itemCheckedChangeListener);

	  String stateStr = userDTO.getOnlineStatus();
	  userViewHolder.state.setImageDrawable(WelberenTools.getUserState(
		    GroupInviteActivity.this, stateStr));

	  userViewHolder.head.setTag(userDTO.getUserId());
	  // Other users get the click handler and their own avatar, while the current user uses the
	  // icon stored in preferences when available. In both cases "f" selects the woman
	  // placeholder, and the alpha depends on online status.
	  if (userDTO.getUserId() != UserPreferences.getUserId()) {
	    userViewHolder.head.setOnClickListener(userItemClick);
	    loader.asynShowImage(userViewHolder.head, userDTO.getIcon(),
		      "f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
			        : R.drawable.male_avatar, WelberenTools.getUserHeadAlpha(stateStr));

	    if (userDTO.isUsualContact()) {
	      userViewHolder.add_contacts_btn
		        .setImageResource(R.drawable.cancel_favorite_contacts);
	    } else {
	      userViewHolder.add_contacts_btn
		        .setImageResource(R.drawable.add_to_favorite_contacts);
	    }
	    userViewHolder.add_contacts_btn.setVisibility(View.GONE);// 设置收藏夹不可见
	  } else {
	    userViewHolder.head.setOnClickListener(null);
	    UserDTO selfUserDTO = UserPreferences.getUserDTO();
	    if (selfUserDTO != null) {
	      loader.asynShowImage(
			userViewHolder.head,
			selfUserDTO.getIcon(),
			"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
				      : R.drawable.male_avatar,
			WelberenTools.getUserHeadAlpha(stateStr));
	    } else {
	      loader.asynShowImage(userViewHolder.head, userDTO.getIcon(),
			"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
				      : R.drawable.male_avatar,
			WelberenTools.getUserHeadAlpha(stateStr));
	    }
	    // 当前用户,无法放入收藏夹
	    userViewHolder.add_contacts_btn.setVisibility(View.GONE);
	  }
	  return convertView;
	}

	private class UserViewHolder {
	  private TextView item_name;
	  private TextView item_username;
	  private TextView item_detail;
	  private CheckBox multiple_checkbox;
	  private ImageView head;
	  private ImageView state;
	  private ImageView add_contacts_btn;
	}

	/**
	 * Shows the department name with "(online/total)" once AsyncNums has a count for it.
	 */
	public View builderDepartment(DepartmentDTO departmentDTO, int position,
		  View convertView, ViewGroup parent) {
	  DepartmentViewHolder departmentViewHolder = null;
	  if (convertView == null || convertView.getTag() == null
		    || !(convertView.getTag() instanceof DepartmentViewHolder)) {
	    convertView = inflater.inflate(R.layout.department_item, null);
	    departmentViewHolder = new DepartmentViewHolder();
	    departmentViewHolder.departmentName = (TextView) convertView
		      .findViewById(R.id.department__name);
	    departmentViewHolder.dep_multiple_checkbox = (CheckBox) convertView
		      .findViewById(R.id.dep_multiple_checkbox);
	    convertView.setTag(departmentViewHolder);
	  } else {
	    departmentViewHolder = (DepartmentViewHolder) convertView.getTag();
	  }
	  int[] numberOfUser = null;
	  if (numsHashMap != null) {
	    numberOfUser = numsHashMap.get(departmentDTO.getDeptId());
	  }
	  StringBuffer departmentNameStr = new StringBuffer();
	  departmentNameStr.append(departmentDTO.getName());
	  if (numberOfUser != null) {
	    departmentNameStr.append(" (");
	    departmentNameStr.append(numberOfUser[0]);// 在线人数
	    departmentNameStr.append("/");
	    departmentNameStr.append(numberOfUser[1]);// 全部人数
	    departmentNameStr.append(")");
	  }
	  departmentViewHolder.departmentName.setText(departmentNameStr.toString());
	  // The row tag is replaced with the position, which onClick reads to find the department.
	  convertView.setTag(position);
	  convertView.setOnClickListener(this);
	  // 设置多选框
	  if (isApprove || numberOfUser == null || numberOfUser[1] == 0 || isAllJoinDept(departmentDTO.getDeptId())) {
		  departmentViewHolder.dep_multiple_checkbox.setVisibility(View.INVISIBLE);
	  } else{
		  departmentViewHolder.dep_multiple_checkbox.setVisibility(View.VISIBLE); 
		  // A department covered by a selected parent, or selected itself, shows ticked; otherwise
		  // the position-based state applies.
		  if (depNums.containsKey(departmentDTO.getDeptId())) {
		      departmentViewHolder.dep_multiple_checkbox.setChecked(true);
		  } else {
		      departmentViewHolder.dep_multiple_checkbox.setChecked(depItemMap
			        .getSeleted(position));
		  }
		  departmentViewHolder.dep_multiple_checkbox.setTag(position);
		  departmentViewHolder.dep_multiple_checkbox.setOnCheckedChangeListener(depItemCheckedChangeListener);
	  }
	  return convertView;
	}

	private class DepartmentViewHolder {
	  private TextView departmentName;
	  private CheckBox dep_multiple_checkbox;
	}
	
	private boolean hasDepartmentMember(long deptId){
		return userProvider.queryUserByDeptId(UserPreferences.getEnterpriseId(), deptId) != null && userProvider.queryUserByDeptId(UserPreferences.getEnterpriseId(), deptId).size() > 0;
	}
	
	/**
	 * True only if isJoinDept holds for the department and for each descendant; the loop stops at
	 * the first one that has someone not in the group. Descendants come from the cached department
	 * list, so with no list only the department itself is checked.
	 */
	private boolean isAllJoinDept(long deptId){
		boolean result = false;
		 AsyncNums asyncNums = new AsyncNums();
		 asyncNums.findAllDeptsByDeptId(deptId);
		 ArrayList<Long> childDepts = asyncNums.allDepts;
		 childDepts.add(deptId);
		 for (Long childDeptId : childDepts) {
			 result = isJoinDept(childDeptId);
			 if (!result) {
				 break;
			 }
		 }
		 return result;
	}
	
	/**
	 * True when every user of the department is among memberDTOs, so a department with no users
	 * also counts as joined. False when either list is null.
	 */
	private boolean isJoinDept(long deptId) {
		boolean result = false;
		List<UserDTO> list = userProvider.queryUserByDeptId(UserPreferences.getEnterpriseId(), deptId);
		if (list != null && memberDTOs != null) {
			int count = 0;
			int deptMemberCount = list.size();
			for (int i = 0; i < list.size(); i++) {
				for (int j = 0; j < memberDTOs.size(); j++) {
					if (memberDTOs.get(j).getUserId() == list.get(i).getUserId()) {
						count++;
						break;
					}
				}
			}
			if (count == deptMemberCount) {
				result = true;
			}
		} 
		return result;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	  // The list view position is shifted down by one before lookup, so list row 1 maps to adapter
	  // item 0.
	  Object object = getItem(position -1);
	  if (object instanceof DepartmentDTO) {// 进入此部门
	    DepartmentDTO dto = (DepartmentDTO) object;
	    int userCount = 0;
	    if (numsHashMap != null && numsHashMap.get(dto.getDeptId()) != null) {
	      userCount = numsHashMap.get(dto.getDeptId())[1];
	    }
	    // Empty departments, and departments whose counts are not ready yet, are not opened.
	    if (userCount > 0) {
	      getLocalDepartmentsAndUsers(dto.getDeptId(), true);
	      saveCurrentPath();
	    }
	  } else if (object instanceof UserDTO) {
	    UserDTO dto = (UserDTO) object;
	    if (dto.getUserId() != UserPreferences.getUserId()) {

	    }
	  }
	}

	@Override
	public void onClick(View v) {
	  // Same as onItemClick, but reached through the row's own click listener, whose tag holds the
	  // adapter position directly.
	  Object object = getItem(Integer.parseInt(v.getTag().toString()));
	  DepartmentDTO dto = (DepartmentDTO) object;
	  int userCount = 0;
	  if (numsHashMap != null && numsHashMap.get(dto.getDeptId()) != null) {
	    userCount = numsHashMap.get(dto.getDeptId())[1];
	  }
	  if (userCount > 0) {
	    getLocalDepartmentsAndUsers(dto.getDeptId(), true);
	    saveCurrentPath();
	  }
	}
	
	/**
	 * <p>查重+删除群中人+移除人</p>
	 * @ClassName: ItemCheckedChangeListener
	 */
	protected final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    // Only presses count, so setChecked calls made while binding rows are ignored.
		    if (buttonView.isPressed()) {
			  int position = (Integer) buttonView.getTag();
			  UserDTO item = (UserDTO) getItem(position);
			  if (isChecked) {
				  // The current user is never added.
				  if (item.getUserId() != UserPreferences.getUserId()) {
					  //判断是否通过部门加入，防止重复
					  if (!depNums.containsKey(item.getDeptId())) {
						  if (isApprove) {
							  // In approve mode only one person can be chosen, so earlier icons
							  // are removed from the gallery and the map before the new one is added.
							  for (View chip : iconNums.values()) {
								  mGallery.removeView(chip);
							  }
							  iconNums.clear();
						  }
						  addIcon(item);
						  adapter.notifyDataSetChanged();
					  } else { //人未从父部门中删除（联动）
						  // The user is already covered by the ticked department, so ticking again
						  // only removes the exclusion and adds no chip.
						  if(delFromDepIds.contains(item.getUserId())){
							  delFromDepIds.remove(Long.valueOf(item.getUserId()));
						  }
					  }
				  }
			  } else {
				  //已经通过部门加入，加入从部门中删除的名单
				  if (depNums.containsKey(item.getDeptId())) {
					  delFromDepIds.add(item.getUserId());
				  }
				  // The chip is removed in every case; a covered user has none, so removeIcon does
				  // nothing.
				  removeIcon(item);
			  }
		    }
		  }
	}
	
	/**
	 * <p>查重+去除子部门联动</p>
	 * @ClassName: DepItemCheckedChangeListener
	 */
	protected final class DepItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		  @Override
		  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		    if (buttonView.isPressed()) {
			  int position = (Integer) buttonView.getTag();
			  DepartmentDTO item = (DepartmentDTO) getItem(position);
			  if (isChecked) {
				  //先判断是否已经在子部门中从父部门删除，有则恢复，无则添加
				  if (delFromChildDepIds.contains(item.getDeptId())) {
					  // Re-ticking a department that was unticked under its parent restores it as
					  // a null entry with no chip, since the parent's chip still stands.
					  addDep(item, false);
					  delFromChildDepIds.remove(Long.valueOf(item.getDeptId()));
				  } else {
					  addDep(item, true);
				  }
				  // Saved by position, so the state holds only while this department level is
				  // shown.
				  depItemMap.put(position, isChecked);
			  } else {
				  //已在子部门中添加，添加到本部门删除中，否则，删除本部门以及子部门
				  if (depNums.containsKey(item.getDeptId())) {
					  // A null entry means the department was covered by a ticked parent. It is
					  // remembered so that ticking it again restores it without a chip.
					  if (depNums.get(item.getDeptId()) == null) {
						  delFromChildDepIds.add(item.getDeptId());
					  }
				  }
				  removeDep(item);
				  depItemMap.put(position, isChecked);
			  }
		    }
		  }
	}
	
	/**
	 * With flag true a name-only chip is added; with false the department is only marked. Every
	 * descendant is then marked with null, so its users are included and its rows show ticked.
	 */
	private void addDep(DepartmentDTO departmentDTO, boolean flag){
		if (flag) {
			View view = inflater.inflate(R.layout.gallery_item, mGallery, false);
			ImageView img = (ImageView) view
				      .findViewById(R.id.id_index_gallery_item_image);
			TextView txt = (TextView) view
				      .findViewById(R.id.id_index_gallery_item_text);
			img.setVisibility(View.GONE);
			txt.setText(departmentDTO.getName());
			
			mGallery.addView(view);
			depNums.put(departmentDTO.getDeptId(), view);
		} else {
			depNums.put(departmentDTO.getDeptId(), null);
		}
		
		AsyncNums asyncNums = new AsyncNums();
		asyncNums.findAllDeptsByDeptId(departmentDTO.getDeptId());
		ArrayList<Long> childDepts = asyncNums.allDepts;
		for (Long id : childDepts) {
			depNums.put(id, null);
		}
	}
	
	/**
	 * Removes the department's chip if it has one, then drops the department and all its
	 * descendants from depNums and from the unticked-child list. A department not in depNums is
	 * left alone.
	 */
	private void removeDep(DepartmentDTO departmentDTO){
		//从父部门中删除（联动）
		if (depNums.containsKey(departmentDTO.getDeptId())) {
			if (depNums.get(departmentDTO.getDeptId()) != null) {
			    mGallery.removeView(depNums.get(departmentDTO.getDeptId()));
			}
			AsyncNums asyncNums = new AsyncNums();
			asyncNums.findAllDeptsByDeptId(departmentDTO.getDeptId());
			ArrayList<Long> childDepts = asyncNums.allDepts;
			depNums.remove(departmentDTO.getDeptId());
			for (Long id : childDepts) {
				depNums.remove(id);
				delFromChildDepIds.remove(id);
			}
		} 
	}
	
	/**
	 * Avatar-only chip: the name is set but hidden, and the icon loads with the gender
	 * placeholder.
	 */
	private void addIcon(UserDTO userNewDTO){

		View view = inflater.inflate(R.layout.gallery_item, mGallery, false);
		ImageView img = (ImageView) view
			      .findViewById(R.id.id_index_gallery_item_image);
		TextView txt = (TextView) view
			      .findViewById(R.id.id_index_gallery_item_text);
		txt.setVisibility(View.GONE);
		txt.setText(userNewDTO.getUserName());
		
		loader.asynShowImage(img, userNewDTO.getIcon(),
			  "f".equals(userNewDTO.getGender()) ? R.drawable.woman_avatar
				      : R.drawable.male_avatar, 0);
		
		mGallery.addView(view);
		iconNums.put(userNewDTO.getUserId(), view);
	}
	
	private void removeIcon(UserDTO userNewDTO){
		if (iconNums.containsKey(userNewDTO.getUserId())) {
			mGallery.removeView(iconNums.get(userNewDTO.getUserId()));
			iconNums.remove(userNewDTO.getUserId());
		}
	}
    }

    @Override
    public void onBackPressed() {
	// After the default back handling, back2GroupListFragment sends the refresh broadcast when the
	// caller asked for one and finishes.
	super.onBackPressed();
	back2GroupListFragment();
    }
    
    /**
     * 返回上层
     */
    private void back2GroupListFragment(){
	  // The caller opts in through this boolean extra, and the broadcast uses the same string as
	  // its action.
	  if (getIntent().getBooleanExtra("com.welberen.welberen.refresh_group_broadcast", false)) {
		  Intent intent = new Intent("com.welberen.welberen.refresh_group_broadcast");
		  sendBroadcast(intent);
	  }
	  finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    	
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// An empty query with no refresh pending reloads the current department locally. Otherwise the
	// provider's search results for the text replace the user rows and departments are hidden.
	// While isFresh is set, even an empty query takes the search branch.
	searchStr = searchEdit.getEditableText().toString();
	if (!isFresh && (searchStr == null || "".equals(searchStr.trim()))) {
		if (routeBar.getCurrentRoute() != null) {
			getLocalDepartmentsAndUsers((Long)routeBar.getCurrentRoute().data, false);
		} else {
			getLocalDepartmentsAndUsers(-1L, false);
		}
	} else {// 进行搜索
	  adapter.uList = userProvider.search(UserPreferences.getEnterpriseId(), searchStr);
	  if (adapter.uList.size() == 0) {
		Tools.toastInCenter(this, R.string.notFindTheRelatedContact);
	  }
	  adapter.dList = null;
	  adapter.notifyDataSetInvalidated();
	}
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
