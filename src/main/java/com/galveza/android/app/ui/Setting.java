/*
 * Shows the settings screen: each row opens another activity, and the toggle writes the wifi-only
 * upload preference. Status texts for the local lock, share options, download path and boss mode
 * are refreshed in onResume from UserPreferences, so they reflect changes made in the screens
 * opened from here. A long press on the title bar copies the app's files directory and database
 * directory to log folders from FileUtil.getSDLogFile. findUI must run before any listener or text
 * is set, which initUI ensures.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ui.setting.ModifyPwdLockActivity;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.android.app.ui.upload.LocalDownloadActivity;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.util.FileUtil;

import java.io.File;

public class Setting extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private View messeage_mind;
	private View personInfo;
	private View modifyPassword;
	private View share_setting;
	 private View version_info;
	 private View about_welberen;
	 private View back;
	 private TextView version_info_textview;
	 private View disk_men;
	 private View pwd_lock_setting;
	 private View local_men_manage;
	 private TextView pwd_lock_text;
	 private TextView share_lock_text; 
	 private View boss_setting;
	 private View boss_lay;
	 private TextView boss_text;
	 private ToggleButton only_wifi_upload;
	 private View down_path;
	 private TextView down_path_textview;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		initUI();
		setVersion();
		initTitlebar_text();
	}
	private void initUI() {
		findUI();
		personInfo.setOnClickListener(this);
		modifyPassword.setOnClickListener(this);
		share_setting.setOnClickListener(this);
		pwd_lock_setting.setOnClickListener(this);
		messeage_mind.setOnClickListener(this);
		version_info.setOnClickListener(this);
		about_welberen.setOnClickListener(this);
		local_men_manage.setOnClickListener(this);
		disk_men.setOnClickListener(this);
		back.setOnClickListener(this);
		down_path.setOnClickListener(this);
		// The listener is attached before the saved value is restored, so when that value differs
		// from the toggle's current state, onCheckedChanged runs and writes the same value back.
		only_wifi_upload.setOnCheckedChangeListener(this);
		only_wifi_upload.setChecked(UserPreferences.isWifiUpDownLoad());
		boss_setting.setOnClickListener(this);
	}
	private void findUI() {
		personInfo = findViewById(R.id.personInfo);
		modifyPassword = findViewById(R.id.modifyPassword);
		share_setting = findViewById(R.id.share_setting);
		pwd_lock_setting = findViewById(R.id.pwd_lock_setting);
		messeage_mind = findViewById(R.id.messeage_mind);
		about_welberen = findViewById(R.id.about_welberen);
		version_info = findViewById(R.id.version_info);
		local_men_manage = findViewById(R.id.local_men_manage);
		disk_men = findViewById(R.id.disk_men);
		pwd_lock_text = (TextView) findViewById(R.id.pwd_lock_text);
		version_info_textview = (TextView) findViewById(R.id.version_info_textview);
		share_lock_text = (TextView) findViewById(R.id.share_lock_text);
		boss_setting = findViewById(R.id.bossSetting);
		boss_lay = findViewById(R.id.boss_lay);
		boss_text = (TextView) findViewById(R.id.boss_text);
		back = findViewById(R.id.back);
		only_wifi_upload = (ToggleButton) findViewById(R.id.only_wifi_upload);
		down_path = findViewById(R.id.down_path);
		down_path_textview = (TextView) findViewById(R.id.down_path_textview);
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids without a case, including the toggle, fall to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.personInfo:
			Intent i = new Intent(this, UserInfoActivity.class);
			startActivity(i);
			break;
		case R.id.messeage_mind:
			startActivity(new Intent(this, MessagRemindActivity.class));
			break;
		case R.id.bossSetting:
			startActivity(new Intent(this, BossSettingActivity.class));
			break;
		case R.id.share_setting:
			startActivity(new Intent(this, ShareSettingActivity.class));
			break;
		case R.id.modifyPassword:
			startActivity(new Intent(this, ModifyPasswordActivity.class));
			break;
		case R.id.disk_men:
			startActivity(new Intent(this, DiscSizeActivity.class));
			break;
		case R.id.pwd_lock_setting:
			startActivity(new Intent(this, ModifyPwdLockActivity.class));
			break;
			
		case R.id.version_info:
			startActivity(new Intent(this, VersionInfoActivity.class));
			break;
		case R.id.down_path:
			// The download-path row sends a localized string under the "fileName" extra to
			// LocalDownloadActivity.
			Intent selectIntent = new Intent(this, LocalDownloadActivity.class);
			selectIntent.putExtra("fileName", getString(R.string.local_down_select));
			startActivity(selectIntent);
			break;
		case R.id.about_welberen:
			startActivity(new Intent(this, AboutWelberenActivity.class));
			break;
		case R.id.local_men_manage:
			startActivity(new Intent(this, LocalStorageManagerActivity.class));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to this screen, so values changed in the screens opened from here
		// show at once.
		setPwdLockText();
		setShareLockText();
		setDownloadPath();
		setBossText();
		super.onResume();
	}
	
	private void setBossText(){
		UserDTO u = UserPreferences.getUserDTO();
		// Whether the boss row is visible depends on the user's role, while its text follows the
		// stored mode on its own, so a non-boss user can have mode text set on a hidden row.
		if(u != null && u.isBoss()){
			boss_lay.setVisibility(View.VISIBLE);
		}else {
			boss_lay.setVisibility(View.GONE);
		}
		boolean isBoss = UserPreferences.isBossMode();
		if(isBoss){
			boss_text.setText(getString(R.string.boss_mode));
		}else {
			boss_text.setText(getString(R.string.member_mode));
		}
	}
	
	private void setDownloadPath(){
		String path = UserPreferences.getDownloadPath();
		// A null path shows an empty label rather than a stale value.
		if (path != null) {
			down_path_textview.setText(path);
		} else {
			down_path_textview.setText("");
		}
	}
	
	private void setShareLockText(){
		String sharePwd = UserPreferences.getSharePwd();
		String shareDate = UserPreferences.getShareDate();
		String shareLimit = UserPreferences.getShareLimit();
		boolean isHttps = UserPreferences.isShareHttps();
		// "No setting" is shown only when all four share options are unset: password, date and
		// limit null and https off. Any one of them set shows "already setting".
		if(sharePwd == null && shareDate == null && shareLimit == null && !isHttps){
			share_lock_text.setText(R.string.no_setting);
		}else {
			share_lock_text.setText(R.string.already_setting);
		}
		
	}
	
	private void setPwdLockText(){
		// Only the presence of a stored local lock value counts; its content is not checked.
		if(UserPreferences.getLocalLock()!=null){
			pwd_lock_text.setText(R.string.opened);
		}else{
			pwd_lock_text.setText(R.string.unopen);
		}
	}
	
	private void setVersion(){
		try {
			 // If the package lookup fails, the error is logged and the label keeps its layout
			 // text.
			 version_info_textview.setText(Tools.getCurrenVersionName(getBaseContext()));
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SettingFragmemt", "", e);
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.only_wifi_upload:
			UserPreferences.setWifiUpDownLoad(isChecked);
			break;
		default:
			break;
		}
	}
	/**
	 * Broadcasts delivered through the base activity are ignored on this screen.
	 */
	@Override
	public void onReceive(Intent intent) {
		
		
	}
	private void initTitlebar_text() {
		findViewById(R.id.titlebar).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				copyLog();
				// Returns false, so the long press is not marked as consumed.
				return false;
			}
		});
	}
	
	public void copyLog(){
		File f = FileUtil.getSDLogFile("files");
		File f1 = FileUtil.getSDLogFile("databases");
		// Copies only when both destination folders are available; otherwise nothing happens.
		if(f!=null&&f1!=null){
			FileUtil.copyDir(getBaseContext().getFilesDir().getAbsolutePath(), f.getAbsolutePath());
			// The parent of the "welberen.db" path is the app's database directory, so the whole
			// directory is copied.
			FileUtil.copyDir(getBaseContext().getDatabasePath("welberen.db").getParent(), f1.getAbsolutePath());
		}
	}
	
}
