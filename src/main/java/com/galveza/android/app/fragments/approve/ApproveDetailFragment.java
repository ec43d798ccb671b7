/*
 * Shows one approval flow. The flow and its attached file arrive as JSON in the arguments and are
 * drawn at once. On every resume the detail is fetched again through ApproveAsyncTask, and the
 * onFinsh callback replaces the flow, redraws the header and rebuilds the approval history list.
 * The "code" argument, the flow's status and the last approver's user id decide whether the action
 * bar and cancel button show. Bottom-bar choices and history taps open ApproveFlowFragment,
 * confirming the cancel dialog sends an approve request, and file taps open the file or browse the
 * folder in ApproveFilesFragment.
 */
package com.galveza.android.app.fragments.approve;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.ApprovalDTO;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.FlowDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批详细信息
 */
public class ApproveDetailFragment extends BaseFragment implements View.OnClickListener, AsyncTaskListener,MenuBar.OnMenuClickListener,AlertUpDialog.OnClearStorageBTNClickListener{

	/**
	 * Kept from onCreateView because showFlowListUI inflates history rows long after view
	 * creation.
	 */
	protected LayoutInflater inflater;
	
	private FileNewDTO fileDTO;

	private Button cancel_button;
	
	private FlowDTO flowDTO;
	
	private TextView approve_details_txt;
	
	private TextView approve_number_text;
	
	private TextView approve_name_text;

	private SelectMenuBar bottomSelectMenuBar;
	
	private TextView name;
	
	private TextView date;
	
	private TextView size;
	
	private ImageView download;

	private ImageView rightexpand;
	
	private View icon;

	private LinearLayout approve_flows_lay;
	
	/**
	 * Taken from the "code" argument; refreshUI also treats 2 as its own case for the cancel
	 * button, and any value above 0 hides the action bar.
	 */
	private int status;//0审批 1查看

	private ImageView approve_pass_img;
	
