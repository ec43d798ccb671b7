/*
 * Lets the user type plain text and upload it as a .txt file to a folder on a remote disk. The
 * save button opens a name dialog prefilled with the timestamped title. A valid name goes to save,
 * which packs the user ids, folder, target disk and editor text into a SaveTxtParam and runs it in
 * a WebServiceAsyncTask. Success closes the screen; failure only shows a message and keeps the
 * text.
 */
package com.galveza.android.app.ui.txt;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.param.BaseParam;
import com.selrolin.welberen.dto.param.file.SaveTxtParam;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.WebServiceAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TextEditorActivity extends WelberenBaseActivity implements View.OnClickListener, AsyncTaskListener {
	private EditText editText;
	private TextView title;
	private Button save;
	private Button return_btn;
	/**
	 * Target folder id from the "folderIds" extra, -1 when the extra is absent; it is sent
	 * unchanged as the folder id.
	 */
	private long folder;
	/**
	 * From the "key_form" extra, default 0; the value 1 sends the file to "sharedisk" and any
	 * other value sends it to "onlinedisk".
	 */
	private short form;
	private AlertButtonDialog alertButtonDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.newtext);
		super.onCreate(savedInstanceState);
		form = getIntent().getShortExtra("key_form", (short) 0);
		folder = getIntent().getLongExtra("folderIds", -1);
		title = (TextView) this.findViewById(R.id.titlebar_title);
		save = (Button) this.findViewById(R.id.save);
		return_btn = (Button) this.findViewById(R.id.return_button);
		editText = (EditText) this.findViewById(R.id.editText);
		title.setText(genDocName());
		save.setOnClickListener(this);
		return_btn.setOnClickListener(this);
	}

	/**
	 * The default name is the newFile string followed by month, day, hour, minute and second, so
	 * 14:07:09 on 5 March ends in "0305140709".
	 */
	@SuppressLint("SimpleDateFormat")
	private String genDocName() {
		String filename = "";
		SimpleDateFormat sdf = new SimpleDateFormat("MMddHHmmss");
		filename = getString(R.string.newFile) + sdf.format(new Date());
		return filename;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.save:
			alertButtonDialog = new AlertButtonDialog(this, getString(R.string.save) + getString(R.string.newFile), true);
			alertButtonDialog.show();
			// This local shadows the editor field: it is the name box inside the dialog, while
			// save() still reads the activity's editor.
			final EditText editText = (EditText) alertButtonDialog.findViewById(R.id.dialog_edit);
			// 设置EDITTEXT行
			editText.setText(title.getText());
			alertButtonDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					String fileNameEdit = editText.getEditableText().toString();
					// A blank name, or one that Tools.validateFileName rejects, only shows a toast
					// and returns, so the dialog stays open for correction.
					if (fileNameEdit == null || fileNameEdit.trim().equals("")) {
						Tools.toast(getApplicationContext(), R.string.name_not_null);
						return;
					}
					if (!Tools.validateFileName(fileNameEdit)) {
						Tools.toast(getApplicationContext(), R.string.name_illegal);
						return;
					}
					save(fileNameEdit);
					alertButtonDialog.cancel();
				}
			});
			break;
		}
	}

	/**
	 * The title takes the bare name, while ".txt" is appended only to the name that is sent, so
	 * "notes" is saved as "notes.txt".
	 */
	private void save(String name) {
		title.setText(name);
		SaveTxtParam param = new SaveTxtParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		if (form == 1) {
			param.setToType("sharedisk");
		} else {
			param.setToType("onlinedisk");
		}
		param.setFolderId(folder);
		param.setContent(editText.getEditableText().toString());
		param.setName(name + ".txt");
		new WebServiceAsyncTask(this, Operation.saveHtml).execute(new BaseParam[] { param });
	}

	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		Tools.toast(this, R.string.save_sucess);
		if (!this.isFinishing()) {
			this.finish();
		}
	}

	/**
	 * Messages appear only while isDisplay() is true; "errorSameFile" gets its own name-clash text
	 * and any other error the generic failure text.
	 */
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isDisplay()) {
			// errorSameFile
			String error = baseDTO.getError();
			if ("errorSameFile".equals(error)) {
				Tools.toast(this, R.string.exist_same_txtfile);
			} else {
				Tools.toast(this, R.string.save_fail);
			}
		}
	}
}
