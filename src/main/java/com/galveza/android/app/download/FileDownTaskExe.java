/*
 * Executes a FileDownTask: marks it running with status 3, asks the web service how to fetch the
 * file, streams it into a .tmp file and renames that to the target. The raw flag chooses
 * checkDiskFile or checkDiskPdfFile, and the result kept in checkResult supplies the path, size
 * and any error. Status is rechecked between steps; any value other than 3 stops the run with
 * taskCanel set, so executeFileUploadTask skips finish. Downloads resume from the length of an
 * existing temp file.
 */
package com.galveza.android.app.download;

import com.selrolin.welberen.dto.status.FilePermission;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.io.QYFileOutputStream;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.BytesDTO;
import com.galveza.business.moudle.DownloadDTO;
import com.galveza.business.moudle.ViewDTO;
import com.galveza.business.moudle.ViewParam;
import com.galveza.business.server.WebServiceServer;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.IOException;

/**
 * 文件下载任务执行
 */
public class FileDownTaskExe extends FileUploadTaskExecuteable {

	static final String TAG = "FileDownTaskExe";

	protected FileDownTask task;

	protected WebServiceServer server;

	protected DownloadDTO checkResult;

	protected int blockSize;

	/**
	 * Set when the run stops on cancellation or after a failure already reported through
	 * task.fail, so finish is not called as well.
	 */
	protected boolean taskCanel;
	
	/**
	 * True for converted documents, which are fetched with open-ended requests and end after one
	 * written chunk.
	 */
	protected boolean isDocCov=false;
	
	protected QYFileOutputStream out;

	@Override
	protected void executeFileUploadTask(FileUploadTask task) {
		this.task = (FileDownTask) task;
		try {
			// 3 = running
			this.task.setTaskStatus(3L);
			this.task.setError(null);
			// When down returns without setting taskCanel, including when the target already
			// exists, the task is finished with its file path.
			down();
			if (!taskCanel) {
				task.finish(task.getFile());
			}
		} catch (Exception ex) {
			// Exceptions from down, including rename failures and rewrapped stream errors, become
			// a task failure carrying the exception message.
			Log.v(TAG, "fail" + ex.getMessage());
			task.fail(ex.getMessage());
		}

	}

	/**
	 * 下载
	 */
	protected void down() throws Exception {
		String url = task.getUrl();

		server = new WebServiceServer(url, "");
		if (task.isRaw()) {
			Log.v(TAG, "isRaw");
			if (fileExists()) {
				
			} else {
				// Status is checked before and after the remote check so that a cancellation made
				// while waiting on the server is honoured.
				if (task.getTaskStatus() != 3L) {
					taskCanel = true;
					return;
				}
				checkResult = checkDiskFile();
				if (task.getTaskStatus() != 3L) {
					taskCanel = true;
					return;
				}
				if (checkFileError()) {
					downloadContent();
				}
			}
		} else {
			if (fileExists()) {

			} else {
				if (task.getTaskStatus() != 3L) {
					taskCanel = true;
					return;
				}
				checkResult = checkDiskPdfFile();
				if (task.getTaskStatus() != 3L) {
					taskCanel = true;
					return;
				}
				if (checkFileError()) {
					isDocCov=true;
					downloadContent();
				}
			}
		}
	}

	/**
	 * The result is also written back to the task and drives block sizing and the loop's end test.
	 */
	protected long getDownloadFilesize() {
		long fileSize = checkResult.getFileSize();
		if (fileSize == 0) {// 没返回文件大小
			fileSize = task.getFileSize();
		}
		return fileSize;
	}

	/**
	 * 文件已经存在
	 */
	protected boolean fileExists() {
		boolean exists = false;
		Log.v(TAG, "fileExists exists:" + exists);
		// A downOper task with a download path always downloads again; other tasks skip the
		// download when task.getFile() already exists.
		if ("downOper".equals(task.getTag()) && task.getDownloadPath() != null) {
			exists = false;
		} else {
			QYFile file = new QYFile(task.getFile());
			exists = file.exists();
		}
		return exists;
	}

