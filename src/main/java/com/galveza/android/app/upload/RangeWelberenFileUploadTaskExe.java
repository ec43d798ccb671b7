/*
 * Uploads a local file to the server in blocks and can resume a partial upload.
 * executeFileUploadTask stores the task and runs doUpload. doUpload posts a parameter bean to the
 * check endpoint to learn how many bytes the server already holds. It then skips that far into the
 * file and posts each block with its MD5 through uploadSection until the server has the whole
 * size. The task is shared state: its status is polled between blocks and inside the transfer
 * listener, and a status of -1 or 4 stops the loop or closes the connection.
 */
package com.galveza.android.app.upload;

import android.util.Log;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.server.BaseServer;
import com.galveza.dto.RangeFileUploadDTO;
import com.galveza.dto.RangeFileUploadParam;
import com.galveza.net.http.CustomMultipartEntity;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpFormExecute;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.status.constant.ErrorType;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.EncyptData;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;
import com.galveza.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.type.TypeReference;

public class RangeWelberenFileUploadTaskExe extends FileUploadTaskExecuteable{
	protected long blockIndex;
	protected long blockCount;
	/**
	 * Set per file by calcBlockSizeFn to 1, 2 or 4 MiB; the shorter final block uses a local copy
	 * so this field stays fixed.
	 */
	protected int blockSize;//当前块大小
	protected WelberenFileUploadTask task;
	

	/**
	 * 检查文件是否已上传
	 */
	protected  String checkUrl(){
		return "/upload/check";
	}

	/**
	 * 上传
	 */
	protected String uploadUrl() {
		return "/upload/section";
	}
	

	@Override
	protected void executeFileUploadTask(FileUploadTask taskX) {
		// The cast sits outside the try, so a task of any other type throws ClassCastException to
		// the caller instead of failing the task.
		this.task = (WelberenFileUploadTask)taskX;

		try{
			task.setError(null);
			task.setTaskStatus(3L);//上传
			doUpload();
		}////try end
		catch(Exception ex){
			// A missing source file is reported as errorFileDeleted rather than with the raw
			// exception message.
			if(ex instanceof FileNotFoundException ){
				task.fail(ErrorCenter.WelberenError.errorFileDeleted.name());
			}else{
				// Status -1 or 4 means the upload was stopped, possibly by the listener closing
				// the connection, so the resulting exception is not reported as a failure.
				if(task.getTaskStatus() == -1L||task.getTaskStatus() == 4L){
				}else{
					task.fail(ex.getMessage());
				}
			}
		}////catch end
	}
	
	protected RangeFileUploadParam buildParam(){
		RangeFileUploadParam bean = new RangeFileUploadParam();
		
		bean.setFileType(this.task.getFileType());
		// For group files the folder id doubles as the group id; it is also sent as folderId below
		// when non-zero.
		if(this.task.getFileType().equals("groupfile")){
			bean.setGroupId(this.task.getFolderId());
		}
		
		// A null or zero folder id is left unset in the request.
		if(task.getFolderId() != null && task.getFolderId() != 0)
			bean.setFolderId(this.task.getFolderId());
		String filename = task.getFilename();
		bean.setFileName(filename);
	
		bean.setGuid(this.task.getGuid());
		bean.setUserId(this.task.getUserId());
		bean.setIgnoreSame(false);
		
		return bean;
	}
	
