/*
 * Handles messages of type "PersonalDiskDisabled". For each batch it stores the disk as disabled
 * in the saved user profile, broadcasts BROADCAST_ACTION so other components can react, and shows
 * a toast.
 */
package com.galveza.android.app.service.msg.process;

import android.content.Intent;

import com.welberen.m.welberen.R;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.message.process.ProcessContext;
import com.galveza.android.message.process.TypeMessageProcess;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;

import java.util.List;

public class PersonalDiskOC extends TypeMessageProcess {

	/**
	 * The action is prefixed with the "app" system property. If that property is unset, Java
	 * string concatenation yields a "null" prefix.
	 */
	public final static String BROADCAST_ACTION = System.getProperty("app")+ ".action.PersonalDiskOC";
	
	private ProcessContext mContext;
	public PersonalDiskOC(ProcessContext mContext) {
		super("PersonalDiskDisabled");
		this.mContext=mContext;
	}
	@Override
	protected boolean typeProcess(List<NormalMessage> msgList) {
		UserDTO dto=UserPreferences.getUserDTO();
		dto.setDiskEnabled(false);
		UserPreferences.saveUserInfo(dto);
		Log.d("PersonalDiskOC", "diskEnabled");
		mContext.getContext().sendBroadcast(new Intent(BROADCAST_ACTION));
		Tools.toast(mContext.getContext(), R.string.personaldiskdisabled);
		return true;
	}

}
