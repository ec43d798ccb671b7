/*
 * Loads the image file named by the imgpath extra into a bitmap and lets the user confirm or
 * cancel. The OK button and the third menu entry both run saveCropBitmap. It writes the bitmap to
 * a new scan crop path and returns that path as crop_path with RESULT_OK, while the back view
 * returns RESULT_CANCELED. getIntentData runs in onCreate before any save, and saveCropBitmap
 * treats a null bitmap as a cancel.
 */
package com.galveza.android.app.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.util.FileUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ImageCropActivity extends Activity implements View.OnClickListener,MenuBar.OnMenuClickListener {

	private Bitmap bit;
	private TextView cancleBtn ;
	private Button okBtn ;
	protected MenuBar menuBar;
	final Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: //nothing happen
		    }
		}
	};

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			myHandler.sendMessage(message);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		getIntentData();
		initUI();
		showImgUI();
	}

	/**
	 * 读取传入的图片路径并解码
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			String strurl = intent.getStringExtra("imgpath");
			if(strurl != null){
				 // decodeFile gives null for a missing or undecodable file, which leaves bit null.
				 bit = BitmapFactory.decodeFile(strurl);
			}
		}
	}
	
	private void initUI () { 
		menuBar =(MenuBar) findViewById(R.id.bottom_toolsBar);
		cancleBtn = (TextView) findViewById(R.id.back);
		okBtn = (Button) findViewById(R.id.ok_button);
		
		loadMenuBar();
		
		cancleBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		
	}

	private void showImgUI() {
		Bitmap cropbit = BitmapFactory.decodeResource(getResources(), R.drawable.crop_button);
	}
	
	/**
	 * 图片压缩--留用
	 */
	private void compressed() {
	}
	
	private void loadMenuBar() {
		IconIndicator counterclockwise = new IconIndicator(this, R.layout.endis_indicator, R.drawable.crop_ccw, R.string.counterclockwise_rotation);
		menuBar.addView(counterclockwise.getView());
		IconIndicator clockwise = new IconIndicator(this, R.layout.endis_indicator, R.drawable.crop_cw, R.string.clockwise_rotation);
		menuBar.addView(clockwise.getView());
		IconIndicator save = new IconIndicator(this, R.layout.endis_indicator, R.drawable.crop_ok, R.string.enter);
		menuBar.addView(save.getView());
		menuBar.setOnMenuClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			Intent cancelData = new Intent();
			// A result of 0 is RESULT_CANCELED.
			setResult(0,cancelData);
			finish();
			break;
		case R.id.ok_button:
			saveCropBitmap();
			break;
		default:
			break;
		}
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		switch (menuIndex) {
		case 0: 
		
			break;
		case 1: 
			break;
		case 2: saveCropBitmap();
			break;
		}
	}
	
	private void saveCropBitmap() {
		// With no bitmap, whether from a missing extra or a failed decode, the screen ends with a
		// cancel result instead of writing a file.
		if (bit == null) {
			setResult(0, new Intent());
			finish();
			return;
		}
		String saveFilePath = FileUtil.getScanCropFilePath(FileUtil.getScanFilePath());
		com.welberen.scanner.utils.FileUtils.writeImage(bit, saveFilePath, 100);
		// -1 is RESULT_OK, and the caller reads the saved file's path from crop_path.
		setResult(-1,new Intent().putExtra("crop_path",saveFilePath));
		finish();
	}

	@Override
	protected void onDestroy() {
		// A Timer starts its background thread when it is created, so cancelling here lets that
		// thread end with the activity.
		timer.cancel();
		super.onDestroy();
	}

}
