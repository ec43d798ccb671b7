/*
 * Shows how much space the app's cache and offline data use, lets the user clear each one after
 * confirming in a dialog, and shows used and total space for external storage and the system
 * partition. An inner AsyncTask does the work, and its integer mode picks the job: 0 measures the
 * cache, 1 clears it, 2 measures offline data and 3 clears it. Each clear task, when it finishes,
 * starts the matching measure task. Each measure task re-enables its button and refreshes both
 * storage bars. The two dialog fields are set when a dialog is shown and read again by the confirm
 * callbacks.
 */
package com.galveza.android.app.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberen.m.welberen.R;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.filesys.QYFileSystemConfig;
import com.galveza.util.FileUtil;

import java.io.File;

/**
 * 本地缓存
 *
 */
public class LocalStorageManagerActivity extends WelberenBaseActivity implements View.OnClickListener, AlertUpDialog.OnClearStorageBTNClickListener,AlertUpDialog.OnClearOfflineStorageBTNClickListener {

	private View	back;
	private TextView	local_storage_size;
	private Button login_out_button,clear_offline_button;
	private AlertUpDialog dialog; 
	
	/**
	 * Holds the offline-clear dialog last shown by clearOfflineStorage, so that
	 * OnClearOfflineStorageBTNClick can dismiss it.
	 */
	private AlertUpDialog offlineDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setEnableGestureBack(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_storage);
		initUI();
	}
	
	private TextView mem_text, sd_text;
	private ProgressBar mem_progress, sd_progress; 
	private View sd_layout;
	private void initUI() {
		back = (View)findViewById(R.id.back);
		back.setOnClickListener(this);

		local_storage_size = (TextView) findViewById(R.id.local_storage_size);
		login_out_button =(Button) findViewById(R.id.login_out_button);
		mem_text = (TextView) findViewById(R.id.mem_text);
		sd_text = (TextView) findViewById(R.id.sd_text);
		mem_progress = (ProgressBar) findViewById(R.id.mem_progress);
		sd_progress = (ProgressBar) findViewById(R.id.sd_progress);
		sd_layout = findViewById(R.id.sd_layout);
		
		offline_storage_size = (TextView) findViewById(R.id.offline_storage_size);
		clear_offline_button =(Button) findViewById(R.id.clear_offline_button);
		login_out_button.setOnClickListener(this);
		clear_offline_button.setOnClickListener(this);
		// Both measurements start together. Each one disables its own clear button in onPreExecute
		// until its size arrives, so a clear cannot be requested before a size is shown.
		new LocalStorageTask(0).execute();
		new LocalStorageTask(2).execute();
	}
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.login_out_button:
			clearStorage();
			break;
		case R.id.clear_offline_button:
			clearOfflineStorage();
			break;
		}
	}
	private void clearStorage() {
		String tips = getResources().getString(R.string.local_storage_d_d);
		String title = getResources().getString(R.string.enter);
		// A new dialog is built on every click, and the field keeps the latest one for
		// OnClearStorageBTNClick to dismiss.
		dialog = new AlertUpDialog(this);
		dialog.setAlertTipsString(tips);
		dialog.setClearStorageBTNClickListener(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show(title,AlertUpDialog.STORAGE_MAN);
	}
	
	private void clearOfflineStorage() {
		String tips = getResources().getString(R.string.offline_storage_d_d);
		String title = getResources().getString(R.string.enter);
		offlineDialog = new AlertUpDialog(this);
		offlineDialog.setAlertTipsString(tips);
		offlineDialog.setClearOfflineStorageBTNClickListener(this);
		offlineDialog.setCanceledOnTouchOutside(true);
		offlineDialog.show(title, AlertUpDialog.STORAGE_OFFLINE_MAN);
	}
	private class LocalStorageTask extends AsyncTask<Integer, Void, Long> {
		/**
		 * Mode chosen in the constructor: 0 measures the cache, 1 clears it, 2 measures offline
		 * data, 3 clears it. Any other value follows the mode-0 paths.
		 */
		private int task;
		@Override
		protected void onPreExecute() {
			// Modes 0 and 1 lock the cache button, and modes 2 and 3 lock the offline button. The
			// matching label then shows loading or clearing text.
			if (task == 1 || task == 0) {
				login_out_button.setEnabled(false);
				login_out_button.setTextColor(getResources().getColor(R.color.gonofocus));
			}
			
			if (task==2 || task==3) {
				clear_offline_button.setEnabled(false);
				clear_offline_button.setTextColor(getResources().getColor(R.color.gonofocus));
			}
			
			if(task == 1){
				login_out_button.setText(R.string.local_storage_clearing);
			}
			else if(task == 2){
				offline_storage_size.setText(R.string.local_storage_loading);
			
			}
			else if(task == 3){
				clear_offline_button.setText(R.string.offline_storage_clearing);
			
			}
			else {
				local_storage_size.setText(R.string.local_storage_loading);
			}
		}
		public LocalStorageTask(int task) {
			super();
			this.task = task;
		}
		@Override
		protected Long doInBackground(Integer... arg0) {
			if (task == 1) {
				// The clear modes return 1 on success and 0 otherwise, but onPostExecute ignores
				// this value and just measures again.
				return QYFileSystemConfig.createFileSyste().formartCache()?1L:0;
			}
			else if (task==2) {
				return QYFileSystemConfig.createFileSyste().getOfflineUseSize();
			}
			else if (task==3) {
				return QYFileSystemConfig.createFileSyste().formartOffline()?1L:0;
			}
			return QYFileSystemConfig.createFileSyste().getCacheUseSize();
		}
		
		protected void onPostExecute(Long result) {
			// Views are updated only while isDisplay() is true. Otherwise the result is dropped
			// and the buttons stay disabled.
			if (isDisplay()) {
				if (task == 1) {
					login_out_button.setText(R.string.local_storage_clear);
					// Mode 1 never re-enables the button itself. The follow-up mode-0 task
					// restores the size text and the button.
					new LocalStorageTask(0).execute();
				}
				else if (task==2) {
					offline_storage_size.setText(FileUtil.byteToMG(result, FileUtil.FileUnit.Bytes));
					clear_offline_button.setEnabled(true);
					clear_offline_button.setTextColor(getResources().getColor(R.drawable.text_white_black));
					// Both storage bars are recomputed after every measurement, so on startup they
					// are filled twice, once by each of the two initial tasks.
					getSdcardInfo();
					getSystemInfo();
				}
				else if (task==3) {
					clear_offline_button.setText(R.string.offline_storage_clear);
					new LocalStorageTask(2).execute();
				}
				else {
					local_storage_size.setText(FileUtil.byteToMG(result, FileUtil.FileUnit.Bytes));
					login_out_button.setEnabled(true);
					login_out_button.setTextColor(getResources().getColor(R.drawable.text_white_black));
					getSdcardInfo();
					getSystemInfo();
				}
			}
		}
		private void getSdcardInfo() {
			// If external storage is not mounted, its whole section is hidden rather than showing
			// zeros.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStorageDirectory();         
		        StatFs sf = new StatFs(path.getPath());  
		        long blockSize = sf.getBlockSize(); 
		        long blockCount = sf.getBlockCount(); 
		        // Total bytes are block size times block count, for example 4096 × 1,000,000 =
		        // 4,096,000,000. Used bytes are the total minus the available blocks.
		        long totalGbSize = blockSize*blockCount;
		        String mem_total_size = FileUtil.byteToMG(totalGbSize, FileUtil.FileUnit.Bytes);
		        long availCount = sf.getAvailableBlocks(); 
		        String mem_used_size = FileUtil.byteToMG((blockCount-availCount)*blockSize, FileUtil.FileUnit.Bytes);
		        sd_text.setText(String.format(getString(R.string.sd_storage), mem_used_size, mem_total_size));
		        // The percentage is set before the maximum of 100 is applied.
		        sd_progress.setProgress(conToInt(blockCount-availCount, blockCount));
		        sd_progress.setMax(100);
			}else {
				sd_layout.setVisibility(View.GONE);
			}
		 }
		
		
		private void getSystemInfo() {
	        // Measures the system partition returned by getRootDirectory.
	        File path = Environment.getRootDirectory();  
	        StatFs  sf = new StatFs(path.getPath());  
	        long blockSize = sf.getBlockSize();   
	        long blockCount = sf.getBlockCount(); 
	        long availCount = sf.getAvailableBlocks();
	        String mem_total_size = FileUtil.byteToMG(blockSize*blockCount, FileUtil.FileUnit.Bytes);
	        String mem_used_size = FileUtil.byteToMG((blockCount-availCount)*blockSize, FileUtil.FileUnit.Bytes);
	        mem_text.setText(String.format(getString(R.string.mem_storage), mem_used_size, mem_total_size));
	        mem_progress.setProgress(conToInt(blockCount-availCount, blockCount));
	        mem_progress.setMax(100);
		}
		
		private int conToInt(long hf, long bt) {
			// hf*100/bt is long division, so the fraction is cut off before the result becomes a
			// double. For example, 333 used blocks out of 1000 gives 33300/1000 = 33.
			double per = hf*100/bt;
			return (int)per;
		}
	}
	@Override
	public void OnClearStorageBTNClick() {
		dialog.dismiss();
		new LocalStorageTask(1).execute();
	}
	@Override
	public void OnClearOfflineStorageBTNClick() {
		offlineDialog.dismiss();
		// Offline transport records are deleted here on the calling thread, before the mode-3 task
		// clears the offline files in the background.
		TransportProvider tp = new TransportProvider(LocalStorageManagerActivity.this);
		tp.deleteOfflineTransport();
		new LocalStorageTask(3).execute();
	}
	
	/**
	 * Declared here but assigned in initUI, along with the other views. The mode-2 and mode-3
	 * tasks write to it.
	 */
	private TextView offline_storage_size;
}
