/*
 * Fetches a spreadsheet-type file in two phases. down() asks HtmlWebServiceServer for an HTML
 * preview when fileExists() is false, turns any known error in that result into a failed task, and
 * otherwise finishes the task with the file URL the preview returns. downloadContent() writes
 * bytes into a temporary file from the offset already stored, then renames that file. Both phases
 * reread the task status between steps and stop with taskCanel set once it leaves the downloading
 * state. executeFileUploadTask is the entry point and puts the task into that state before calling
 * down().
 */
package com.galveza.android.app.download;

import com.selrolin.welberen.dto.Json;
import com.selrolin.welberen.dto.status.FilePermission;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.filesys.io.QYFileOutputStream;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.BytesDTO;
import com.galveza.business.moudle.ViewDTO;
import com.galveza.business.moudle.ViewParam;
import com.galveza.business.server.HtmlWebServiceServer;
import com.galveza.upload.FileUploadTask;

public class XlsFileDownTaskExe extends FileDownTaskExe {

	/**
	 * Set by down() from the preview call and read by checkFileError(); it is null until down()
	 * reaches the preview.
	 */
	protected ViewDTO viewXLSFileResultDTO;// 预览结果


	@Override
	protected void down() throws Exception {
		String tempUrl = task.getUrl();
		server = new HtmlWebServiceServer(tempUrl);
		// When fileExists() returns true, down() does nothing further.
		if (!fileExists()) {
			// 3 表示任务正在下载
			if (task.getTaskStatus() != 3L) {
				taskCanel = true;
				return;
			}
			// 预览文件，使文件可以下载
			viewXLSFileResultDTO = viewFileAsHtml();
			// The status code is copied into the error field because checkFileError() reads only
			// getError().
			viewXLSFileResultDTO.setError(viewXLSFileResultDTO.getStatusCode());
			Log.e("info", "viewXLSFileResultDTO: " + Json.toJson(viewXLSFileResultDTO));
			// 文件预览有错误
			if (!checkFileError()) {
				return;
			}
			// Reached only when checkFileError() matched none of its known errors, including when
			// the error is null.
			task.finish(viewXLSFileResultDTO.getFileUrl());
		}

	}

	@Override
	protected void downloadContent() throws Exception {
		long downloadedSize = 0;
		long fileSize = getDownloadFilesize();
		task.setFileSize(fileSize);
		calcBlockSizeFn(fileSize);
		QYFile tempFile = getTempFile();
		// The value from checkTempFile is the resume offset, so bytes already in the temp file are
		// not requested again.
		downloadedSize = checkTempFile(tempFile);
		Log.v("FileDownTaskExe", "downloadContent fileRandom:" + downloadedSize + " fileSize:"
				+ fileSize);
		if (task.getTaskStatus() != 3L) {
			taskCanel = true;
			return;
		}
		try {
			// 建立文件输出流
			out = new QYFileOutputStream(tempFile);
			// 通知页面更新数据
			notifyDown(downloadedSize);
			// The status is rechecked after each step so that a stop requested meanwhile takes
			// effect, and the stream is flushed and closed before returning.
			if (task.getTaskStatus() != 3L) {
				taskCanel = true;
				out.flush();
				out.close();
				return;
			}
			if (task.getTaskStatus() == 3L) {
				// A single downloadData call starting at downloadedSize supplies the bytes, and
				// there is no loop, so this buffer is all this run writes.
				BytesDTO dto = downloadData(getUrl(), downloadedSize);
				// The task's file size is replaced by this buffer's length, so a 2048-byte buffer
				// gives 2048 whatever size was set earlier.
				task.setFileSize(dto.getBuffer().length);
				// 文件读写操作失败
				if (!writeData(dto)) {
					task.fail(dto.getError());
					taskCanel = true;
					out.flush();
					out.close();
					return;
				}
				// 成功下载 读写
				downloadedSize += dto.getBuffer().length;
				// 通知页面更新数据
				notifyDown(downloadedSize);
				if (task.getTaskStatus() != 3L) {
					taskCanel = true;
					out.flush();
					out.close();
					return;
				}
			}
			out.flush();
			out.close();
			// The temp file is renamed only after a successful write and close; every early return
			// leaves it under its temporary name.
			renameTemp();
		} catch (Exception e) {
			// Closes the stream if it was opened, then rethrows the error wrapped, with the
			// original as its cause.
			if (out != null)
				out.close();
			throw new Exception(e);
		}

	}

