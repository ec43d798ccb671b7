/*
 * Settings screen with three toggles: reminder sound, reminder vibration, and the overall message
 * switch. Each change is written straight to UserPreferences. Turning the message switch also runs
 * refreshUI, which reads that stored flag back and shows or hides the sound and vibrate rows.
 */
package com.galveza.android.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.welberen.m.welberen.R;
import com.galveza.android.preferences.UserPreferences;

public class MessagRemindActivity extends WelberenBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
  	private ToggleButton sound;
  	private ToggleButton vibrate;
  	private ToggleButton message;
  	private View sound_lay,vibrate_lay;
  	private View back;

  	@Override
  	protected void onCreate(Bundle savedInstanceState) {
  		setEnableGestureBack(true);
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.messag_remind);
  		initUI();
  		refreshUI();
  	}

  	private void initUI(){
  		back = findViewById(R.id.back);
  		sound_lay=findViewById(R.id.sound_lay);
  		vibrate_lay=findViewById(R.id.vibrate_lay);
  		sound = (ToggleButton)findViewById(R.id.msg_remind_sound);
  		vibrate = (ToggleButton)findViewById(R.id.msg_remind_vibrate);
  		message = (ToggleButton)findViewById(R.id.enable_message_button);
  		// Listeners are attached before the stored states are restored. Whenever a stored value
  		// differs from the layout's initial state, setChecked fires onCheckedChanged, which writes
  		// the same value back. For the message toggle this also runs refreshUI early, which works
  		// because the row views are already found.
  		sound.setOnCheckedChangeListener(this);
  		vibrate.setOnCheckedChangeListener(this);
  		message.setOnCheckedChangeListener(this);
  		sound.setChecked(UserPreferences.getMsgRemindSound());
  		vibrate.setChecked(UserPreferences.getMsgRemindVibrate());
  		message.setChecked(UserPreferences.getMsgRemindMessage());
  		back.setOnClickListener(this);
  	}
  	
  	 @Override
  		public void onClick(View v) {
  	 switch (v.getId()) {
  	 case R.id.back:
  	  finish();
  	    break;
  	 default:
  	  break;
  	 }
  		}

  	@Override
  	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  		switch (buttonView.getId()) {
  		case R.id.msg_remind_sound:
  			UserPreferences.setMsgRemindSound(isChecked);
  			break;
  			
  		case R.id.msg_remind_vibrate:
  			UserPreferences.setMsgRemindVibrate(isChecked);
  			break;
  		case R.id.enable_message_button:
  			UserPreferences.setMsgRemindMessage(isChecked);
  			refreshUI();
  			break;
  		default:
  			break;
  		}
  	}
  	private void refreshUI(){
  		// Reads the stored preference, not the toggle state, so it depends on setMsgRemindMessage
  		// having run first.
  		if(UserPreferences.getMsgRemindMessage()){
  			sound_lay.setVisibility(View.VISIBLE);
  			vibrate_lay.setVisibility(View.VISIBLE);
  		}else{
  			vibrate_lay.setVisibility(View.GONE);
  			sound_lay.setVisibility(View.GONE);
  		}
  	}

}
