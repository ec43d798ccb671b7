/*
 * Shows the group notices stored for the current user (join applications, replies to applications
 * and invitations) in a pull-to-refresh list, and lets the user agree to or reject pending ones.
 * History is read from ChatProvider into GroupMsgAdapter, and a bound service pushes new messages
 * through GroupMessageListenerImpl, which hands them to the adapter. Tapping a pending row stores
 * the row and its parsed body in the activity fields item, applyDTO or inviteDTO. The dialog
 * callbacks read those fields to start a GroupAsyncTask, and onFinsh writes the outcome back into
 * the stored message and reloads the list.
 */
package com.galveza.android.app.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctaskimpl.GroupAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.dialog.GroupMsgOperateDialog;
import com.galveza.android.application.AppHandler;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.GroupProvider;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.process.communication.WelberenConnection;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.GroupApplyDTO;
import com.galveza.business.moudle.GroupInviteDTO;
import com.galveza.business.moudle.GroupsDTO;
import com.galveza.business.moudle.MemberStatus;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GroupMsgActivity extends WelberenBaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener,
									AlertUpDialog.OnEnterClickListener, GroupMsgOperateDialog.OnRejectBTNClickListener, AsyncTaskListener {

	public static final String TAG = "GroupMsgActivity";
	/**context*/
	private Context mContext;
	/**LayoutInflater*/
	private LayoutInflater mInflater;
	/**返回按钮*/
	private TextView backBTN;
	/**群消息列表*/
	private PullToRefreshListView groupMsgList;
	/**群消息适配器*/
	private GroupMsgAdapter msgAdapter;
	/**ListenerImpl*/
	private GroupMessageListenerImpl listenerImpl = new GroupMessageListenerImpl();
	/**oatos连接*/
	private WelberenConnection connection;
	/**ChatProvider*/
	private ChatProvider chatProvider;
	/**target id*/
	private long targetId = -10010;
	/**当前选中的信息*/
	private ChatMessgeDTO item;
	/**申请信息*/
	private GroupApplyDTO applyDTO;
	/**邀请信息*/
	private GroupInviteDTO inviteDTO;
	/**弹出的dialog*/
	private GroupMsgOperateDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_msg_chat);
		doConnect();
		mContext = this;
		mInflater = getLayoutInflater();
		chatProvider = new ChatProvider(this);
		initUI();
		// History is loaded only after initUI because it writes into msgAdapter.
		getGroupMsgHistory();
	}
	private void doConnect(){
		connection = new WelberenConnection(this, this);
		connection.bindService();
	}
	@Override
	public void onConnect(IWelberenService service) {
		if (service != null) {
            try {
                // Registering lets the service deliver incoming messages to listenerImpl; a
                // failure is only printed, and the screen still shows stored history.
                service.registerSession(targetId, listenerImpl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	/**
	 * 获取服务端服务
	 * @return IWelberenService
	 */
	@Override
	public IWelberenService getWelberenService() {
        // Returns null both before the connection exists and after unbindService clears it, so
        // every caller checks the result.
        return connection != null && connection.isConnect() ? connection.getService() : null;
    }
	/**
	 * 解除服务
	 */
	private void unbindService() {
        if (connection != null) {
            try {
                IWelberenService service = getWelberenService();
                if (service != null) {
                    // The chat list listener is cleared while the service can still be reached,
                    // before the binding is dropped.
                    service.setChatListChangeListener(null);
                }
            }catch (RemoteException e) {
                Log.e(TAG, "", e);
            }
            connection.unbindService();
            // Nulling the connection makes later getWelberenService calls return null and turns a
            // second call here into a no-op.
            connection = null;
        }
    }

	@Override
	public void onDestroy() {
		// Unregistering must come before unbindService, because after it getWelberenService always
		// returns null and the session could no longer be reached.
		try {
			if(getWelberenService() != null)
				getWelberenService().unRegisterSession(targetId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		unbindService();
		super.onDestroy();
	}
	/**
	 * 获取群消息
	 */
	private void getGroupMsgHistory(){
		// Only the three group notice types are requested, so other chat messages in the same
		// store stay out of this list.
		List<ChatMessgeDTO> msgList = chatProvider.getGroupMsgHistroy(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), 0L, 100L, new String[]{"GMApply", "GMApplyR", "GMInvite"});
		if(msgList != null){
			// The adapter's contents are replaced, not appended, so repeated calls from onRefresh
			// and onFinsh never duplicate rows.
			addChatMessageToAdapter(msgList);
			listViewToBottom();
		}
		// Runs even when the provider returns null, which leaves the rows the adapter already held
		// on screen.
		msgAdapter.notifyDataSetChanged();
	}
	/**
	 * 将list加入的adapter中
	 * @param msgList
	 */
	private void addChatMessageToAdapter(List<ChatMessgeDTO> msgList){
		msgAdapter.deleteAll();
		msgAdapter.addGroupMsgs(msgList);
	}
	/**
	 * 滑动listview到底部
	 */
	private void listViewToBottom() {
		// With an empty adapter this passes -1.
		groupMsgList.getRefreshableView().setSelection(msgAdapter.getCount() - 1);
	}
	/**
	 * 初始化UI
	 */
	private void initUI() {
		backBTN = (TextView) findViewById(R.id.return_button);
		backBTN.setOnClickListener(this);
		
		groupMsgList = (PullToRefreshListView)findViewById(R.id.record_list);
		groupMsgList.getRefreshableView().setDividerHeight(20);
		msgAdapter = new GroupMsgAdapter();
		groupMsgList.getRefreshableView().setAdapter(msgAdapter);
		// Pulling the list calls onRefresh, which reloads the whole history from the provider.
		groupMsgList.setOnRefreshListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.return_button:
			finish();
			break;
			
		default:
			break;
		}
	}
	/**
	 * 显示dialog
	 */
	private void showDialog(){
		// One dialog instance is reused; if it is already open it is dismissed and shown again
		// with fresh labels and listeners.
		if(dialog == null){
			dialog = new GroupMsgOperateDialog(mContext);
		}
		if(dialog.isShowing()){
			dialog.dismiss();
		}
		String agree = mContext.getResources().getString(R.string.agree);
		String reject = mContext.getResources().getString(R.string.reject);
		dialog.setCancelable(true);
		dialog.setEnterClickListener(this);
		dialog.setOnRejectBTNClickListener(this);
		// Agree routes to OnEnterClick and reject to OnRecjectBTNClick on this activity.
		dialog.show(agree, reject, AlertUpDialog.GROUPFILE);
	}
	
	class GroupMsgAdapter extends BaseAdapter implements View.OnClickListener{
		/**list*/
		private LinkedList<ChatMessgeDTO> list = new LinkedList<ChatMessgeDTO>();
		public GroupMsgAdapter(){
		}
		/**
		 * 移除所有信息
		 */
		public void deleteAll(){
			if(list != null){
				list.clear();
			}
		}
		/**
	     * 添加消息到集合中
	     * @param mlist
	     */
		public void addGroupMsgs(List<ChatMessgeDTO> mlist) {
			for(ChatMessgeDTO message : mlist){
				list.add(message);
			}
			notifyDataSetInvalidated();
		}
		/**
		 * 添加单条消息
		 * @param msg
		 */
		public void addGroupMsg(ChatMessgeDTO msg){
			list.add(msg);
			notifyDataSetInvalidated();
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public ChatMessgeDTO getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public int getViewTypeCount() {
            return 2;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupMsgViewHolder msgHolder;
			if(convertView == null){
				msgHolder = new GroupMsgViewHolder();
				convertView = mInflater.inflate(R.layout.group_msg_item, null);
				inflateView(convertView,msgHolder);
				convertView.setTag(msgHolder);
			}else{
				msgHolder = (GroupMsgViewHolder) convertView.getTag();
			}
			ChatMessgeDTO item = getItem(position);
			msgHolder.time.setText(parseDelayTime(item.getTime()));
			// Views are recycled, so each branch sets status visibility, the row tag and the click
			// listener explicitly; a row that was a reply would otherwise keep its status hidden.
			msgHolder.status.setVisibility(View.VISIBLE);
			if(item.getType().equals("GMApply")){
				GroupApplyDTO applyDTO = JSON.fromJsonAsObject(item.getBody(), GroupApplyDTO.class);
				msgHolder.groupName.setText(applyDTO.getGroupName());
				String msgBody = mContext.getResources().getString(R.string.group_apply_body,applyDTO.getUser().getUserName(),applyDTO.getGroupName());
				msgHolder.msgBody.setText(msgBody);
				StringBuffer sb = new StringBuffer();
				// Once the user has acted, the status shows the gray agreed or rejected result;
				// otherwise a blue agree label marks the row as actionable.
				if(applyDTO.isUserOperation()){
					msgHolder.status.setTextColor(getResources().getColor(com.galveza.android.R.color.gray_1));
					if(applyDTO.isAgree()){
						sb.append(mContext.getResources().getString(R.string.agreed));
					}else{
						sb.append(mContext.getResources().getString(R.string.rejected));
					}
				}else{
					msgHolder.status.setTextColor(getResources().getColor(R.color.blue_color_norm));
					sb.append(mContext.getResources().getString(R.string.agree));
				}
				msgHolder.status.setText(sb);
				// Tagging the row with its message lets the adapter's onClick recover it.
				msgHolder.msgItem.setTag(item);
				msgHolder.msgItem.setOnClickListener(this);
			}else if(item.getType().equals("GMApplyR")){
				GroupApplyDTO applyDTO = JSON.fromJsonAsObject(item.getBody(), GroupApplyDTO.class);
				msgHolder.groupName.setText(applyDTO.getGroupName());
				StringBuffer sb = new StringBuffer();
				// A member status of active reads as agree and refuse as reject; any other status
				// leaves the inserted word empty.
				if(applyDTO.getMemberStatus().equals(MemberStatus.active.toString())){
					sb.append(mContext.getResources().getString(R.string.agree));
				}else if(applyDTO.getMemberStatus().equals(MemberStatus.refuse.toString())){
					sb.append(mContext.getResources().getString(R.string.reject));
				}
				String msgBody = mContext.getResources().getString(R.string.group_applyreply_body,applyDTO.getUser().getUserName(),sb,applyDTO.getGroupName());
				msgHolder.msgBody.setText(msgBody);
				msgHolder.status.setVisibility(View.GONE);
				// Reply rows carry no action, so tag and listener are cleared in case the recycled
				// view had them.
				msgHolder.msgItem.setTag(null);
				msgHolder.msgItem.setOnClickListener(null);
			}else if(item.getType().equals("GMInvite")){
				GroupInviteDTO inviteDTO = JSON.fromJsonAsObject(item.getBody(), GroupInviteDTO.class);
				msgHolder.groupName.setText(inviteDTO.getGroupName());
				String msgBody = mContext.getResources().getString(R.string.group_invite_body,inviteDTO.getUser().getUserName(),inviteDTO.getGroupName());
				msgHolder.msgBody.setText(msgBody);
				StringBuffer sb = new StringBuffer();
				if(inviteDTO.isUserOperation()){
					msgHolder.status.setTextColor(getResources().getColor(com.galveza.android.R.color.gray_1));
					if(inviteDTO.isAgree()){
						sb.append(mContext.getResources().getString(R.string.agreed));
					}else{
						sb.append(mContext.getResources().getString(R.string.rejected));
					}
				}else{
					msgHolder.status.setTextColor(getResources().getColor(R.color.blue_color_norm));
					sb.append(mContext.getResources().getString(R.string.agree));
				}
				msgHolder.status.setText(sb);
				msgHolder.msgItem.setTag(item);
				msgHolder.msgItem.setOnClickListener(this);
			}
			return convertView;
		}
		/**
		 * 初始化view
		 * @param convertView
		 * @param holder
		 */
		private void inflateView(View convertView,GroupMsgViewHolder holder) {
			holder.userIcon = (ImageView) convertView.findViewById(R.id.icon);
			holder.groupName = (TextView) convertView.findViewById(R.id.group_name);
			holder.msgBody = (TextView) convertView.findViewById(R.id.msg_body);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.msgItem = (ViewGroup) convertView.findViewById(R.id.msg_item);
		}
		/**
		 * 时间转换
		 * @param delayMillons long
		 * @return String 时间
		 */
		private String parseDelayTime(long delayMillons) {
	        Date date = new Date(delayMillons);
	        Date now = new Date();
	        StringBuffer delayTime = new StringBuffer();
	        if (now.getYear() == date.getYear() && now.getMonth() == date.getMonth()
	                && now.getDate() == date.getDate()) {
	            delayTime.append(DateUtil.dateSimpleTimeFormart(date));
	        } else if (now.getYear() == date.getYear() && now.getMonth() == date.getMonth()) {
	            delayTime.append(getString(R.string.delay_day, (now.getDate() - date.getDate())));
	        } else if (now.getYear() == date.getYear()) {
	            delayTime.append(getString(R.string.delay_month, (now.getMonth() - date.getMonth())));
	        } else {
	            delayTime.append(getString(R.string.delay_year, (now.getYear() - date.getYear())));
	        }
	        return delayTime.toString();
	    }
		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.msg_item:
				// Stores the tapped row in the activity for the dialog callbacks; rows the user
				// has already acted on do not open the dialog.
				item = (ChatMessgeDTO) v.getTag();
				if(item.getType().equals("GMApply")){
					applyDTO = JSON.fromJsonAsObject(item.getBody(), GroupApplyDTO.class);
					if(!applyDTO.isUserOperation())
						showDialog();
				}else if(item.getType().equals("GMInvite")){
					inviteDTO = JSON.fromJsonAsObject(item.getBody(), GroupInviteDTO.class);
					if(!inviteDTO.isUserOperation())
						showDialog();
				}
				break;
	
			default:
				break;
			}
			
		}
		/**
		 * 接受到消息后添加
		 * @param messageBody
		 */
		public void addRecevierMessage(String messageBody) {
			// The new row is read back from the provider as the latest stored group notice of the
			// three types; messageBody itself is not parsed.
			ChatMessgeDTO dto = chatProvider.getLastGroupMsgChat(UserPreferences.getEnterpriseId(),UserPreferences.getUserId(),
					new String[]{"GMApply", "GMApplyR", "GMInvite"});
			list.add(dto);
			notifyDataSetChanged();
			listViewToBottom();
		}
	}
	final class GroupMsgViewHolder {
		protected ImageView userIcon;
		protected TextView groupName;
		protected TextView msgBody;
		protected TextView time;
		protected TextView status;
		protected ViewGroup msgItem;
	}

	@Override
	public void onRefresh() {
		getGroupMsgHistory();
		groupMsgList.onRefreshComplete();
	}
	@Override
	public void OnEnterClick() {
		// Relies on item and the DTO set by the last row click; an application sends both the
		// group id and the applicant's id, an invitation only the group id.
		if(item.getType().equals("GMApply")){
			new GroupAsyncTask(GroupMsgActivity.this, Operation.agreeJoinGroup)
			.execute(ParamTool.getAgreeJoinGroup(Long.valueOf(applyDTO.getGroupId()), Long.valueOf(applyDTO.getUser().getUserId())));
		}else if(item.getType().equals("GMInvite")){
			new GroupAsyncTask(GroupMsgActivity.this, Operation.agreeInviteGroup)
			.execute(ParamTool.getAgreeInviteGroup(Long.valueOf(inviteDTO.getGroupId())));
		}
		
	}

	@Override
	public void OnRecjectBTNClick() {
		if(item.getType().equals("GMApply")){
			new GroupAsyncTask(GroupMsgActivity.this, Operation.rejectJoinGroup)
			.execute(ParamTool.getRejectJoinGroup(Long.valueOf(applyDTO.getGroupId()), Long.valueOf(applyDTO.getUser().getUserId())));
		}else if(item.getType().equals("GMInvite")){
			new GroupAsyncTask(GroupMsgActivity.this, Operation.rejectInviteGroup)
			.execute(ParamTool.getRejectInviteGroup(Long.valueOf(inviteDTO.getGroupId())));
		}
		
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results are dropped when the activity is no longer displayed, so a late task completion
		// does not touch it.
		if (isDisplay()) {
			switch (operation) {
			case agreeJoinGroup:
				Tools.toast(mContext, R.string.process_sucess);
				// The result goes into the cached DTO, which is serialised back into item's body
				// and saved; the reload then shows the row as agreed and stops it from opening the
				// dialog.
				applyDTO.setUserOperation(true);
				applyDTO.setAgree(true);
				item.setBody(JSON.toJson(applyDTO));
				chatProvider.updateChatMessgeDTO(item);
				getGroupMsgHistory();
				break;
			case rejectJoinGroup:
				Tools.toast(mContext, R.string.process_sucess);
				applyDTO.setUserOperation(true);
				applyDTO.setAgree(false);
				item.setBody(JSON.toJson(applyDTO));
				chatProvider.updateChatMessgeDTO(item);
				getGroupMsgHistory();
				break;
			case agreeInviteGroup:
				Tools.toast(mContext, R.string.process_sucess);
				inviteDTO.setUserOperation(true);
				inviteDTO.setAgree(true);
				item.setBody(JSON.toJson(inviteDTO));
				chatProvider.updateChatMessgeDTO(item);
				getGroupMsgHistory();
				// Accepting an invitation changes the user's groups, so the joined-group list is
				// fetched; its result comes back here as getJoinGroupList.
				refreshJoinGroupList();
				break;
			case rejectInviteGroup:
				Tools.toast(mContext, R.string.process_sucess);
				inviteDTO.setUserOperation(true);
				inviteDTO.setAgree(false);
				item.setBody(JSON.toJson(inviteDTO));
				chatProvider.updateChatMessgeDTO(item);
				getGroupMsgHistory();
				break;
			case getJoinGroupList:
				GroupsDTO groups = (GroupsDTO) baseDTO;
				// Replaces the locally stored group list for this enterprise and user with the
				// list the server returned.
				new GroupProvider(this).clearAndInsertNew(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), groups.getGroups());
				break;
			default:
				break;
			}
		}
		
	}
	private void refreshJoinGroupList(){
		new GroupAsyncTask(GroupMsgActivity.this, Operation.getJoinGroupList)
		.execute(ParamTool.getUserJoinGroupList());
	}
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			// The toast text is looked up from the status code of the failed result.
			Tools.toast(mContext,
					ErrorCenter.WelberenError.getErrorToast(baseDTO.getStatusCode()));
		}
		
	}
	private class GroupMessageListenerImpl extends ChatListener.Stub implements AppHandler.HandleMessage{
		/**AppHandler*/
	    private Handler handler = new AppHandler(this);
	    
		@Override
		public void onReceiver(NormalMessage message) throws RemoteException {
			// Incoming messages are posted to the handler as what 0 instead of updating views
			// directly from the callback.
			handler.sendMessage(handler.obtainMessage(0, message));
		}
		@Override
		public void sendListener(String key, boolean isSuccess) throws RemoteException {
			// Send results are posted as what 1, with arg1 set to 1 on success or -1 on failure
			// and key in obj; handleMessage acts only on what 0.
			handler.sendMessage(handler.obtainMessage(1, isSuccess ? 1 : -1, 0, key));
		}
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				handlerRecevierMessage((NormalMessage) msg.obj);
			}
		}
	}
	/**
	 * 接受到消息后的操作
	 * @param message
	 */
	private void handlerRecevierMessage(NormalMessage message) {
		// Marks the message as read by its code before the adapter appends the newest stored
		// notice.
		chatProvider.updateChatDataReaderByCode(message.code);
		msgAdapter.addRecevierMessage(message.messageBody);
	}

}
