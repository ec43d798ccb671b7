/*
 * Shows how much of the enterprise disk and of the user's personal disk is used, as percentage
 * bars with used/total labels. onCreate sends two independent server requests: the disk-size reply
 * goes to this activity's response method, and the user-info reply goes to an inline callback that
 * also stores the fresh user in UserPreferences. Either reply can arrive first. A failed reply
 * only shows a toast and leaves the other section as it is.
 */
package com.galveza.android.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.factory.impl.WelberenBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.DiskSizeDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.util.FileUtil;

public class DiscSizeActivity extends WelberenBaseActivity implements View.OnClickListener,BaseServerHandler.OnResponse<DiskSizeDTO> {
	private View	back;
	private ProgressBar en_progress,personal_progress;
	private TextView en_text,personal_text;
	private LinearLayout personal_layout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disc_size);
		back = findViewById(R.id.back);
		personal_layout = (LinearLayout) findViewById(R.id.personal_layout);
		en_progress = (ProgressBar) findViewById(R.id.en_progress);
		en_text = (TextView) findViewById(R.id.en_text);
		personal_text = (TextView) findViewById(R.id.personal_text);
		personal_progress = (ProgressBar) findViewById(R.id.personal_progress);
		back.setOnClickListener(this);
		
		WelberenBusinessFactory.create().createEntServerHandler()
				.getDiskSize(UserPreferences.getToken(),
						UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), this);
		
		WelberenBusinessFactory.create().createUserServerHandler()
				.getUserInfo(UserPreferences.getToken(),
						String.valueOf(UserPreferences.getUserId()), new BaseServerHandler.OnResponse<UserDTO>() {
					@Override
					public void response(UserDTO t) {
						if(t != null && Tools.dtoNotError(t)){
							UserPreferences.saveUserInfo(t);
							personal_progress.setMax(100);
							// The sizes are read back from UserPreferences after saveUserInfo, not
							// taken from t directly.
							long personal_size = UserPreferences.getUserDTO().getDiskSize();
							// A personal quota of 0 hides the whole personal section, which also
							// keeps the percentage below from dividing by zero.
							if(0L != personal_size){
								long use_personal_size = UserPreferences.getUserDTO().getDiskUsed();
								StringBuffer text = new StringBuffer(
										getString(R.string.self_files));
								personal_layout.setVisibility(View.VISIBLE);
								// Multiplying by 100 before dividing keeps the percentage: 250
								// used of 1000 gives 25000/1000 = 25, while 250/1000*100 would
								// truncate to 0. The result rounds down, so 999 of 1000 shows 99.
								personal_progress.setProgress((int) (100L*use_personal_size/personal_size));
								text.append(" (").append(FileUtil.byteToMG(use_personal_size, FileUtil.FileUnit.KB)).append("/")
								.append(FileUtil.byteToMG(personal_size, FileUtil.FileUnit.KB)).append(")");
								personal_text.setText(text);
							}else{
								personal_layout.setVisibility(View.GONE);
							}
						}else{
							Tools.toast(DiscSizeActivity.this, R.string.get_per_used_size_error);
						}
					}
					
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void response(DiskSizeDTO t) {
		if(t != null && Tools.dtoNotError(t)){
			setProgress(t);
		}else{
			Tools.toast(DiscSizeActivity.this, R.string.get_ent_used_size_error);
		}
	}
	
	private void setProgress(DiskSizeDTO diskSize){
		en_progress.setMax(100);
		long en_size = diskSize.getEntFileSize();
		long use_en_size = diskSize.getEntFileUsed();
		// Unlike the personal section, a zero enterprise quota keeps the bar visible at 0% instead
		// of hiding it; the same multiply-then-divide order keeps the fraction.
		int progress = en_size == 0L ? 0 : (int) (100L*use_en_size/en_size);
		en_progress.setProgress(progress);
		
		StringBuffer text = new StringBuffer(getString(R.string.enterprise_files));
		text.append(" (").append(FileUtil.byteToMG(use_en_size, FileUtil.FileUnit.KB)).append("/")
			.append(FileUtil.byteToMG(en_size, FileUtil.FileUnit.KB)).append(")");
		en_text.setText(text);
	}
}