	/**
	 * 下载文件内容
	 * 
	 * @throws Exception
	 */
	protected void downloadContent() throws Exception {
		long fileSize = getDownloadFilesize();
		this.task.setFileSize(fileSize);
		calcBlockSizeFn(fileSize);
		QYFile tempFile = getTempFile();
		// 取得断点的位置
		long fileRandom = this.checkTempFile(tempFile);
		Log.v(TAG, "downloadContent fileRandom:" + fileRandom + " fileSize:"
				+ fileSize);
		if (task.getTaskStatus() != 3L) {
			taskCanel = true;
			return;
		}
		try {
			if (0 == fileRandom) {
				out = new QYFileOutputStream(tempFile);
			} else {
				out = new QYFileOutputStream(tempFile, true);
			}
			notifyDown(fileRandom);
			if (task.getTaskStatus() == 3L) {
				while ((task.getTaskStatus() == 3L)
						&& (isDocCov || (fileRandom != fileSize))) {
					BytesDTO bytesDTO = null;
					// Example with fileSize 614400 and blockSize 262144: full blocks are requested
					// at 0 and 262144, and at 524288 the sum 786432 exceeds the size, so an
					// open-ended request fetches the rest.
					if(isDocCov || (fileRandom + blockSize > fileSize))
					{
						
						bytesDTO = downloadData(getUrl(), fileRandom);
					}else{
						bytesDTO = downloadData(getUrl(), fileRandom, blockSize);
					}
					// task.fail runs here, so taskCanel is set to keep executeFileUploadTask from
					// also calling finish.
					if (!writeData(bytesDTO)) {
						// 读写出错
						task.fail(bytesDTO != null ? bytesDTO.getError()
								: ErrorCenter.WelberenError.connetFail.getResultStr());
						taskCanel = true;// 任务取消
						out.flush();
						out.close();
						return;
					}
					// The offset advances by the bytes actually received, not by blockSize.
					fileRandom = fileRandom + bytesDTO.getBuffer().length;
					notifyDown(fileRandom);
					// A converted document stops after its first chunk; a raw file stops once the
					// offset equals the expected size exactly.
					if(isDocCov || fileRandom == fileSize){
						break;
					}
					if (task.getTaskStatus() != 3L) {
						taskCanel = true;
						out.flush();
						out.close();
						return;
					}
				}
				// If the temp file already held fileSize bytes, the loop body never runs and the
				// file is renamed at once.
				out.flush();
				out.close();
				renameTemp();// 重命名文件

			} else {
				taskCanel = true;
				return;
			}
		} catch (Exception ex) {
			// The stream is closed, a still-running task is marked -1 and the cause is rethrown
			// wrapped, reaching the catch in executeFileUploadTask.
			if (out != null) {
				out.close();
			}
			// -1 = error
			if (task != null
					&& task.getTaskStatus() == 3L) {
				task.setTaskStatus(-1L);
			}
			throw new Exception(ex);
		}
	}

	protected String getUrl() {
		return task.getUrl() + "/" + checkResult.getFileUrl();
	}

	/**
	 * 写下载数据
	 */
	protected boolean writeData(BytesDTO bytesDTO) throws IOException {
		if (bytesDTO == null || !bytesDTO.notError()) {
			return false;
		} else {
			out.write(bytesDTO.getBuffer());
			out.flush();
			return true;
		}
	}

	protected BytesDTO downloadData(String serverFileUrl, long startIndex,
			long blockSize) {
		return server.httpRangeDownload(UserPreferences.getToken(),
				serverFileUrl, startIndex, startIndex + blockSize);
	}

	protected BytesDTO downloadData(String serverFileUrl, long startIndex) {
		return server.httpRangeDownload(UserPreferences.getToken(),
				serverFileUrl, startIndex, -1l);
	}

	/**
	 * Stores the downloaded byte count in the task's upload-size field, then has the task publish
	 * progress.
	 */
	protected void notifyDown(long downLoadedSize) {
		task.setUploadSize(downLoadedSize);
		task.progress();
	}

