/*
 * Downloads a file through a server image-view call rather than by its plain path. down() asks the
 * server, via viewAsImg, for a ViewDTO describing the file, and checkFileError turns known error
 * strings into a failed, cancelled task. downloadContent then fetches the bytes named by that
 * ViewDTO in one request and writes them to a temp file, which is renamed on success. The task
 * status is rechecked between steps, and any value other than 3 stops the work with taskCanel set.
 */
package com.galveza.android.app.download;

import com.galveza.android.app.ErrorCenter;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.io.QYFileOutputStream;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.BytesDTO;
import com.galveza.business.moudle.ViewDTO;
import com.galveza.business.moudle.ViewParam;
import com.galveza.business.server.WebServiceServer;

public class PicFileDownTaskExe extends FileDownTaskExe {

	/**
	 * Set by down(); checkFileError, getDownloadFilesize and getUrl all read it, so they must not
	 * run before it is assigned.
	 */
	protected ViewDTO viewFileResultDTO;
	
	@Override
	protected void down() throws Exception {
		String url=task.getUrl();
		server=new WebServiceServer(url, "");
		// A file that already exists locally is left alone and no server call is made.
		if(!fileExists()){
			if(task.getTaskStatus()!=3){
				taskCanel=true;
				return;
			}
			viewFileResultDTO = viewFileAsImage();
			if(checkFileError()){
				downloadContent();
			}
		}	
	}
	
	@Override
	protected void downloadContent() throws Exception{
		long fileSize = getDownloadFilesize();
		task.setFileSize(fileSize);
		calcBlockSizeFn(fileSize);
		QYFile tmp = getTempFile();
		// The offset already held in the temp file, where the request resumes and where progress
		// reports start.
		long fileRandom=checkTempFile(tmp);
		Log.v("FileDownTaskExe","downloadContent fileRandom:"+fileRandom+" fileSize:"+fileSize);
		if(task.getTaskStatus()!=3){
			taskCanel=true;
			return;
		}
		try {
			out = new QYFileOutputStream(tmp);
			notifyDown(fileRandom);
			if(task.getTaskStatus()!=3){
				taskCanel=true;
				out.close();
				return;
			}
			if (task.getTaskStatus() == 3) {
				// The remaining bytes arrive in one BytesDTO, not in blocks.
				BytesDTO bytesDTO=downloadData(getUrl(),fileRandom);
				if(!writeData(bytesDTO)){
					task.fail(bytesDTO!=null?bytesDTO.getError():ErrorCenter.WelberenError.connetFail.getResultStr());
					taskCanel=true;
					out.flush();
					out.close();
					return ;
				}
				task.setFileSize(bytesDTO.getBuffer().length);
				// Example: resuming at 1000 with a 3000-byte buffer reports 4000 as the new
				// position.
				fileRandom+=bytesDTO.getBuffer().length;
				notifyDown(fileRandom);
				if(task.getTaskStatus()!=3){
					taskCanel=true;
					out.flush();
					out.close();
					return;
				}
			}
			out.flush();
			out.close();
			//临时文件重命名
			renameTemp();
		}catch (Exception e) {
			// The stream is closed before rethrowing so the temp file is released; the cause is
			// wrapped in a new Exception.
			if(out!=null){
				out.close();
			}
			throw new Exception(e);
		}
	}
	
	@Override
	protected long getDownloadFilesize(){
		return viewFileResultDTO.getFileSize();
	}
	
	@Override
	protected String getUrl(){
		// Example: a task URL of base and a fileUrl of path/a.png give base/path/a.png.
		return task.getUrl()+"/"+viewFileResultDTO.getFileUrl();
		
	}
	
	@Override
	protected boolean checkFileError(){
		// Only the five codes below fail the task; a null error or any other text returns true, so
		// the download goes ahead.
		if(viewFileResultDTO.getError()!=null){
			if(viewFileResultDTO.getError().trim().equals(ErrorCenter.WelberenError.errorNopermission.getResultStr())){
				taskCanel=true;
				task.fail(ErrorCenter.WelberenError.errorNopermission.getResultStr());
				return false;
			}else if(viewFileResultDTO.getError().trim().equals(ErrorCenter.WelberenError.errorFileDeleted.getResultStr())){
				taskCanel=true;
				task.fail(ErrorCenter.WelberenError.errorFileDeleted.getResultStr());
				return false;
			}else if(viewFileResultDTO.getError().trim().equals(ErrorCenter.WelberenError.error500.getResultStr())){
				taskCanel=true;
				task.fail(ErrorCenter.WelberenError.error500.getResultStr());
				return false;
			}else if(viewFileResultDTO.getError().trim().equals("connetFail")){//网络断开
				taskCanel=true;
				task.fail(ErrorCenter.WelberenError.connetFail.getResultStr());
				return false;
			}else if(viewFileResultDTO.getError().trim().equals(ErrorCenter.WelberenError.errorFileNotFound.getResultStr())){
				taskCanel=true;
				task.fail(ErrorCenter.WelberenError.errorFileNotFound.getResultStr());
				return false;
			}
		}
		return true;
	}
	
	private ViewParam buildViewFileParam() {
		ViewParam  viewParam = new ViewParam();
		viewParam.setEntId(UserPreferences.getEnterpriseId());
		viewParam.setUserId(UserPreferences.getUserId());
		viewParam.setFileId(task.getFileId());
		viewParam.setFileType(task.getFileType());
		viewParam.setLinkId(task.getLinkId());
		viewParam.setFolderId(task.getFolderId());
		return viewParam;
	}
	
	private ViewDTO viewFileAsImage(){
		return server.viewAsImg(UserPreferences.getToken(), buildViewFileParam());
	}
}
