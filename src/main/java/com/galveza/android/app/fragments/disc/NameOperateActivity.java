/*
 * Collects a file or folder name for either renaming or creating, chosen by an intent extra, and
 * hands it back to the caller as an activity result. onCreate reads the extras and init fills the
 * title, the input and a fixed extension label. The confirm button runs checkForm, which validates
 * the name and then calls gotoResult to re-append the extension and finish with RESULT_OK. Cancel
 * finishes without setting a result.
 */
package com.galveza.android.app.fragments.disc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.WelberenBaseActivity;
import com.galveza.android.tools.Tools;

/**
 * 重命名和新建文件夹
 * 
 */
public class NameOperateActivity extends WelberenBaseActivity implements View.OnClickListener {

	public static final int TYPE_RENAME = 0;

	public static final int TYPE_CREATE = 1;

	public static final String FILE_NAME = "file_name";

	public static final String FILE_NAME_EXTRA = "file_name_extra";

	public static final String OPERATE_TYPE = "operate_type";

	private String originalName;

	private String fileExtra;

	private EditText nameInput;

	private android.widget.TextView nameExtra;

	private int operateType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_operation);
		// A missing extra means create mode. Only rename mode reads the name and extension, so in
		// create mode both stay null: the input starts empty and the extension label is hidden.
		operateType = getIntent().getIntExtra(OPERATE_TYPE, TYPE_CREATE);
		if (operateType == TYPE_RENAME) {
			originalName = getIntent().getStringExtra(FILE_NAME);
			fileExtra = getIntent().getStringExtra(FILE_NAME_EXTRA);
		}
		init();
	}

	/**
	 * 初始化控件
	 *
	 */
	private void init() {
		if (operateType == TYPE_RENAME) {
			((android.widget.TextView) findViewById(R.id.title)).setText(R.string.rename);
		} else if (operateType == TYPE_CREATE) {
			((android.widget.TextView) findViewById(R.id.title)).setText(R.string.newfloder_dialogtitle);
		}
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.sure).setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.name_input);
		if (originalName != null && !originalName.trim().equals("")) {
			nameInput.setText(originalName);
			CharSequence text = nameInput.getText();
			// 将光标放在文本的最后。。。。
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				// Putting the selection at the text length places the cursor after the last
				// character, so for "report" it sits at index 6.
				Selection.setSelection(spanText, text.length());
			}
		}
		nameExtra = (android.widget.TextView) findViewById(R.id.name_extra);
		// The extension is shown apart from the input, so the user edits only the base name.
		if (fileExtra != null && !fileExtra.trim().equals("")) {
			nameExtra.setVisibility(View.VISIBLE);
			nameExtra.setText("." + fileExtra);
		} else {
			nameExtra.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.finish();
			break;
		case R.id.sure:
			checkForm();
			break;
		default:
			break;
		}
	}

	private void checkForm() {
		// 判断文件名是否合法
		String fileName = nameInput.getText().toString();
		// The unchanged check runs first and compares exactly: "report " differs from "report". In
		// create mode originalName is null, so equals is false and the name falls through to the
		// blank and legality checks.
		if (fileName.equals(originalName)) {
			Tools.toast(this, R.string.name_not_change);
		} else if (fileName == null || fileName.trim().equals("")) {
			Tools.toast(this, R.string.name_not_null);
		} else {
			// Each rejected name only shows a toast and leaves the screen open for another try.
			if (!Tools.validateFileName(fileName)) {
				Tools.toast(this, R.string.name_illegal);
			} else {
                hideSearchSoftInput(nameInput);
				gotoResult();
			}
		}
	}

	/**
	 * 将结果返回填写内容的界面
	 *
	 */
	private void gotoResult() {
		Intent data = new Intent();
		StringBuffer sb = new StringBuffer();
		sb.append(nameInput.getText().toString());
		// With input "report" and extension "pdf" the result is "report.pdf". A blank extension
		// returns the input alone, under the same FILE_NAME key the caller used for the original
		// name.
		if (fileExtra != null && !fileExtra.trim().equals("")) {
			sb.append(".");
			sb.append(fileExtra);
		}
		data.putExtra(FILE_NAME, sb.toString());
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
