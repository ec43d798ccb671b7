/*
 * Shows the properties of one file and lets the user edit its remark and, for contract files, its
 * contract fields. The file id and type come from the arguments; a getFileInfo task loads a
 * FileInfoDTO, and onFinsh stores it and calls showUI to pick the normal or the contract layout.
 * The radio buttons switch layouts through showUI. The OK button validates the contract fields
 * when the contract option is checked and then sends a changeFileInfo task built from the loaded
 * DTO and the form. A successful change shows a toast and goes back. Task results are ignored
 * while the fragment isn't resumed, and the activity menu is disabled from initUI until onDestroy.
 */
package com.galveza.android.app.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileAddFieldDTO;
import com.galveza.business.moudle.FileGenre;
import com.galveza.business.moudle.FileInfoDTO;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.InputValidate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PropertyFragment extends BaseFragment implements AsyncTaskListener,View.OnClickListener,DatePickerDialog.OnDateSetListener{
	private LayoutInflater inflater;
	private RadioButton norm, pact;
	private RadioGroup group;
	private Button ok_button;
	
	private View pact_layout,basic_layout,file_layout;
	private TextView file_name,file_size,file_date,file_creater,file_update_time
	,file_modify;
	
	private EditText file_remark,part_num,part_content,part_name,part_first,part_second,
	part_money,pact_address;
	private TextView part_date;
	/**
	 * Read from the arguments with getLong, which falls back to 0 when the key is missing.
	 */
	private Long fileId;
	/**
	 * The contract date, kept apart from its display text so it can be sent as a Date. It is set
	 * from the loaded file or from the picker.
	 */
	private Date selectedDate;
	/**
	 * Null until getFileInfo succeeds, and showUI and updateData both rely on it.
	 */
	FileInfoDTO fileInfoDTO;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.property, container, false);

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The task is only started here; its result comes later through onFinsh, which uses the
		// views that initUI finds.
		getData();
		initUI();

	}
	private void initUI(){
		enableActivityMenu(false);
		file_layout=findViewById(R.id.file_layout);
		pact_layout=findViewById(R.id.pact_layout);
		basic_layout=findViewById(R.id.basic_layout);
		ok_button=(Button)findViewById(R.id.ok_button);
		group=(RadioGroup)findViewById(R.id.group);
		norm=(RadioButton)findViewById(R.id.norm);
		pact=(RadioButton)findViewById(R.id.pact);
		file_name=(TextView)findViewById(R.id.file_name_text);
		file_size=(TextView)findViewById(R.id.file_size_text);
		file_date=(TextView)findViewById(R.id.file_time_text);
		file_creater=(TextView)findViewById(R.id.file_creater_text);
		file_update_time=(TextView)findViewById(R.id.file_update_time_text);
		file_modify=(TextView)findViewById(R.id.file_modify_text);
		file_remark=(EditText)findViewById(R.id.file_remark1_text);
		
		part_num=(EditText)findViewById(R.id.pact_num_text);
		part_content=(EditText)findViewById(R.id.pact_content_text);
		part_name=(EditText)findViewById(R.id.pact_name_text);
		part_first=(EditText)findViewById(R.id.pact_first_text);
		part_second=(EditText)findViewById(R.id.pact_second_text);
		part_money=(EditText)findViewById(R.id.pact_money_text);
		part_date=(TextView)findViewById(R.id.pact_date_text);
		pact_address=(EditText)findViewById(R.id.pact_address_text);
		
		
		
		
		
		findViewById(R.id.back).setOnClickListener(this);
		basic_layout.setOnClickListener(this);
		norm.setOnClickListener(this);
		pact.setOnClickListener(this);
		part_date.setOnClickListener(this);
		ok_button.setOnClickListener(this);
		
	}
	private void getData(){
		fileId=getArguments().getLong("fileId");
		String type=getArguments().getString("type");
		if (fileId!=null) {
			EntDiskAsyncTask fileTask=new EntDiskAsyncTask(this, Operation.getFileInfo);
			fileTask.execute(ParamTool.getFilePropertyParam(fileId,type,null));
			
		}
	}
	/**
	 * Builds an empty FileAddFieldDTO with genre normal, and fills it and switches to contract
	 * only when the contract radio is checked. The remark, name, type, id and version all come
	 * from the loaded fileInfoDTO.
	 */
	private void updateData(){
		FileAddFieldDTO fileAddFieldDTO=new FileAddFieldDTO();
		FileGenre genre=FileGenre.normal;
		if (group.getCheckedRadioButtonId()==R.id.pact) {
			genre=FileGenre.contract;
			fileAddFieldDTO.setContractNO(part_num.getText().toString());
			fileAddFieldDTO.setContractName(part_name.getText().toString());
			fileAddFieldDTO.setContractDesc(part_content.getText().toString());
			fileAddFieldDTO.setContractPartyA(part_first.getText().toString());
			fileAddFieldDTO.setContractPartyB(part_second.getText().toString());
			// Text that is not a whole number is not saved. validateText only rejects empty
			// fields.
			try {
				fileAddFieldDTO.setContractPrice(Long.valueOf(part_money.getText().toString()));
			} catch (NumberFormatException e) {
				Tools.toast(getContext(), getString(R.string.cannot_null));
				return;
			}
			// May be null if the file had no contract date and none was picked, but the contract
			// path passes through checkForm, which needs the date text to be non-empty.
			fileAddFieldDTO.setContractTime(selectedDate);
			fileAddFieldDTO.setContractAddr(pact_address.getText().toString());
		}
		if (file_remark.getText().toString()!=null) {
			// The edited remark is written into the loaded DTO, and its getRemark is then passed
			// to the update parameters.
			fileInfoDTO.setRemark(file_remark.getText().toString());
		}
	// The version of the loaded file is sent with the change.
	EntDiskAsyncTask fileTask=new EntDiskAsyncTask(this, Operation.changeFileInfo);
	fileTask.execute(ParamTool.getUpdateFileInfoParam(fileAddFieldDTO, Long.valueOf(fileInfoDTO.getFileId()), fileInfoDTO.getVersion().longValue()
			, fileInfoDTO.getName(), genre, fileInfoDTO.getType(),fileInfoDTO.getRemark()));
		
	}
	/**
	 * Holds a list of validators and stops at the first that fails, showing its error as a toast.
	 */
	protected boolean checkForm() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validateText());
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(getContext(), validate.getError());
				return false;
			}
		}
		return true;
	}
	/**
	 * Fields are checked in a fixed order and only the first empty one sets the error. Every
	 * failure uses the same "cannot be empty" message, and the contract description is not
	 * checked.
	 */
	private InputValidate validateText() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(part_num)){
			inputValidate.setError(getString(R.string.cannot_null));
		}
		else if (Tools.editTextIsNullOrEmty(part_name)){
			inputValidate.setError(getString(R.string.cannot_null));
		}
	   else if (Tools.editTextIsNullOrEmty(part_first)){
			inputValidate.setError(getString(R.string.cannot_null));
		}
		
		else if (Tools.editTextIsNullOrEmty(part_second)){
			inputValidate.setError(getString(R.string.cannot_null));
		}
		else if (Tools.editTextIsNullOrEmty(pact_address)){
			inputValidate.setError(getString(R.string.cannot_null));
		}
		else if (Tools.editTextIsNullOrEmty(part_money)){
			inputValidate.setError(getString(R.string.cannot_null));
		}
		else if (Tools.stringIsNullOrEmty(part_date.getText().toString())){
			inputValidate.setError(getString(R.string.cannot_null));
		}
		else
			inputValidate.setPass(true);
		return inputValidate;
	}
	/**
	 * num 0 follows the loaded genre, so a contract file shows the contract form. num 1 forces the
	 * normal layout and num 2 forces the contract layout, as called from the radio clicks. Nothing
	 * happens before the file info has loaded.
	 */
	private void showUI(int num){
		if (fileInfoDTO!=null) {
			boolean flag=false;
			if (num==0) {
				if (fileInfoDTO.getGenre()==FileGenre.contract) {
					flag=true;
				}
				else {
					flag=false;
				}
			}
			else if (num==1) {
				flag=false;
			}
			else if (num==2) {
				flag=true;
			}
			// The contract view hides file_layout and shows the basic header, the contract fields
			// and OK. The normal view shows file_layout, hides the header and leaves OK as it was.
			if (flag) {
				file_layout.setVisibility(View.GONE);
				pact_layout.setVisibility(View.VISIBLE);
				basic_layout.setVisibility(View.VISIBLE);
				group.check(R.id.pact);
				ok_button.setVisibility(View.VISIBLE);
				showFileUI();
				// Contract fields are filled from the loaded DTO each time, which replaces any
				// unsaved edits to them.
				showPactUI();
			}
			else {
				pact_layout.setVisibility(View.GONE);
				file_layout.setVisibility(View.VISIBLE);
				group.check(R.id.norm);
				basic_layout.setVisibility(View.GONE);
				showFileUI();
			}
		}
	
	}
	private void showFileUI(){
		file_name.setText(fileInfoDTO.getFileName());
		// The size is passed in bytes and formatted by FileUtil.
		file_size.setText(FileUtil.byteToMG(fileInfoDTO.getSize(), FileUtil.FileUnit.Bytes));
		file_date.setText(DateUtil.dateTimeFormart(fileInfoDTO.getCreateTime()));
		file_creater.setText(fileInfoDTO.getCreaterName());
		file_update_time.setText(DateUtil.dateTimeFormart(fileInfoDTO.getUpdateTime()));
		file_modify.setText(fileInfoDTO.getUpadteUserName());
		file_remark.setText(fileInfoDTO.getRemark());
	}
	private void showPactUI(){
		FileAddFieldDTO fileAddFieldDTO=fileInfoDTO.getAddfield();
		if (fileAddFieldDTO!=null) {
			part_num.setText(fileAddFieldDTO.getContractNO());
			part_content.setText(fileAddFieldDTO.getContractDesc());
			part_name.setText(fileAddFieldDTO.getContractName());
			part_first.setText(fileAddFieldDTO.getContractPartyA());
			part_second.setText(fileAddFieldDTO.getContractPartyB());
			// The price is written only when present, so a file without one keeps whatever the
			// field already held.
			if (fileAddFieldDTO.getContractPrice()!=null) {
				part_money.setText(fileAddFieldDTO.getContractPrice().toString());
			}
			part_date.setText(DateUtil.dateSimpleFormart(fileAddFieldDTO.getContractTime()));
			// Keeps the picker and the upload in step with the displayed date.
			selectedDate=fileAddFieldDTO.getContractTime();
			pact_address.setText(fileAddFieldDTO.getContractAddr());
		}
	}
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation) {
		// Results that arrive after the fragment stopped being resumed are dropped, so the UI
		// isn't touched and backFragment isn't called.
		if (isResumed()) {
			switch (operation) {
				case getFileInfo:
					// A null result leaves the form empty and unchanged.
					fileInfoDTO = (FileInfoDTO) baseDTO;
					if (fileInfoDTO != null) {
						showUI(0);
					}
					break;
				case changeFileInfo:
					FileNewDTO filedto = (FileNewDTO) baseDTO;
					if (filedto != null) {
						Tools.toast(getContext(), R.string.userinfo_success);
						backFragment();
					}
					break;

				default:
					break;
			}
		}
	}
	@Override
	public void onError(BaseDTO baseDTO, Operation operation) {
		if (isResumed()) {
			switch (operation) {
				case getFileInfo:
				case changeFileInfo:
					// A toast appears only when the DTO carries an error; other failures pass
					// without a message.
					if (baseDTO != null && baseDTO.getError() != null) {
						Tools.toast(getContext(), ErrorCenter.WelberenError
								.getErrorToast(baseDTO.getError()));
					}
					break;
				default:
					break;
			}
		}
	}
	@Override
	public void onDestroy() {
		// Undoes the enableActivityMenu(false) from initUI.
		enableActivityMenu(true);
		super.onDestroy();
	}
	private void selectDate(){
		Calendar c = Calendar.getInstance();
		// With java.util.Date's year-1900 and zero-based month rules these bounds are 1900-01-01
		// and 2100-12-31. A stored date outside them, or none, opens the picker on today.
		if (selectedDate!=null&&selectedDate.getTime()>=new Date(0,0,1).getTime()&&selectedDate.getTime()<=new Date(200,11,31).getTime())
		{
			c.setTime(selectedDate);
		}
		
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog pickerDialog = new DatePickerDialog(getContext(), this, mYear, mMonth, mDay);
		pickerDialog.show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			backFragment();
			break;

			case R.id.ok_button:
				// Only the contract form is validated; a normal file is saved directly with just
				// the remark.
				if (group.getCheckedRadioButtonId() == R.id.pact) {
					if (checkForm())
						updateData();
				} else {
					updateData();
				}
				break;
			case R.id.norm:
				showUI(1);
				break;
			case R.id.pact:
				showUI(2);
				break;
			// Tapping the header row shows or hides the general file details.
			case R.id.basic_layout:
				if (file_layout.getVisibility() == View.VISIBLE) {
					file_layout.setVisibility(View.GONE);
				} else {
					file_layout.setVisibility(View.VISIBLE);
				}
				break;


			case R.id.pact_date_text:
				selectDate();
				break;

			default:
				break;
		}

	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		StringBuffer buffer = new StringBuffer();
		// The picker's month is zero-based, so monthOfYear 2 and day 5 in year Y give "Y-3-5",
		// which DateUtil parses and then reformats for display.
		buffer.append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth);
		selectedDate=DateUtil.parseStringToDate(buffer.toString());
		part_date.setText(DateUtil.dateSimpleFormart(selectedDate));
		
	}
}
