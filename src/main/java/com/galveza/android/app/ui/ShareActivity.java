/*
 * Handles a URI opened from outside the app. When its "platform" query parameter is "web", the
 * share parameters are read, the current user token is backed up and replaced with UT or lt, and
 * everything goes to MainActivity with cmd 4. Any other URI is opened as a local file by its
 * decoded path. Either way this activity finishes without a screen of its own.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galveza.android.app.tool.FileTools;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.util.FileUtil;

public class ShareActivity extends Activity {
	private Long linkId;
	private Long folderId;
	private Long fileId;
	private String fileType;
	private String ocid;
	private String lt;
    private boolean localOpen;
    private String path;
    private String fileName;
    private String token;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getData();
		// Cleared after opening so the flag does not carry over.
		if (localOpen){ 
			localOpen = false;
			FileTools.openFile(fileName, path, this);
		}  
		else { 
		//back up the current user token
		if (UserPreferences.getToken() != null && !UserPreferences.getToken().isEmpty()) {
			UserPreferences.backupUserToken(this);
		}
		// UT takes precedence over lt; with neither, the current token stays.
		if (token != null) {
			UserPreferences.setUserTokens(token);
		} else if (lt != null) {
			UserPreferences.setUserTokens(lt);
		}
		
		loadShareFiles();
		}
	}
	
	private void getData(){
		Intent intent =getIntent();
		Uri uri = intent.getData();
		if("web".equals(uri.getQueryParameter("platform"))){
			// Numeric ids are parsed only when present, and a non-numeric value makes Long.valueOf
			// throw NumberFormatException.
			if(uri.getQueryParameter("linkId")!=null)
				linkId = Long.valueOf(uri.getQueryParameter("linkId"));
			
			token = uri.getQueryParameter("UT");
			if(uri.getQueryParameter("folderId")!=null)
				folderId = Long.valueOf(uri.getQueryParameter("folderId"));
			
			if(uri.getQueryParameter("fileId")!=null)
				fileId = Long.valueOf(uri.getQueryParameter("fileId"));
			
			fileType = uri.getQueryParameter("type");
			ocid = uri.getQueryParameter("ocid");
			
			lt = uri.getQueryParameter("lt");
		}else {
            if (uri != null) {
                localOpen = true;
                // The encoded path is decoded, so an escape such as %20 becomes a space before the
                // file name is taken.
                path = Uri.decode(uri.getEncodedPath());
                fileName = FileUtil.getFileName(path);
            }
		}
	}
	
	private void loadShareFiles(){
		Intent intent = new Intent(ShareActivity.this,MainActivity.class);
		// CLEAR_TOP removes activities above an existing MainActivity so that MainActivity handles
		// the share command.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("cmd", 4);
		intent.putExtra("folderId", folderId);
		intent.putExtra("fileId", fileId);
		intent.putExtra("linkId", linkId);
		intent.putExtra("UT", token);
		intent.putExtra("type", fileType);
		intent.putExtra("ocid", ocid);
		intent.putExtra("lt", lt);
		startActivity(intent);
		// Finishing here keeps this activity out of the back stack.
		finish();
	}
}
