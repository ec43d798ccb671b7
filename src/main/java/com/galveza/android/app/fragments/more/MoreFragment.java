/*
 * Builds the menu screen for the "more" tab: each row opens a fragment, an activity or the video
 * conference, and the exit row opens an AlertUpDialog with two choices. Choosing enter sets
 * isExit, starts the logout task and a 2000 ms UIDelay; whichever of the task result or the delay
 * comes first calls exitApp, which stops the service and exits the app, then clears isExit so the
 * second trigger does nothing. Choosing log off sets isLogOff, starts logout, clears the cached
 * route data and the remembered entry, stops the service and restarts MainActivity; when the
 * logout task reports back, the last-user key is removed. The boss row is refreshed on each
 * resume.
 */
package com.galveza.android.app.fragments.more;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.approve.ApproveFragment;
import com.galveza.android.app.fragments.offline.OfflineFragment;
import com.galveza.android.app.fragments.transportlist.TransListFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.service.WelberenService;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.BossSettingActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.ManageSettingActivity;
import com.galveza.android.app.ui.Setting;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.more.TransRecycleActivity;
import com.galveza.android.app.ui.videoconference.RunVideoConference;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.UIDelay;
import com.galveza.business.moudle.VideoMeetingVersionDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

public class MoreFragment extends BaseFragment implements View.OnClickListener,
		AlertUpDialog.OnEnterClickListener, AlertUpDialog.OnLogOffClickListener, AsyncTaskListener,
		UIDelay.UIDelayListener {

	protected RelativeLayout transportlist;
	protected RelativeLayout videoMeeting;
	protected RelativeLayout trashRecycle;
	protected RelativeLayout manageSetting;
	protected RelativeLayout accoutSetting;
    protected RelativeLayout sharelist;
    protected RelativeLayout approvelist;
	protected RelativeLayout transferImageLay;
	protected RelativeLayout exit;
	private AlertUpDialog dialog;
	protected LayoutInflater inflater;
	private UserDTO userDTO;
	private boolean isExit = false;
	/** Set by log off: the last user is forgotten once the logout call, which needs it, is done. */
	private boolean isLogOff = false;
	
	private View boss_setting;
	private View boss_lay;

	private TextView tvTitleName;

	private static final int ADMINISTARTOR = 2;
	@SuppressWarnings("unused")
	private static final int STUFF = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.main_more, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initUI must run before setAdminiSetting and the private-cloud check, because both use
		// manageSetting.
		initUI();
		setAdminiSetting();
		
		if (WelberenTools.isPrivateCloud())
			manageSetting.setVisibility(View.GONE);
		
		super.onActivityCreated(savedInstanceState);

	}

	private void initUI() {
		transportlist = (RelativeLayout) findViewById(R.id.transportlist);
		videoMeeting = (RelativeLayout) findViewById(R.id.videometting);
		trashRecycle = (RelativeLayout) findViewById(R.id.recycle);
		manageSetting = (RelativeLayout) findViewById(R.id.managesetting);
		accoutSetting = (RelativeLayout) findViewById(R.id.accountsetting);
		sharelist = (RelativeLayout) findViewById(R.id.sharelist);
        approvelist=(RelativeLayout)findViewById(R.id.approvelist);
		exit = (RelativeLayout) findViewById(R.id.exit);
		transferImageLay = (RelativeLayout) findViewById(R.id.transferImageLay);
		tvTitleName = (TextView) findViewById(R.id.titleText);
		findViewById(R.id.return_button).setVisibility(View.GONE);
		
		boss_setting = findViewById(R.id.bossSetting);
		boss_lay= findViewById(R.id.boss_lay);
		boss_text = (TextView) findViewById(R.id.boss_text);

		transportlist.setOnClickListener(this);
		// getMeeting is null-checked before it is unboxed. The row also needs an enabled video
		// meeting record; a hidden row gets no click listener.
		if (SysPreferences.getMeeting() != null
				&& SysPreferences.getMeeting() && isShowVideoMeeting()) {
			videoMeeting.setVisibility(View.VISIBLE);
			videoMeeting.setOnClickListener(this);
		} else {
			videoMeeting.setVisibility(View.GONE);
		}
		trashRecycle.setOnClickListener(this);
		manageSetting.setOnClickListener(this);
		accoutSetting.setOnClickListener(this);
		exit.setOnClickListener(this);
        sharelist.setOnClickListener(this);
        approvelist.setOnClickListener(this);
		tvTitleName.setText(R.string.more);
		boss_setting.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the mode text is read again after BossSettingActivity closes.
		setBossText();
	}
	
	private TextView boss_text;
	
	private void setBossText() {
		UserDTO userDto = UserPreferences.getUserDTO();
		// The row shows only for a stored user flagged as boss; the label follows the stored mode
		// either way.
		if (userDto != null && userDto.isBoss()) {
			boss_lay.setVisibility(View.VISIBLE);
		} else{
			boss_lay.setVisibility(View.GONE);
		}
		boolean boss = UserPreferences.isBossMode();
		if (boss){
			boss_text.setText(getString(R.string.boss_mode));
		}else{
			boss_text.setText(getString(R.string.member_mode));
		}
	}

	private boolean isShowVideoMeeting() {
		String localMeetingDto = SysPreferences.getVideoMeeting();
		// The stored value is JSON text. Null text, or text that parses to null, keeps the meeting
		// row hidden.
		if (localMeetingDto != null) {
			VideoMeetingVersionDTO videoMeetingVersionDTO = JSON.fromJsonAsObject(
					SysPreferences.getVideoMeeting(),VideoMeetingVersionDTO.class);
			if (videoMeetingVersionDTO != null) {
				return videoMeetingVersionDTO.isEnable();
			}
		}
		return false;
	}
	
	private void setAdminiSetting() {
		// Hides the management row on every call.
		manageSetting.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		
		// Ids without a case fall through and do nothing.
		switch (view.getId()) {
		case R.id.sharelist:
			loadFragment(OfflineFragment.class, null);
			break;
		case R.id.transportlist:
			loadFragment(TransListFragment.class, null);
			break;
        case R.id.approvelist:
            loadFragment(ApproveFragment.class,null);
            break;
		case R.id.videometting:
			RunVideoConference runVideoConference = new RunVideoConference();
			runVideoConference.runAir(getContext());
			break;
		case R.id.recycle:
			startActivity(new Intent(getActivity(), TransRecycleActivity.class));
			break;
		case R.id.managesetting:
			Intent intent = new Intent(getActivity(), ManageSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.accountsetting:
			Intent intent2 = new Intent(getActivity(), Setting.class);
			startActivity(intent2);
			break;
		case R.id.bossSetting:
			startActivity(new Intent(getContext(), BossSettingActivity.class));
			break;
		case R.id.exit:
			exit();
			break;
		}
	}

	private void exit() {
		String logout = getContext().getResources().getString(
				R.string.alert_logout);
		String logOutStr = getContext().getResources().getString(
				R.string.login_out);
		String logOffStr = getContext().getResources().getString(
				R.string.canceled);
		// A new dialog is built on each exit tap; OnEnterClick and OnLogOffClick dismiss the one
		// held in the field.
		dialog = new AlertUpDialog(getActivity());
		dialog.setEnterClickListener(this);
		dialog.setLogOffClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(logOutStr, logOffStr, AlertUpDialog.SYS_MENU);
	}

	@Override
	public void OnLogOffClick() {
		dialog.dismiss();
		canceled();
	}

	@Override
	public void OnEnterClick() {
		// Set before logout starts, so a fast onFinsh or onError already exits the app.
		isExit = true;
		
		logout();
		
		dialog.dismiss();
		// After 2000 ms, onPostExecute calls exitApp even if no logout reply has arrived.
		new UIDelay(this).execute(Long.valueOf(2000));
	}


	private void canceled() {
		// Must be set before logout starts, so the result handlers remove the last-user key.
		isLogOff = true;
		logout();
		// 清除历史缓存数据.
		SaveRouteData.getInstance().clear();
		// Deletes the remembered entry keyed by the current enterprise and user IDs.
		SysPreferences.deleteRember(UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId());
		WelberenService.exitService(getContext());
		Intent intent = new Intent(getContext(), MainActivity.class);
		// CLEAR_TOP returns to an existing MainActivity and finishes the activities above it; the
		// cmd extra of 2 goes along with it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("cmd", 2); 
		startActivity(intent);
	}
	
	private void logout(){
		try {
				// An exception from creating or starting the task is only logged. No result
				// callback follows, so after an enter click only the UIDelay still exits the app.
				new UserAsyncTask(this, Operation.logout).execute(
						new BaseParam[] {});
		} catch (Exception e) {
			Log.e(getTag(), "" + e);
		}
	}


	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case logout:
			// Success and error are handled alike: in both, log off forgets the last user and
			// exitApp runs.
			if (isLogOff) {
				SysPreferences.remove("key_last_user");
			}
			exitApp();
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case logout:
			if (isLogOff) {
				SysPreferences.remove("key_last_user");
			}
			exitApp();
			break;
		default:
			break;
		}
	}


	private void exitApp(){
		// Guards against a double exit, since both the task result and the delay call this method.
		if(isExit){
			isExit=false;
			WelberenService.exitService(getContext());
			WelberenTools.systemUIExit(getContext());
		}
	}
	@Override
	public void onPreExecute() {
		
	}

	@Override
	public void onPostExecute() {
		exitApp();
	}


}