	@Override
	protected boolean checkFileError() {
		if (viewXLSFileResultDTO.getError() != null) {
			if (viewXLSFileResultDTO.getError().trim()
					.equals(ErrorCenter.WelberenError.errorNopermission.getResultStr())) {
				taskCanel = true;
				task.fail(ErrorCenter.WelberenError.errorNopermission.getResultStr());
				return false;
			} else if (viewXLSFileResultDTO.getError().trim()
					.equals(ErrorCenter.WelberenError.errorFileDeleted.getResultStr())) {
				taskCanel = true;
				task.fail(ErrorCenter.WelberenError.errorFileDeleted.getResultStr());
				return false;
			} else if (viewXLSFileResultDTO.getError().trim()
					.equals(ErrorCenter.WelberenError.error500.getResultStr())) {
				taskCanel = true;
				task.fail(ErrorCenter.WelberenError.error500.getResultStr());
				return false;
			} else if (viewXLSFileResultDTO.getError().trim()
					.equals("connetFail")) {
				taskCanel = true;
				task.fail(ErrorCenter.WelberenError.connetFail.getResultStr());
				return false;
			} else if (viewXLSFileResultDTO.getError().trim()
					.equals(ErrorCenter.WelberenError.errorFileNotFound.getResultStr())) {
				taskCanel = true;
				task.fail(ErrorCenter.WelberenError.errorFileNotFound.getResultStr());
				return false;
			}
		}
		return true;
	}

	private ViewParam buildViewFileParam() {
		ViewParam fileParam = new ViewParam();
		fileParam.setEntId(UserPreferences.getEnterpriseId());
		fileParam.setUserId(UserPreferences.getUserId());
		fileParam.setFileId(task.getFileId());
		fileParam.setFileType(task.getFileType());
		fileParam.setLinkId(task.getLinkId());
		// Read permission is set unless the tag is "downOper" or "downoffline". A null tag also
		// gets Read, since the literal's equals(null) is false.
		if (!"downOper".equals(task.getTag()) && !"downoffline".equals(task.getTag())) {
			fileParam.setPermission(FilePermission.Read);
		}
		return fileParam;
	}


	private ViewParam buildXlsFileParam() {
		ViewParam fileParam = new ViewParam();
		fileParam.setEntId(UserPreferences.getEnterpriseId());
		fileParam.setUserId(UserPreferences.getUserId());
		fileParam.setFileId(task.getFileId());
		fileParam.setFileType(task.getFileType());
		fileParam.setLinkId(task.getLinkId());
		if (!"downOper".equals(task.getTag()) && !"downoffline".equals(task.getTag())) {
			fileParam.setPermission(FilePermission.Read);
		}
		return fileParam;
	}

	private ViewDTO viewFileAsHtml() {
		// Sends the user token, the parameters from buildXlsFileParam and the Tools.isBoss() flag;
		// server must already be set by down().
		return server.viewAsHTML(UserPreferences.getToken(), buildXlsFileParam(),
				Tools.isBoss());
	}


	@Override
	protected void executeFileUploadTask(FileUploadTask task) {

		// The cast is outside the try, so a task of another type throws ClassCastException to the
		// caller instead of failing the task.
		this.task = (FileDownTask) task;
		try {
			// Status 3 and a cleared error are set before down() so that its downloading-status
			// checks pass on this run.
			this.task.setTaskStatus(3L);
			this.task.setError(null);

			down();

		} catch (Exception ex) {
			Log.v("FileDownTaskExe", "fail" + ex.getMessage());
			// Any exception from down() ends as a failed task carrying its message; task here is
			// the same object as this.task.
			task.fail(ex.getMessage());
		}

	}

}