	private void doUpload() throws Exception{
		File inputFile = new File(task.getFile());
		//设置base数据
		RangeFileUploadParam bean = buildParam();
		long fileSize = task.getFileSize();
		// Example: 10,485,760 bytes is above 8,388,608, so blocks are 2,097,152 bytes and
		// blockCount is exactly 5; one more byte would make it 6.
		calcBlockSizeFn(fileSize);
		bean.setFileSize(fileSize);
		// The file MD5 identifies the file to the server and names the temp .verify file; the stop
		// status is checked right after hashing.
		bean.setFileMd5(MD5Util.getFileMD5String(inputFile));
		if(task.getTaskStatus() == -1L ||task.getTaskStatus() == 4L)
			return;
		
		//有密码时传递加密密码到check接口中去
		 if(task.getPassword() != null && !"".equals(task.getPassword())){
			 bean.setPassword(task.getPassword());
			encyptPwdData(bean);
		}
		
		//check
		BaseDTO<RangeFileUploadDTO> r = getFileInfo(task.getUrl() + checkUrl(),  UserPreferences.getToken(), JSON.toJson(BaseServer.toBaseDTO(bean, Tools.isBoss())));
		// This is the number of bytes already on the server: the full size if the server holds the
		// whole file, the stored prefix otherwise, or -1 if the check failed.
		long uploadedSize = RangeWelberenFileUploadTaskExe.isDigit(r);
		blockIndex = (int)uploadedSize/blockSize;
		//检查失败的时候会取到-1
		if(uploadedSize > -1 && uploadedSize != fileSize){
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(task.getFile())));
			try{
			// Positions the stream at the first byte the server lacks, so each read lines up with
			// startPosition.
			bis.skip(uploadedSize);
			//断点续传
			task.setUploadSize(uploadedSize);
			task.setTaskStatus(3L);
			task.progress();
			
			if(uploadedSize>0){
				bean.setGuid(task.getGuid());
			}
			
			//循环上传块
			while(uploadedSize < fileSize){
				if(task.getTaskStatus() == -1L ||task.getTaskStatus() == 4L){
					return;
				}
				
				task.setTaskStatus(3L);
				int blockSize = this.blockSize;
				boolean isLast = false;
				// Example: a 5,000,000-byte file uses 1,048,576-byte blocks; after four blocks
				// uploadedSize is 4,194,304, so this block is last and is trimmed to 805,696
				// bytes.
				if(uploadedSize + blockSize >= fileSize){
					isLast = true;
					blockSize = (int)(fileSize-uploadedSize);
				}
				//读取文件数据
				byte[] b = new byte[blockSize];
				
				bis.read(b,0,b.length);
				
				//上传当前块
				String bmd5 = MD5Util.getMD5String(b);
				bean.setBlockMd5(bmd5);
				
				bean.setStartPosition(uploadedSize);
				bean.setBlockSize(blockSize);
				//最后一块，计算文件快速验证信息
				String verifyPath = FileUtil.getTempDir() + File.separator + bean.getFileMd5() + ".verify";
				long verifyLength = new File(verifyPath).length();
				FileUtil.saveFile(FileUtil.getTempDir() + File.separator + bean.getFileMd5() + ".verify", bmd5.getBytes(), true);
				if(isLast){
					// On the last block the code is the MD5 of every block hash appended so far,
					// in upload order.
					bean.setQuickVerifyCode(MD5Util.getMD5String(FileUtil.getFile(FileUtil.getTempDir() + File.separator + bean.getFileMd5() + ".verify")));
				}
				
				// Carries forward the GUID the server returned so later blocks attach to the same
				// upload.
				if(r.getData().getGuid()!=null){
					bean.setGuid(r.getData().getGuid());
				}
				
				//有密码时传递加密密码到uploadSection接口中去
				 if(task.getPassword() != null && !"".equals(task.getPassword())){
					 bean.setPassword(task.getPassword());
					encyptPwdData(bean);
				}
				
				boolean stored = false;
				try{
					r = uploadSection(b, bean);
					stored = !isResponseError(r);
				}finally{
					// Runs both after an error response and when uploadSection throws.
					if(!stored) restoreVerifyFile(verifyPath, verifyLength);
				}
				if(isResponseError(r)){
					task.fail(this.getError(r));
					return;
				}else{
					// A positive fileId means the server now holds the complete file; taking its
					// size as uploadedSize ends the loop.
					if(r.getData().getFileId()>0){
						uploadedSize = r.getData().getFileSize();
						continue;
					}
					// The server-reported offset drives the next block, so the next block starts
					// at the server-reported offset.
					uploadedSize = r.getData().getUploadedSize();
					task.setUploadSize(uploadedSize);
					task.setGuid(r.getData().getGuid());
					task.progress();
                    
				}
			}
			}finally{
				bis.close();
			}
			task.setTaskStatus(5L);
			Log.d("WelberenFileUploadTaskExe", "5");
		}
		// r is the last section response or, when no block was sent, the check response.
		if(!isUploadSuccess(r, bean)){
			task.fail(this.getError(r));
		}
		//清理本地临时文件
		new File(FileUtil.getTempDir(), bean.getFileMd5() + ".verify").delete();
	}
	
	/**
	 * Truncates the verify file back to length, dropping the hash appended for a block that was
	 * not stored.
	 */
	private void restoreVerifyFile(String path, long length) throws IOException{
		RandomAccessFile raf = new RandomAccessFile(path, "rw");
		try{
			raf.setLength(length);
		}finally{
			raf.close();
		}
	}
	
	private String getError(BaseDTO result){
		String statusCode;
		if(!result.getStatusCode().contains("error") && !result.getStatusCode().contains("connetFail")){
			try{
				statusCode = result.getStatusCode();
			}catch(Exception e){
				statusCode = result.getStatusCode();
			}
		}else{
			statusCode = result.getStatusCode();
		}
		return statusCode;
	}
	/*
	 * 是否返回异常
	 */
	private boolean isResponseError(BaseDTO result){
		// A null result or any status other than exactly OK counts as an error.
		if(result == null ||result.getStatusCode().contains("error") || result.getStatusCode().contains("connetFail") || (!"OK".equals(result.getStatusCode())) ){
			return true;
		}
		return false;
	}
	/**
	 * 上传块信息
	 * @param data
	 * @param bean
	 */
	private BaseDTO<RangeFileUploadDTO> uploadSection(byte[] data, RangeFileUploadParam bean) throws Exception{
		
		//上传块校验出错的话会再尝试三次 
    	BaseDTO<RangeFileUploadDTO> result = doUploadProgressSection(data, bean);
    	// A block MD5 mismatch is retried up to three more times with the same bytes and bean,
    	// four attempts in all; any other status returns at once.
    	if(ErrorType.errorCheckBlockMd5.name().equals(result.getStatusCode())){
    		for(int j=0;j<3;j++){
    			result = doUploadProgressSection(data, bean);
    			if(!ErrorType.errorCheckBlockMd5.name().equals(result.getStatusCode())){
    				return result;
    			}
    		}
    		return result;
    	}
    	return result;
		
	}
	
	
	/**
	 * 上传块信息
	 * @param data
	 * @param bean
	 */
	private BaseDTO<RangeFileUploadDTO> doUploadProgressSection(byte[] data, RangeFileUploadParam bean) throws Exception{
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("UT", UserPreferences.getToken());
		headers.put("X-WELBEREN-API-VER", "welberen.v4");
		String url = this.task.getUrl();
		// Progress restarts at the block start because the listener adds each transferred count;
		// on a retry this avoids counting the block twice.
		task.setUploadSize(bean.getStartPosition());
		final HttpFormExecute execute = new HttpFormExecute(url+ uploadUrl(), HttpExecute.HttpMethod.POST,headers,new byte[]{});
		//临时写入文件
		FileUtil.saveFile(FileUtil.getTempDir() + File.separator + bean.getFileName(), data);
		
		CustomMultipartEntity cme = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener(){
			long lastTime = 0;
			
			@Override
			public void transferred(long num){
				task.setUploadSize(task.getUploadSize() + num);
				//refresh
				if (System.currentTimeMillis() - lastTime >= 1000) {
					lastTime = System.currentTimeMillis();
					task.progress();
				}
				
				// Closing the request aborts the transfer once the task is stopped;
				// executeFileUploadTask then suppresses the resulting error.
				if(task.getTaskStatus() == -1L || task.getTaskStatus() == 4L){
					if(execute != null) execute.close();
				}
			}
			});

		cme.addPart("file", new FileBody(new File(FileUtil.getTempDir() + File.separator + bean.getFileName())));

		// The whole bean, with block MD5, start position and block size, travels as the JSON param
		// part.
		String postJson = JSON.toJson(bean);
				
		StringBody paramBody = new StringBody(postJson, Charset.forName("UTF-8"));
		cme.addPart("param", paramBody);

		execute.setHttpEntity(cme);
		
		execute.httpExecute();
		
		String r = execute.getResult();
		Log.e("ee", r);
		BaseDTO<RangeFileUploadDTO> dto = Tools.json2DTO(r,new TypeReference<BaseDTO<RangeFileUploadDTO>>(){});
		
		return dto;
	}
	
	
	/**
	 * 判断上传是否成功
	 * @param r
	 * @param param
	 */
	private boolean isUploadSuccess(BaseDTO<RangeFileUploadDTO> r,RangeFileUploadParam param){
		boolean s = false;
		if(r != null && !"connetFail".equals(r) && !isResponseError(r)){
			try{
				task.setUploadSize(task.getFileSize());
				task.progress();
				
				FileNewDTO fileNewDTO = r.getData();
				
				// Only these file types count as success; any other type leaves s false, and
				// doUpload then calls task.fail.
				if("sharedisk".equals(param.getFileType())){
					s = true;
				}else if("onlinedisk".equals(param.getFileType())
						|| "sendfile".equals(param.getFileType())
						|| "sendvoice".equals(param.getFileType())
						){
					s = true;
				}else if("groupfile".equals(param.getFileType())){
					s = true;
				}
				if(s){
					task.setTaskStatus(5L);
					task.setTag(JSON.toJson(fileNewDTO));
					task.finish(JSON.toJson(fileNewDTO));
					this.addDTOIntoLocal(fileNewDTO);
				}
				
			}catch(Exception ex){
				task.fail(ex.getMessage());
			}
		}
		return s;
	}
 
	private void addDTOIntoLocal(FileNewDTO fileDTO){
		
	}
	
	
	/**
	 * 获取文件的身份信息
	 * @param url
	 * @param ut
	 * @param paramJson
	 */
	private BaseDTO<RangeFileUploadDTO> getFileInfo(String url, String ut,String paramJson) {
		HashMap<String, String> header = new HashMap<String, String>();
		header.put("UT", ut);
		header.put("X-WELBEREN-API-VER", "welberen.v4");
		String s = url;
		// Posts the wrapped bean with the token and API version headers; the parsed reply feeds
		// isDigit and the first loop pass.
		HttpNormalExecute nm = new HttpNormalExecute(s, HttpExecute.HttpMethod.POST, header,paramJson);
		Log.d("getFileInfo", s);
		nm.httpExecute();
		String r = nm.getResult();
		Log.d("WelberenFileUploadTaskExe", "check result:" + r);
		
		BaseDTO<RangeFileUploadDTO> dto = Tools.json2DTO(r,new TypeReference<BaseDTO<RangeFileUploadDTO>>(){});

		return dto;
	}
	
	/**
	 * 计算块大小
	 */
	private void calcBlockSizeFn(long fileSizeTemp) {
		if (fileSizeTemp > 134217728) {
			this.blockSize = 4194304; // 大文件分片大小为4M
		} else if (fileSizeTemp > 8388608) {
			this.blockSize = 2097152; // 中文件分片大小为2M
		} else {
			this.blockSize = 1048576; // 默认文件分片大小为1M
		}
		if(fileSizeTemp % blockSize ==0)
			this.blockCount = fileSizeTemp / blockSize;
		else
			this.blockCount = fileSizeTemp / blockSize + 1;
	}
	
	/**
	 * Turns the check response into a resume offset, or -1 for connetFail, any non-OK status or an
	 * exception reading the data.
	 */
	private static long isDigit(BaseDTO<RangeFileUploadDTO> result){
		if("connetFail".equals(result.getStatusCode())){
			return -1;
		}else{
			try{
				if("OK".equals(result.getStatusCode())){
					return result.getData().getFileId()>0?result.getData().getFileSize():result.getData().getUploadedSize();
				}
			}catch(Exception e){
				Log.e("e", "",e);
				return -1;
			}
			return -1;
		}
	}
	 /**
	  * 传送密码时需要将传送的密码经过加密，hashKey=EncyptData.SHA256(userId+password+nonce);
	  * @param lDto
	  */
	private void encyptPwdData(RangeFileUploadParam lDto){
		String pw = lDto.getPassword();
		// Each call draws a new nonce; the hash key is SHA256 of userId, plain password and nonce,
		// computed before the password is replaced.
		lDto.setNonce(EncyptData.randomCharString());
		lDto.setHashKey(EncyptData.SHA256(lDto.getUserId() + pw +lDto.getNonce()));
		// The password is hex-encoded, then combined with the nonce by codeDecode before it is
		// sent.
		pw = EncyptData.byteStringToHexString(pw);
		EncyptData encyptData = new EncyptData();
		lDto.setPassword(encyptData.codeDecode(lDto.getNonce(),pw));
	}
	 
}
