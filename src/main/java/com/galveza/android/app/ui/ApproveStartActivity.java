/*
 * Starts an approval request for one file or folder. It shows the file passed as "filedto", lets
 * the user pick an approver through the group-invite screen, checks that a description was
 * entered, and submits both through ApproveAsyncTask. Results arrive in onFinsh and onError, which
 * act only while isDisplay() holds; success toasts and closes, failure toasts the mapped server
 * error.
 */
package com.galveza.android.app.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.ApproveAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.newgroup.GroupInviteActivity;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileModeType;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

public class ApproveStartActivity extends WelberenBaseActivity implements
		View.OnClickListener, AsyncTaskListener {
	private FileNewDTO fileDTO;
	private EditText approve_details_txt;
	/**
	 * Stays null until an approver is picked; the OK button does nothing while it is null or 0.
	 */
	private Long approverId;
	private String approverName;
	/**
	 * Used both as the "key_form" value sent to the invite screen and as the result extra key
	 * carrying the chosen approver id.
	 */
	public static String APPROVE = "approve";
	private View approve_user_lay;
	private TextView approver_name_text;
	public static final int ADD_APPROVER = 118;
	public static String APPROVER = "approveuser";
	private TextView name;
	private TextView date;
	private TextView size;
	private View icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.approve_start);
		getIntentData();
		initUI();
	}

	private void getIntentData() {
		fileDTO = (FileNewDTO) getIntent().getSerializableExtra(
				"filedto");
	}

	private void initUI() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.ok_button).setOnClickListener(this);
		approve_details_txt = (EditText) findViewById(R.id.input_approve_text);
		approve_user_lay = findViewById(R.id.approve_user_lay);
		name = (TextView) findViewById(R.id.item_name);
		date = (TextView) findViewById(R.id.item_date);
		size = (TextView) findViewById(R.id.item_size);
		approver_name_text = (TextView) findViewById(R.id.approver_name_text);
		icon = findViewById(R.id.icon);
		approve_user_lay.setOnClickListener(this);
		// With no file extra, the rows keep their layout defaults.
		if (fileDTO != null) {
			name.setText(fileDTO.getName());
			date.setText(DateUtil.dateTimeFormart(fileDTO.getUpdateTime()));
			size.setText(", "
					+ FileUtil.byteToMG(fileDTO.getSize(), FileUtil.FileUnit.Bytes));
			// An "onlinedisk" folder shows its share mode (shared, shared to me, or personal
			// folder), any other folder gets the generic folder icon, and a file gets an icon from
			// the type derived from its file name.
			if (fileDTO.isFolder()) {
				if ("onlinedisk".equals(fileDTO.getFileType())) {
					if (fileDTO.getFileMode() == FileModeType.Share) {
						icon.setBackgroundResource(R.drawable.per_share_icon48);
					} else if (fileDTO.getFileMode() == FileModeType.ShareToMe) {
						icon.setBackgroundResource(R.drawable.per_sharetome_icon48);
					} else {
						icon.setBackgroundResource(R.drawable.per_folder_icon48);
					}

				} else {
					icon.setBackgroundResource(R.drawable.folder_icon48);
				}
			} else {
				icon.setBackgroundDrawable(WelberenTools.getFileTypeIcon(this,
						Tools.fileType(fileDTO.getFileName())));
			}
		}
	}

	/**
	 * Runs each validator in order and stops at the first failure, toasting its message; the list
	 * holds only the description check.
	 */
	protected boolean checkForm() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validateText());
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	private InputValidate validateText() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(approve_details_txt)) {
			inputValidate.setError(getString(R.string.approve_details_error));
			changInputState(approve_details_txt, false);
		} else {
			inputValidate.setPass(true);
			changInputState(approve_details_txt, true);
		}
		return inputValidate;
	}

	/**
	 * Rewrites the compound drawables, keeping left, top and bottom and putting null on the right.
	 */
	private void changInputState(EditText editText, boolean isRight) {
		Drawable drawable = null;
		editText.setCompoundDrawablesWithIntrinsicBounds(
				editText.getCompoundDrawables()[0],
				editText.getCompoundDrawables()[1], drawable,
				editText.getCompoundDrawables()[3]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok_button:
			// A failed check toasts its error; a missing approver, null or the 0 fallback from the
			// result, leaves the click with no effect and no message.
			if (checkForm())
				if (approverId != null && approverId != 0)
					startApprove();
			break;
		case R.id.approve_user_lay:
			addUser();
			break;
		default:
			break;
		}
	}

	private void addUser() {
		Intent intent = new Intent();
		intent.setClass(getBaseContext(), GroupInviteActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("key_form", APPROVE);
		intent.putExtras(bundle);
		startActivityForResult(intent, ADD_APPROVER);
	}

	private void startApprove() {
		// Builds one approval parameter from the file id, approver id, file type and description
		// text; the file id goes through Long.valueOf.
		new ApproveAsyncTask(this, Operation.approve).execute(new BaseParam[] { ParamTool
				.getApprovalParam(Long.valueOf(fileDTO.getFileId()),
						approverId, fileDTO.getType(), approve_details_txt
								.getText().toString(), 0) });
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case approve:
				Tools.toast(this, getString(R.string.approve_start_success));
				finish();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			switch (operation) {
			case approve:
				// An error result without a server error object shows nothing.
				if (baseDTO != null && baseDTO.getError() != null) {
					Tools.toast(
							this,
							ErrorCenter.WelberenError.getErrorToast(baseDTO
									.getError()));
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_APPROVER:
				// 0 is the fallback when the invite screen returns no id, and the OK button treats
				// it as no approver.
				approverId = data.getLongExtra(APPROVE, 0);
				approverName = data.getStringExtra(APPROVER);
				// A null name leaves the label unchanged, though the id is still replaced.
				if (approverName != null) {
					approver_name_text.setText(approverName);
				}
				break;
			default:
				break;
			}
		}

	}
}
