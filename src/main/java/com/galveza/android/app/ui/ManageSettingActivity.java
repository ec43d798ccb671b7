/*
 * Shows the enterprise's account count and shared-disk usage, and refreshes them from the server.
 * onCreate takes the cached enterprise from UserPreferences, then starts an EntAsyncTask. Its
 * result comes back through onFinsh, which stores it and saves it to preferences. If the screen is
 * displayed, onFinsh draws it through initUI; otherwise it parks it in baseDTO so that onResume
 * draws it later. onResume also starts a new fetch whenever enterprise data is present. The click
 * listeners for the disk and account rows are attached only in initUI, so those rows react only
 * after data has been drawn once.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.BaseActivity;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.EntAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.ui.account.CreateAccWayActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.EnterpriseDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;

public class ManageSettingActivity extends BaseActivity implements View.OnClickListener, AsyncTaskListener {

	private TextView account_num_textview;

	private TextView disc_size_textview;

	private ProgressBar disc_size_progressbar;

	private View create_accout;

	private View buy_accout;

	private View disc_dilatation;

	private View back;

	/**
	 * Latest enterprise info. It starts from the preferences copy and is replaced by every fetch
	 * result, which may be null.
	 */
	private EnterpriseDTO enterpriseDTO;

	/**
	 * Non-null only when a fetch result arrived while the screen was hidden. onResume treats it
	 * purely as a redraw flag and then clears it.
	 */
	private BaseDTO baseDTO;

	private TextView enterprise_name_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_setting);
		enterpriseDTO = UserPreferences.getEnterpriseDTO();
		findUI();
		new EntAsyncTask(this, Operation.getEntInfoByEntId).execute(new BaseParam[0]);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		// Draws the result that onFinsh deferred. It clears the flag afterwards so the same data
		// is not redrawn on the next resume.
		if (baseDTO != null) {
			initUI();
			baseDTO = null;
		}
		if(enterpriseDTO!=null){
			new EntAsyncTask(this, Operation.getEntInfoByEntId).execute(new BaseParam[0]);
		}
		super.onResume();
	}

	private void initUI() {
		int userNums = 0;
		int totalNums = 0;
		if (enterpriseDTO != null) {
			enterprise_name_tv.setText(enterpriseDTO.getEntName());
			// A stored account count, when present, takes priority over the DTO's user count. It
			// must parse as an integer, or parseInt throws NumberFormatException.
			if(UserPreferences.getEntAccouts()!=null){
				userNums = Integer.parseInt(UserPreferences.getEntAccouts());
			}else{
				userNums = enterpriseDTO.getUserCount();
			}
				
			totalNums = enterpriseDTO.getMaxUser();
			String useSize = String.valueOf(enterpriseDTO.getShareDiskUsed());
			setProgress(useSize); // 容量
		}
		// With no enterprise data both numbers stay 0, and the label still shows "0 of 0" in the
		// string's format.
		String accoutNums = String.format(getString(R.string.accoutNums),
				userNums, totalNums);
		account_num_textview.setText(accoutNums);

		disc_dilatation.setOnClickListener(this);
		create_accout.setOnClickListener(this);
		buy_accout.setOnClickListener(this);
	}

	private void findUI() {
		disc_dilatation = findViewById(R.id.disc_dilatation);

		back = findViewById(R.id.back);

		create_accout = findViewById(R.id.create_accout);

		buy_accout = findViewById(R.id.buy_accout);
		enterprise_name_tv = (TextView) findViewById(R.id.enterprise_name);
		account_num_textview = (TextView) findViewById(R.id.account_num_textview);
		disc_size_textview = (TextView) findViewById(R.id.disc_size_textview);
		disc_size_progressbar = (ProgressBar) findViewById(R.id.disc_size_progressbar);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.disc_dilatation:
			startActivity(new Intent(this, DiscDilatationActivity.class));
			break;
		case R.id.create_accout:
			startActivity(new Intent(this, CreateAccWayActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		switch (operation) {
		case getEntInfoByEntId:
			enterpriseDTO = (EnterpriseDTO) baseDTO;
			if(enterpriseDTO!=null){
				UserPreferences.saveEnterpriseInfo(enterpriseDTO);				
			}
			// Draws only while displayed. Otherwise the result is kept for onResume instead of
			// updating a hidden screen.
			if (isDisplay()) {
				initUI();
			} else {
				this.baseDTO = baseDTO;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			// The error toast appears only while displayed. Errors that arrive while the screen is
			// hidden produce nothing.
			Tools.toast(this.getBaseContext(),ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
		}
	}


	/**
	 * Converts disk usage to a 0–100 percentage with integer division. For example, 250 used of
	 * 1000 gives 25.
	 */
	private void setProgress(String useSize) {
		disc_size_progressbar.setProgress(0);
		disc_size_progressbar.setMax(100);
		long en_size = enterpriseDTO.getShareDiskSize();
		long use_en_size = 0;
		// A usage string that is not numeric counts as 0 used.
		if (Tools.isNumeric(useSize)) {
			use_en_size = Long.parseLong(useSize);
		}
		int progress = 0;
		// Any percentage of 1 or less is shown as 1, so the bar never looks empty. The same
		// applies to a non-positive total, and the en_size check runs first, which avoids dividing
		// by zero. For example, 5 used of 1000 gives 0, which is shown as 1.
		if (en_size <= 0 || ((int) (use_en_size * 100 / en_size)) <= 1) {
			progress = 1;
		} else {
			progress = (int) (use_en_size * 100 / en_size);
		}
		disc_size_progressbar.setProgress(progress);
		StringBuffer text = new StringBuffer();
		// The label is " (used/total)", with both values formatted by FileUtil.byteToMG using the
		// KB unit.
		text.append(" (").append(FileUtil.byteToMG(use_en_size, FileUtil.FileUnit.KB))
				.append("/")
				.append(FileUtil.byteToMG(en_size, FileUtil.FileUnit.KB))
				.append(")");
		disc_size_textview.setText(text);

	}

	@Override
	public void onReceive(Intent intent) {
	}

}