	private AlertUpDialog dialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.approve_detail, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getData must run first: initUI ends in refreshUI, which reads flowDTO and fileDTO.
		getData();
		initUI();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including a return from the back stack, so the screen shows the
		// flow as the server now has it; it dereferences flowDTO, so the "flowdto" argument must
		// have been present.
		getNetData();
	}
	
	private void getData(){
		// Same keys that loadFlow writes, so a flow bundle built here can be read back by the same
		// shape.
		String flowStr = getArguments().getString("flowdto");
		if(flowStr!=null){
			flowDTO = JSON.fromJsonAsObject(flowStr, FlowDTO.class);
		}
		status = getArguments().getInt("code");
		if(flowDTO != null){
			fileDTO = flowDTO.getFile();
		}
	}
	
	private void getNetData(){
		new ApproveAsyncTask(this, Operation.approveDetail).execute(new BaseParam[]{ParamTool.getApprovalDetailParam(flowDTO.getFlowId())});
	}
	
	/** 初始化界面 */
	private void initUI() {
		bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
		/** 绑定事件 */
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.file_info).setOnClickListener(this);
		approve_details_txt = (TextView) findViewById(R.id.approve_detail_text);
		approve_name_text = (TextView) findViewById(R.id.approve_name_text);
		approve_number_text = (TextView) findViewById(R.id.approve_number_text);
		name= (TextView) findViewById(R.id.item_name);
		date= (TextView) findViewById(R.id.item_date);
		size= (TextView) findViewById(R.id.item_size);
		download= (ImageView) findViewById(R.id.download);
		rightexpand= (ImageView) findViewById(R.id.share_rightexpand);
		icon=findViewById(R.id.icon);
		approve_flows_lay = (LinearLayout)findViewById(R.id.approve_flows_lay);
		approve_pass_img = (ImageView)findViewById(R.id.approve_pass_img);
		cancel_button = (Button)findViewById(R.id.cancel_button);
		cancel_button.setOnClickListener(this);
		// refreshUI sets the bar's visibility, while loadBottomBar only fills its items, so either
		// order leaves the same visible state.
		refreshUI();
		loadBottomBar();
	}
	/** 加载底部栏 */
	private void loadBottomBar() {
		// Undone by showBottomBar(true) on both back paths, in onClick and onBackPressed.
		showBottomBar(false);
		bottomSelectMenuBar.removeAllViews();
		// The order of these three items fixes the menu indexes 0, 1 and 2 that onMenuClick maps
		// to action codes 2, 4 and 3.
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.bottom_tab_item, R.color.transparent,
				R.string.approve_pass_tran).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.bottom_tab_item, R.color.transparent,
				R.string.approve_reject).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.bottom_tab_item, R.color.transparent,
				R.string.approve_result_pass).getView());
		bottomSelectMenuBar.setOnMenuClickListener(this);
	}

	private void refreshUI(){
		if (flowDTO != null) {
			approve_name_text.setText(flowDTO.getCreaterName());
			approve_details_txt.setText(flowDTO.getComment());
			approve_number_text.setText(flowDTO.getCode());
		}
		if (fileDTO != null) {
			name.setText(fileDTO.getName());
			date.setText(DateUtil.dateTimeFormart(fileDTO.getUpdateTime()));
			size.setText(", "+FileUtil.byteToMG(fileDTO.getSize(), FileUtil.FileUnit.Bytes));
			if(fileDTO.isFolder()){
				// Only personal-disk folders ("onlinedisk") vary by share mode; any other folder
				// type gets the plain folder icon.
				if("onlinedisk".equals(fileDTO.getFileType())){//个人
					if(fileDTO.getFileMode() == FileModeType.Share){
						icon.setBackgroundResource(R.drawable.per_share_icon48);
					}else if(fileDTO.getFileMode() == FileModeType.ShareToMe){
						icon.setBackgroundResource(R.drawable.per_sharetome_icon48);
					}else{
						icon.setBackgroundResource(R.drawable.per_folder_icon48);
					}
				}else{
					icon.setBackgroundResource(R.drawable.folder_icon48);
				}
				
			}else{
				// Only plain files get the download button, and the expand arrow is hidden for
				// them; folders keep the layout's defaults.
				download.setVisibility(View.VISIBLE);
				download.setOnClickListener(this);
				rightexpand.setVisibility(View.GONE);
				icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(getActivity(), Tools.fileType(fileDTO.getFileName())));
			}
		}
		// Any viewing mode hides the action bar. In approve mode (0), flows at status 3, 4 or 5
		// hide it, and a flow at status 2 keeps it only for the current approver. Example: status
		// 0, flow status 2, last approval by user "a" while the logged-in user is "b", so the bar
		// is hidden. Other flow states leave the visibility set by the caller.
		if(status>0){
			bottomSelectMenuBar.setVisibility(View.GONE);
		}else{
			//已结束的流程（状态 3、5、4）不能操作
			if((flowDTO!=null && flowDTO.getStatus() == 3)
					||(flowDTO!=null && flowDTO.getStatus() == 5)
					||(flowDTO!=null && flowDTO.getStatus() == 4)
					){
				bottomSelectMenuBar.setVisibility(View.GONE);
			}else if(flowDTO!=null && flowDTO.getStatus() == 2
					&& flowDTO.getApprovals()!=null
					&& flowDTO.getApprovals().size()>0){
				// The last entry in the approvals list is taken as the current approver.
				ApprovalDTO approvalDTO = (ApprovalDTO) flowDTO.getApprovals().get(flowDTO.getApprovals().size()-1);
				//只有当前审批人才有审批功能
				if(!approvalDTO.getUserId().equals(UserPreferences.getUserId())){
					bottomSelectMenuBar.setVisibility(View.GONE);
				}
			}
		}
		//是否显示取消按钮
		if(status==2 || (status==1 && flowDTO!=null && flowDTO.getStatus()==3)){
			//已取消的流程，或 status 为 2 且已通过的流程，不再显示按钮
			if((flowDTO!=null && flowDTO.getStatus() == 5)
					||(status ==2 && flowDTO!=null && flowDTO.getStatus()==3)){
				cancel_button.setVisibility(View.GONE);
			}else{
				cancel_button.setVisibility(View.VISIBLE);
			}
			
		}else{
			cancel_button.setVisibility(View.GONE);
		}
		//已通过
		if(flowDTO!=null && flowDTO.getStatus()==3){
			approve_pass_img.setVisibility(View.VISIBLE);
		}
	}
	
	/** 主动点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backFragment();
			// Hides this fragment's bar and restores the host's bar, mirroring onBackPressed.
			bottomSelectMenuBar.setVisibility(View.GONE);
			showBottomBar(true);
			break;
		case R.id.cancel_button:
			clearApprove(); 
			break;
		case R.id.content_layout:
			// History rows carry their ApprovalDTO as the tag set in showFlowListUI; 100 is passed
			// as the code.
			loadFlow(100,(ApprovalDTO)v.getTag());
			break;
		case R.id.file_info:
			if(fileDTO != null){
				if(!fileDTO.isFolder()){
					downloadOrOpenFile(fileDTO);
				}else{
					loadFolderList(fileDTO.getFileId(),fileDTO.getType());
				}
			}
			break;
		case R.id.download:
			// Re-checks the folder case even though refreshUI only wires this button for files.
			if (fileDTO != null && !fileDTO.isFolder()) {
				List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
				fileList.add(fileDTO);
				Tools.toast(getContext(), R.string.files_add_downloadlist);
				FileTools.downFiles(getContext(), fileList);
			}
			break;
		default:
			break;
		}
	}

	/** 按下手机上的后退键 */
	@Override
	protected boolean onBackPressed() {
		bottomSelectMenuBar.setVisibility(View.GONE);
		showBottomBar(true);
		return super.onBackPressed();
	}
	/** 点击取消按钮 */
	protected void clearApprove(){
		String alertTitle = getResources().getString(
				R.string.approve_cancel_hint);
		String enter = this.getResources().getString(R.string.enter);
		dialog = new AlertUpDialog(
				getContext());
		dialog.setAlertTipsString(alertTitle);
		dialog.setClearStorageBTNClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(enter, AlertUpDialog.STORAGE_MAN);
	}
	/** 下载或打开文件 */
	protected void downloadOrOpenFile(FileNewDTO fileDTO) {
		List<FileNewDTO> files = new ArrayList<FileNewDTO>();
		files.add(fileDTO);
		// The single file is also passed as a one-item list alongside the fixed code 18.
		FileTools.openFiles(this, fileDTO,(short) 18,files, true);
	}
	/** 加载目录列表 */
	protected void loadFolderList(Long folderId, String type) {
		Bundle bundle = new Bundle();
		// Read back by ApproveFilesFragment.getIntentData under the same keys.
		bundle.putLong("folderId", folderId);
		bundle.putString("type", type);
		super.loadFragment(ApproveFilesFragment.class, bundle);
	}
		
	/**
	 * 显示审批记录
	 * @param approvalDTOs
	 */
	private void showFlowListUI(List<ApprovalDTO> approvalDTOs){
		// Cleared first because each resume refetches and calls this again; without it rows would
		// pile up.
		approve_flows_lay.removeAllViews();
		if(approvalDTOs!=null){
			for(int i=0;i<approvalDTOs.size();i++){
				ApprovalDTO approvalDTO = approvalDTOs.get(i);
				View convertView = inflater.inflate(R.layout.approve_item, null);
				TextView name = (TextView)convertView.findViewById(R.id.name);
				name.setText(approvalDTO.getUserName());
				TextView statustext = (TextView)convertView.findViewById(R.id.status);
				TextView detailtext = (TextView)convertView.findViewById(R.id.text);
				ImageView affix = (ImageView)convertView.findViewById(R.id.affix);
				ImageView status_icon = (ImageView)convertView.findViewById(R.id.status_icon);
				ImageView down_img = (ImageView)convertView.findViewById(R.id.down_img);
				View view = convertView.findViewById(R.id.content_layout);
				
				// The last row hides its downward connector, since no later step follows it.
				if(i==approvalDTOs.size()-1){
					down_img.setVisibility(View.GONE);
				}
				if(approvalDTO.getAttachments()!=null && approvalDTO.getAttachments().size()>0){
					affix.setVisibility(View.VISIBLE);
				}else{
					affix.setVisibility(View.GONE);
				}
				// Maps each approval status to label, color and icon; status 0 only changes the
				// text, and values outside 0 to 5 keep the row's layout defaults.
				if(approvalDTO.getStatus()==0){
					statustext.setText(getString(R.string.approve_starting));
				}else if (approvalDTO.getStatus()==3) {
					statustext.setTextColor(getResources().getColor(R.color.approve_agree));
					statustext.setText(getString(R.string.approving_agree));
				}else if(approvalDTO.getStatus()==5){
					statustext.setTextColor(getResources().getColor(R.color.approve_scrap));
					statustext.setText(getString(R.string.approving_over));
					status_icon.setImageResource(R.drawable.approve4);
				}else if (approvalDTO.getStatus() == 4) {
					statustext.setTextColor(getResources().getColor(R.color.approve_reject));
					statustext.setText(getString(R.string.approving_reject));
					status_icon.setImageResource(R.drawable.approve4);
				} else if (approvalDTO.getStatus() == 2) {
					statustext.setTextColor(getResources().getColor(R.color.approve_tran));
					statustext.setText(getString(R.string.approving_tran));
					status_icon.setImageResource(R.drawable.approve2);
				} else if (approvalDTO.getStatus() == 1) {
					statustext.setTextColor(getResources().getColor(R.color.approve_wait));
					statustext.setText(getString(R.string.approve_waiting));
					status_icon.setImageResource(R.drawable.approve2);
				}
				// Rendered as HTML; a null comment leaves the freshly inflated row's text empty.
				if(approvalDTO.getComment()!=null){
					detailtext.setText(Html.fromHtml(approvalDTO.getComment()));
				}
				TextView date = (TextView)convertView.findViewById(R.id.date);
				date.setText(DateUtil.dateTimeFormart(approvalDTO.getTime()));
				view.setOnClickListener(this);
				view.setTag(approvalDTO);
				approve_flows_lay.addView(convertView);
			}
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment has left the foreground are dropped without
		// touching views or state; the next onResume fetches again anyway.
		if (!isResumed()) {
			return;
		}
		switch (operation) {
		case approveDetail:
			FlowDTO result = (FlowDTO)baseDTO;
			if(result!=null){
				flowDTO = result;
				fileDTO = flowDTO.getFile();
				// Made visible first so refreshUI can hide it again by the same rules used at
				// start.
				bottomSelectMenuBar.setVisibility(View.VISIBLE);
				refreshUI();
				showFlowListUI(flowDTO.getApprovals());
			}
			break;
		case approve:
			Tools.toast(getContext(), getContext().getString(R.string.approve_result_success));
			// A successful approve request leaves this screen at once.
			backFragment();
			break;	
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (!isResumed()) {
			return;
		}
		switch (operation) {
		case approveDetail:
			// A failed detail fetch hides the action bar so no action is taken on data that was
			// not refreshed.
			bottomSelectMenuBar.setVisibility(View.GONE);
			if(baseDTO!=null && baseDTO.getError()!=null)
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			break;
		case approve:
			if(baseDTO!=null && baseDTO.getError()!=null)
				Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
			break;			
		default:
			break;
		}
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		switch (menuIndex) {
		case 0:
			// Menu index to action code: 0 gives 2 (transfer), 1 gives 4 (reject), 2 gives 3
			// (approve).
			loadFlow(2);
			break;
		case 1:
			loadFlow(4);
			break;
		case 2:
			loadFlow(3);
			break;
		default:
			break;
		}
		
	}
	
	private void loadFlow(int status){
		Bundle bundle = new Bundle();
		// Sends the whole flow plus the action code and passes this fragment's own "type" argument
		// on.
		bundle.putString("flowdto", JSON.toJson(flowDTO));
		bundle.putInt("code", status);
		bundle.putInt("type", getArguments().getInt("type"));
		super.loadFragment(ApproveFlowFragment.class, bundle);
	}
	
	private void loadFlow(int status,ApprovalDTO approvalDTO){
		Bundle bundle = new Bundle();
		// History taps send only the one approval, with no "type" entry.
		bundle.putString("approvaldto", JSON.toJson(approvalDTO));
		bundle.putInt("code", status);
		super.loadFragment(ApproveFlowFragment.class, bundle);
	}

	@Override
	public void OnClearStorageBTNClick() {
		// Confirming the cancel dialog is what sends the cancel request.
		approve();
	}
	/**
	 * 2转交，4拒绝，3同意 5取消
	 */
	private void approve(){
		// Action 5 cancels the flow; the four middle parameters are null because cancelling needs
		// none of them.
		new ApproveAsyncTask(this, Operation.approve).execute(new BaseParam[]{ParamTool.getApprovalParam(flowDTO.getFlowId(), null, null, null, null, 5)});
	}
	@Override
	public boolean loadFragment(Class<?> clz, Bundle args) {
		boolean loadSucceed = false;
		if (clz != null) {
			Fragment fragment = Fragment.instantiate(getContext(), clz.getName());
			fragment.setArguments(args);
			// Replaces this fragment in the container it stands in (the main screen's or the
			// chat's). Adding to the back stack brings this fragment back on Back, where onResume
			// fetches the detail again.
			getFragmentManager().beginTransaction().replace(getId(), fragment).addToBackStack(null).commit();
			loadSucceed = true;
		}
		// False only when no class is given.
		return loadSucceed;
	}
	
}
