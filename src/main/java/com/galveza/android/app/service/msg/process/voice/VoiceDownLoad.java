/*
 * Background task that fetches a resource path relative to the service URL, sending the saved
 * token in the "UT" header, and writes the bytes to savefile. It makes up to three attempts. The
 * listener gets onSuccess from inside a successful attempt, or onFail once all attempts have
 * failed.
 */
package com.galveza.android.app.service.msg.process.voice;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpResourceExecute;
import com.galveza.task.BaseTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class VoiceDownLoad extends BaseTask {

	private String res;
	private String savefile;
	private VoiceDownLoadListener downLoadListener;
	private Object tag;
	public static interface VoiceDownLoadListener{
		void onSuccess(Object tag);
		void onFail(Object tag);
	}
	public VoiceDownLoad(String res, String savefile,
			VoiceDownLoadListener downLoadListener,Object tag) {
		super(null, null);
		this.res = res;
		this.savefile = savefile;
		this.downLoadListener = downLoadListener;
		this.tag=tag;
	}
	@Override
	public void doTask() {
		boolean isok=false;
		// Up to three attempts, with a 3 × 1000 ms pause after each failure. That includes the
		// third failure, so onFail comes about 9 s after the first failure plus the request time.
		for(int i=0;i<3;i++){
			if(download()){
				isok=true;
				break;
			}else{
				try {
					Thread.sleep(3*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The interrupt flag is restored and the task returns without calling onFail.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
		
		if(!isok)
			if(downLoadListener!=null)
				downLoadListener.onFail(tag);
	}
	
	private boolean download(){
		boolean issuccess=false;
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("UT", UserPreferences.getToken());
		String url=ServiceURL.getServiceURL()+"/"+res;
		Log.d("VoiceDownLoad", "url:"+url);
		HttpResourceExecute exeecute = new HttpResourceExecute(url,
				HttpExecute.HttpMethod.GET, header, null);
		exeecute.httpExecute();
		byte[] bytes = exeecute.getResult();
		// A null body counts as a failed attempt and is retried.
		if (bytes != null) {
			FileOutputStream fos = null;
			try {
				// Passing false truncates any existing file instead of appending.
				fos = new FileOutputStream(new File(savefile),
						false);
				fos.write(bytes);
				fos.flush();
				fos.close();
				// onSuccess runs before issuccess is set, so an exception thrown by the listener
				// is caught below and the attempt counts as failed.
				if(downLoadListener!=null)
					downLoadListener.onSuccess(tag);
				issuccess=true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return issuccess;
	}

}
