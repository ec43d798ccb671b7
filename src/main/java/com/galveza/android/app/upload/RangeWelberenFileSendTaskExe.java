/*
 * Uploads one local file to the server in a single multipart POST, after first asking the server
 * how much of it it already holds. executeFileUploadTask stores the task and calls doUpload.
 * doUpload builds a FileSendParam, posts it as JSON to the check URL and turns the reply into a
 * byte count with isDigit. When that count differs from the file size, the whole file is sent
 * through uploadSection and doUploadSection; otherwise the check reply itself is the result.
 * isUploadSuccess then finishes the task with the reply's JSON, and an error reply fails the task
 * with its status code.
 */
package com.galveza.android.app.upload;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.FileSendParam;
import com.galveza.business.server.BaseServer;
import com.galveza.dto.RangeFileUploadDTO;
import com.galveza.net.http.CustomMultipartEntity;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpFormExecute;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.status.constant.ErrorType;
import com.galveza.upload.FileUploadTask;
import com.galveza.upload.FileUploadTaskExecuteable;
import com.galveza.util.JSON;
import com.galveza.util.MD5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.codehaus.jackson.type.TypeReference;

public class RangeWelberenFileSendTaskExe extends FileUploadTaskExecuteable {
    /**
     * Set at the start of every executeFileUploadTask call and read by every helper and by the
     * progress listener, so each call replaces the previous call's task.
     */
    protected WelberenFileUploadTask task;

    /**
     * Relative path appended to the task's base URL; it is protected and non-final, so a subclass
     * can point the check request elsewhere.
     */
    protected String checkUrl() {
        return "/upload/check";
    }

    /**
     * Relative path for the file upload, appended to the task's base URL the same way as the check
     * path.
     */
    protected String uploadUrl() {
        return "/upload/single";
    }

    @Override protected void executeFileUploadTask(FileUploadTask task) {
        this.task = (WelberenFileUploadTask) task;
        try {
            this.task.setError(null);
            this.task.setTaskStatus(3L);
            // 上传
            doUpload();
        } catch (Exception ex) {
            // A FileNotFoundException fails the task with the errorFileDeleted name; every other
            // exception fails it with its own message, whatever the task status is.
            if(ex instanceof FileNotFoundException){
                task.fail(ErrorCenter.WelberenError.errorFileDeleted.name());
            }else{
                task.fail(ex.getMessage());
            }

        }
    }

