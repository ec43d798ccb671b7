/*
 * Rebuilds a BackgroundDownloadTask from a stored TransportDTO. File details come from the JSON in
 * the transport's dto when present, and otherwise from the transport's own fields. The tag, file
 * type and guid then choose the local path and whether a PDF rendition is fetched. The task gets
 * its URL from ServiceURL and its status and tag from the transport.
 */
package com.galveza.android.app.download;

import android.content.Context;

import com.selrolin.welberen.dto.client.file.FileNewDTO;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.download.BackgroundDownloadTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.util.Log;
import com.galveza.util.JSON;

public class WelberenBackgroundDownLoadService extends BackgroundDownLoadService {

	public WelberenBackgroundDownLoadService(Context context) {
		super(context);
	}

	@Override
	protected BackgroundDownloadTask createBackgroundTask(TransportDTO transport) {
		String filename;
		BackgroundDownloadTask task=null;
		// A null transport yields null rather than a task.
		if(transport==null){
			return task;
		}
		FileNewDTO file=new FileNewDTO();
		// When dto JSON is present its fields are used as they are, and the transport's entId,
		// userId, fileId and guid are not copied in.
		if(transport.getDto()!=null){
			file=JSON.fromJsonAsObject(transport.getDto(), FileNewDTO.class);
		}else{
			file.setEntId(transport.getEntId());
			file.setUserId(transport.getUserId());
			file.setFileId(transport.getFileId());
			file.setFileGuid(transport.getGuid());
		}
		// 3: PDF
		if(!("downoffline".equals(transport.getTag())||"downOper".equals(transport.getTag())) && FileSupport.getSupportFile(transport.getGuid())==3){
			if(transport.getFileType().equals("sharedisk")){
				filename = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()+".pdf").getPath();
			}else if(transport.getFileType().equals("onlinedisk")){
				filename = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()+".pdf").getPath();
			}else{
				filename = new QYFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()+".pdf").getPath();
			}
			task = new BackgroundDownloadTask(mContext,transport.getFileType(),filename,new FileDownTaskExe(),transport);
			task.setRaw(false);
		}else{
			// getFileType must not be null. downoffline selects the offline locations for
			// sharedisk and onlinedisk, while group files and any other type use the group
			// location.
			if(transport.getFileType().equals("sharedisk")){
				if("downoffline".equals(transport.getTag())){
					filename = new QYFileStore().getOfflineEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()).getPath();
				}else{
					filename = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()).getPath();
				}
			}else if(transport.getFileType().equals("onlinedisk")){
				if("downoffline".equals(transport.getTag())){
					filename = new QYFileStore().getOfflinePersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()).getPath();
				}else{
					filename = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()).getPath();
				}
			}else{
				filename = new QYFileStore().getGroupFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), transport.getGuid()).getPath();
			}
			task = new BackgroundDownloadTask(mContext,transport.getFileType(),filename,new FileDownTaskExe(),transport);
			
			// For downOper, the path from WelberenTools replaces the default only when it is
			// non-null.
			if("downOper".equals(transport.getTag())){
				String path=WelberenTools.getDownloadFilePath(transport.getGuid());
				if(path!=null){
					task.setDownloadPath(path);
				}
			}
		}
		// These values come from the file DTO, so with dto JSON the file id, link id and size are
		// the JSON's, not the transport's.
		task.setFileId(file.getFileId());
		if(file.getLinkDTO()!=null){
			task.setLinkId(file.getLinkDTO().getLinkId());
		}
		task.setTaskStatus(transport.getTaskStatus());
		task.setFileSize(file.getFileSize());
		task.setUrl(ServiceURL.getServiceURL());
		task.setTag(transport.getTag());
		Log.d("WelberenBackgroundDownLoadService","file:"+filename);
		return task;
	}

}