	/**
	 * 下载完成,把文件重命名。
	 */
	public void renameTemp() {
		Log.v(TAG, "renameTemp");
		// downOper tasks with a download path move the temp file to the path FileUtil derives from
		// it, others to task.getFile(); a failed rename throws, which downloadContent turns into
		// status -1.
		if ("downOper".equals(task.getTag()) && task.getDownloadPath() != null) {
			File file = new File(FileUtil.getDownloadPath(task.getDownloadPath()));
			if (!getTempFile().getNativeFile().renameTo(file)) {
				throw new IllegalStateException("rename temp file failed: " + file.getPath());
			}
		} else {
			if (!getTempFile().renameTo(new QYFile(task.getFile()))) {
				throw new IllegalStateException("rename temp file failed: " + task.getFile());
			}
		}
	}

	/**
	 * 检查断点
	 */
	protected long checkTempFile(QYFile tempFile) {
		if (tempFile != null && tempFile.exists()) {
			return tempFile.length();// 获取断点部分大小（单位：字节）
		} else {
			return 0l;
		}
	}

	/**
	 * 取得临时文件
	 */
	protected QYFile getTempFile() {
		// The temp file sits beside the target with .tmp appended, so its length is the resume
		// offset.
		return new QYFile(task.getFile() + ".tmp");
	}

	protected File getTempDownloadFile() {
		return new File(task.getFile() + ".tmp");
	}

	/**
	 * 检查下载命令返回的结果
	 */
	protected boolean checkFileError() {
		// Known error strings cancel the task, report that error and return false; a null error or
		// any other string returns true and lets the download go ahead.
		if (checkResult.getError() != null) {
			if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.errorNopermission.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.errorNopermission.getResultStr());
				return false;
			} else if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.errorFileDeleted.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.errorFileDeleted.getResultStr());
				return false;
			} else if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.errorNotSupported.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.errorNotSupported.getResultStr());
				return false;
			} else if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.QUEUED.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.QUEUED.getResultStr());
				return false;
			} else if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.error500.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.error500.getResultStr());
				return false;
			} else if (checkResult.getError().trim().equals("connetFail")) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.connetFail.getResultStr());
				return false;
			} else if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.errorFileNotFound.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.errorFileNotFound.getResultStr());
				return false;
			} else if (checkResult.getError().trim()
					.equals(ErrorCenter.WelberenError.errorTokenExpired.getResultStr())) {
				this.taskCanel = true;
				this.task.fail(ErrorCenter.WelberenError.errorTokenExpired.getResultStr());
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查
	 */
	protected DownloadDTO checkDiskFile() {
		DownloadDTO res = null;
		res = this.server.checkDiskFile(buildViewFileParam(),
				UserPreferences.getToken(), Tools.isBoss());
		return res;
	}
	
	private ViewParam buildViewFileParam() {
		ViewParam fileParam = new ViewParam();
		fileParam.setEntId(UserPreferences.getEnterpriseId());
		fileParam.setUserId(UserPreferences.getUserId());
		fileParam.setFileId(this.task.getFileId());
		fileParam.setFileType(this.task.getFileType());
		fileParam.setLinkId(this.task.getLinkId());
		// Read permission is requested except for the downOper and downoffline tags, which leave
		// permission unset.
		if (!"downOper".equals(task.getTag())
				&& !"downoffline".equals(task.getTag())) {
			fileParam.setPermission(FilePermission.Read);
		}
		return fileParam;
	}

	/**
	 * 检查文档下载
	 */
	protected ViewDTO checkDiskPdfFile() {
		
		ViewDTO res = null;
		// Tasks with a linkId check through the link endpoint; the ViewDTO result is stored in
		// checkResult, a DownloadDTO field.
		if(task.getLinkId()!=null){
			res = this.server.checkLinkPdfFile(buildViewFileParam(),
			UserPreferences.getToken(), Tools.isBoss());
		}else{
			res = this.server.checkDiskPdfFile(buildViewFileParam(),
					UserPreferences.getToken(), Tools.isBoss());
		}
		return res;
	}


	/**
	 * 计算块大小
	 */
	protected void calcBlockSizeFn(long fileSize) {
		// Above 1 GiB blocks are 1 MiB, above 500 MiB 512 KiB, otherwise 256 KiB; a 700 MiB file
		// gets 524288-byte blocks.
		if (fileSize > (1024 * 1024 * 1024)) {
			blockSize = 1024 * 1024;
		} else if (fileSize > (500 * 1024 * 1024)) {
			blockSize = 512 * 1024;
		} else {
			blockSize = 256 * 1024;
		}
	}

}