    /**
     * 构建上传参数
     */
    protected FileSendParam buildParam() {
        FileSendParam bean = new FileSendParam();
        bean.setFileName(task.getFilename());
        bean.setAgent("welberen_android");

        bean.setToken(UserPreferences.getToken());
        bean.setFileType(task.getFileType());
        bean.setReceiverId(task.getReceiverId());
        bean.setSenderId(task.getUserId());
        File file = new File(task.getFile());
        bean.setFileSize(file.length());
        // The folder id defaults to -1; for "groupfile" uploads, both the folder id and the group
        // id take the receiver id.
        bean.setFolderId(-1L);
        if (task.getFileType().equals("groupfile")) {
            bean.setFolderId(task.getReceiverId());
            bean.setGroupId(task.getReceiverId());
        }
        try {
            // If hashing fails, the stack trace is printed and md5 stays unset, and the check
            // request is still sent.
            bean.setMd5(MD5Util.getFileMD5String(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 校验已经上传的部分
     */
    private BaseDTO<RangeFileUploadDTO> getFileInfo(String url, String token, String content) {
        // Sends the param JSON with the user token in UT and the v4 API header, then parses the
        // reply body into a BaseDTO wrapping RangeFileUploadDTO.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("UT", token);
        header.put("X-WELBEREN-API-VER", "welberen.v4");
        HttpNormalExecute execute = new HttpNormalExecute(url, HttpExecute.HttpMethod.POST, header, content);
        Log.d("getFileInfo", url);
        execute.httpExecute();
        String r = execute.getResult();
        Log.d("WelberenFileUploadTaskExe", "check result:" + r);
        BaseDTO<RangeFileUploadDTO> rs = Tools.json2DTO(r, new TypeReference<BaseDTO<RangeFileUploadDTO>>() {
        });
        return rs;
    }

    /**
     * Maps the check reply to a byte count, or to -1 when the status is "connetFail", is not "OK",
     * or reading the data throws. With status "OK", fileId 12 and fileSize 500 it returns 500;
     * with fileId 0 and uploadedSize 200 it returns 200.
     */
    private static long isDigit(BaseDTO<RangeFileUploadDTO> result) {
        if ("connetFail".equals(result.getStatusCode())) {
            return -1;
        } else {
            try {
                if ("OK".equals(result.getStatusCode())) {
                    if (result.getData().getFileId() > 0) {
                        return result.getData().getFileSize();
                    } else {
                        return result.getData().getUploadedSize();
                    }
                }

            } catch (Exception e) {
                Log.e("e", "", e);
            }
            return -1;
        }
    }

    private void doUpload() throws Exception {
        FileSendParam bean = buildParam();
        BaseDTO r = null;
        // When the task status is already -1 or 4, nothing is sent, finished or failed.
        if (task.getTaskStatus() != -1L && task.getTaskStatus() != 4L) {
            // 先校验
            BaseDTO<RangeFileUploadDTO> rsdto = getFileInfo(task.getUrl() + checkUrl(), UserPreferences.getToken(), JSON.toJson(BaseServer.toBaseDTO(bean)));
            long uploadeSize = isDigit(rsdto);
            if (uploadeSize > -1) {
                // A count equal to the file size means the check reply is used as the result. Any
                // other count, such as 200 of 500 bytes, triggers a full resend from byte 0, so
                // the count only decides whether to send.
                if (uploadeSize != bean.getFileSize()) {
                    //继续上传
                    long uploadedSize = 0;
                    // Progress restarts at zero. The status is re-read after progress(), so a task
                    // that is now -1 or 4 returns without sending and without failing.
                    task.setUploadSize(uploadedSize);
                    task.setTaskStatus(3L);
                    task.progress();
                    if (task.getTaskStatus() == -1L
                            || task.getTaskStatus() == 4L) {
                        return;
                    }
                    task.setTaskStatus(3L);
                    r = uploadSection(bean);
                    // A non-OK upload reply fails the task at once and skips the success check.
                    if (isResponseError(r)) {
                        task.fail(getError(r));
                        return;
                    }
                    task.setTaskStatus(5L);
                    Log.d("WelberenFileUploadTaskExe", "5");
                }else{
                    r = rsdto;
                }
            } else {
                // A -1 count passes the check reply straight to isUploadSuccess, which fails the
                // task unless the reply's status is exactly "OK".
                r = rsdto;
            }
            boolean isUploadSuccess = isUploadSuccess(r, bean);
            if (!isUploadSuccess) {
                task.fail(getError(r));
            }
        }
    }

    /**
     * Returns the response status code in every branch, so the server's code becomes the failure
     * reason.
     */
    public String getError(BaseDTO result) {
        String r = null;
        if (!result.getStatusCode().contains("error") && !result.getStatusCode().contains("connetFail")) {
            try {
                r = result.getStatusCode();
            } catch (Exception e) {
                r = result.getStatusCode();
            }
        } else {
            r = result.getStatusCode();
        }
        return r;
    }

    /**
     * True for a null result or for any status other than exactly "OK"; the last test already
     * covers the "error" and "connetFail" checks.
     */
    protected boolean isResponseError(BaseDTO result) {
        if (result == null || result.getStatusCode().contains("error") || result.getStatusCode().contains("connetFail")
                || !"OK".equals(result.getStatusCode())) {
            return true;
        }
        return false;
    }

    private BaseDTO uploadSection(FileSendParam bean) throws Exception {
        // 块校验失败时最多重试三次
        BaseDTO result = doUploadSection(bean);
        // The first send is followed by up to three more while the status stays
        // errorCheckBlockMd5, so at most four requests are made; the last reply is returned even
        // if it still has that status.
        if (ErrorType.errorCheckBlockMd5.name().equals(result.getStatusCode())) {
            for (int j = 0; j < 3; j++) {
                result = doUploadSection(bean);
                if (!ErrorType.errorCheckBlockMd5.name().equals(result.getStatusCode())) {
                    return result;
                }
            }
            return result;
        } else {
            return result;
        }

    }

    private BaseDTO doUploadSection(FileSendParam bean) throws Exception {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("UT", UserPreferences.getToken());
        headers.put("X-WELBEREN-API-VER", "welberen.v4");
        String url = task.getUrl();
        // Reset to 0 because the listener adds each transferred byte count onto this value.
        task.setUploadSize(0L);
        final HttpFormExecute execute = new HttpFormExecute(url + uploadUrl(), HttpExecute.HttpMethod.POST, headers, new byte[0]);
        CustomMultipartEntity multipartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
            long lastTime = 0;

            // Reports progress at most once per 1000 ms and closes the request mid-transfer once
            // the task status is -1 or 4.
            @Override public void transferred(long num) {
                task.setUploadSize(task.getUploadSize() + num);
                if (System.currentTimeMillis() - lastTime >= 1000) {
                    lastTime = System.currentTimeMillis();
                    task.progress();
                }
                if (task.getTaskStatus() == -1L
                        || task.getTaskStatus() == 4L) {
                    if (execute != null) {
                        execute.close();
                    }
                }
            }
        });
        multipartEntity.addPart("file", new FileBody(new File(task.getFile())));
        // The file is hashed again here into fileMd5, alongside the md5 from buildParam, and the
        // whole param is sent as the UTF-8 JSON "param" part.
        bean.setFileMd5(MD5Util.getFileMD5String(new File(task.getFile())));
        String postJson = JSON.toJson(bean);
        StringBody paramBody = new StringBody(postJson, Charset.forName("UTF-8"));

        multipartEntity.addPart("param", paramBody);
        execute.setHttpEntity(multipartEntity);
        execute.httpExecute();
        String r = execute.getResult();
        BaseDTO rs = Tools.json2DTO(r, new TypeReference<BaseDTO>() {
        });
        return rs;
    }

    /**
     * Succeeds only for a non-null reply whose status is exactly "OK". It then sets the upload
     * size to the file size and status to 5, and stores the reply's JSON as both the tag and the
     * finish result. An exception while finishing fails the task, but the method still returns
     * true because s was already set.
     */
    @SuppressWarnings("unchecked") private boolean isUploadSuccess(BaseDTO r, FileSendParam param) {
        boolean s = false;
        if (r != null && !"connetFail".equals(r) && !isResponseError(r)) {
            try {
                task.setUploadSize(task.getFileSize());
                task.progress();
                s = true;
                if (s) {
                    task.setTaskStatus(5L);
                    task.setTag(JSON.toJson(r));
                    task.finish(JSON.toJson(r));
                }
            } catch (Exception ex) {
                task.fail(ex.getMessage());
            }
        }
        return s;
    }
}
