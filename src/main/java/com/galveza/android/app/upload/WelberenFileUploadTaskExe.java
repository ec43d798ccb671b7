/*
 * Uploads a local file in fixed-size blocks with resume support. doUpload fills a
 * RangeUploadParam, calcBlockSizeFn sets the blockSize and blockTotalNums fields, and the param
 * JSON is posted to the check URL, whose all-digit reply is the starting block index. Each
 * remaining block goes through uploadSection, which retries, to doUploadSection, which writes the
 * block to a temp file and posts it with its offsets and MD5. After the last block,
 * isUploadSuccess parses the final reply as a file DTO chosen by file type and finishes the task.
 * Password-protected uploads re-encrypt the password before every request.
 */
package com.galveza.android.app.upload;

import com.selrolin.welberen.dto.client.FileDTO;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.welberen.dto.param.file.RangeUploadParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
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
import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class WelberenFileUploadTaskExe extends FileUploadTaskExecuteable {
    /**
     * Replaced at the start of every executeFileUploadTask call and read by every helper and by
     * the progress listener.
     */
    private WelberenFileUploadTask task;

    private final static String uploadUrl = "/sc/file/upload/rangeUpload";

    private final static String checkUrl = "/sc/file/upload/getRangeStart";

    /**
     * Bytes per block. calcBlockSizeFn sets it, and the loop lowers it to the remainder for the
     * last block, so it must be recomputed before each upload.
     */
    private int blockSize;

    /**
     * Number of blocks: the file size divided by blockSize, rounded up.
     */
    private long blockTotalNums;

    @Override protected void executeFileUploadTask(FileUploadTask task) {
        this.task = (WelberenFileUploadTask) task;
        try {
            this.task.setError(null);
            this.task.setTaskStatus(3L);
            // 上传
            doUpload();
        } catch (Exception ex) {
            // A FileNotFoundException fails the task with the errorFileDeleted name; other
            // exceptions fail it only while its status is neither -1 nor 4.
            if(ex instanceof FileNotFoundException){
                task.fail(ErrorCenter.WelberenError.errorFileDeleted.name());
            }else if (task.getTaskStatus() != -1L && task.getTaskStatus() != 4L) {
                task.fail(ex.getMessage());
            }

        }
    }

    /**
     * 构建上传参数
     */
    protected RangeUploadParam buildParam() {
        RangeUploadParam bean = new RangeUploadParam();
        bean.setFileName(task.getFilename());
        bean.setAgent("welberen_android");
        return bean;
    }

    private void doUpload() throws Exception {
        File ff = new File(task.getFile());
        RangeUploadParam bean = buildParam();
        bean.setEntId(task.getEntId());
        bean.setUserId(task.getUserId());
        // The folder id is sent only when it is present and non-zero.
        if (task.getFolderId() != null && task.getFolderId() != 0) {
            bean.setFolderId(task.getFolderId());
        }
        bean.setFileName(task.getFilename());
        bean.setFileType(task.getFileType());
        long fileSize = task.getFileSize();
        // Must run before the loop, because an earlier upload may have shrunk blockSize for its
        // last block.
        calcBlockSizeFn(fileSize);
        bean.setFileSize(fileSize);
        bean.setFileMd5(MD5Util.getFileMD5String(ff));
        // The check request carries an empty block MD5; each block later sets its own.
        bean.setBlockMd5("");
        String r = null;
        if (task.getTaskStatus() != -1L && task.getTaskStatus() != 4L) {
            // 密码加密
            if(task.getPassword()!=null && !"".equals(task.getPassword())){
                bean.setPassword(task.getPassword());
                encyptPwdData(bean);
            }
            // 先校验
            r = getFileInfo(task.getUrl() + checkUrl, UserPreferences.getToken(), JSON.toJson(bean));
            Log.d("WelberenFileUploadTaskExe", "check result:" + r);
            // Only an all-digit reply starts the block loop. Any other reply goes straight to
            // isUploadSuccess and becomes the failure reason if that check fails.
            if (isDigit(r)) {
                int start = Integer.parseInt(r);
                // 开始上传
                // 读取字节
                BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(task.getFile())));
                try {
                // The cast widens the value to long before multiplying: 4 MiB blocks times a start
                // index of 600 is about 2.5 billion, which is past the int range.
                long off = (long) blockSize * start;
                bis.skip(off);
                // The upload size starts at the skipped offset, so progress resumes from the
                // blocks the server already holds.
                long uploadedSize = off;
                task.setUploadSize(uploadedSize);
                task.setTaskStatus(3L);
                task.progress();
                for (int i = start; i < blockTotalNums; i++) {
                    // The status is checked before each block, so a task set to -1 or 4 stops
                    // between blocks without being failed.
                    if (task.getTaskStatus() == -1L
                            || task.getTaskStatus() == 4L) {
                        return;
                    }
                    task.setTaskStatus(3L);
                    int blockIndex = i + 1;
                    if (blockIndex == blockTotalNums) {
                        // The last block shrinks to the remainder. For example, a 3,000,000-byte
                        // file uses 1,048,576-byte blocks, 3 of them, and the last block is
                        // 3,000,000 − 2 × 1,048,576 = 902,848 bytes.
                        blockSize = (int) (fileSize - (blockSize * (blockTotalNums - 1)));
                    }
                    bean.setStart(uploadedSize);
                    bean.setEnd(blockSize + uploadedSize);
                    byte[] b = new byte[blockSize];
                    bis.read(b, 0, blockSize);
                    bean.setBlockMd5(MD5Util.getMD5String(b));
                    // 密码加密
                    if(task.getPassword()!=null && !"".equals(task.getPassword())){
                        bean.setPassword(task.getPassword());
                        encyptPwdData(bean);
                    }
                    r = uploadSection(b, bean);
                    Log.d("WelberenFileUploadTaskExe", "r:" + r + " blockIndex:" + blockIndex + " blockTotalNums:" + blockTotalNums + " blockSize:" + blockSize);

                    if (!isResponseError(r)) {
                        // The offset advances only after a successful reply, so the next block's
                        // start equals the bytes the server has accepted.
                        uploadedSize += blockSize;
                        task.setUploadSize(uploadedSize);
                        task.progress();
                    } else {
                        // Any failed block ends the task here, because later blocks would be sent at
                        // the wrong offset. A paused or cancelled task is not marked as failed.
                        if (r.equals(ErrorType.errorCheckFileMd5.name())) {
                            task.fail(r);
                            return;
                        }
                        if (task.getTaskStatus() != -1L && task.getTaskStatus() != 4L) {
                            task.fail(r);
                        }
                        return;
                    }
                }
                } finally {
                    // The stream is closed on every exit from the loop, including the early
                    // returns.
                    bis.close();
                }
                task.setTaskStatus(5L);
                Log.d("WelberenFileUploadTaskExe", "5");
            }
            // r holds the last block's reply, or the check reply when no block was sent.
            boolean isUploadSuccess = isUploadSuccess(r, bean);
            if (!isUploadSuccess) {
                task.fail(r);
            }
        }
    }

    /**
     * True only when the reply starts with "error" or contains "connetFail". A null reply or any
     * other text, including JSON, counts as success here.
     */
    public static boolean isResponseError(String result) {
        if (result != null && (result.startsWith("error") || result.contains("connetFail"))) {
            return true;
        }
        return false;
    }

    private String uploadSection(byte[] data, RangeUploadParam bean) throws Exception {
        // 块校验失败时最多重试三次
        String r = doUploadSection(data, bean);
        // The first send is followed by up to three resends while the reply equals the
        // errorCheckBlockMd5 name, so each block gets at most four requests; the last reply is
        // returned either way.
        if (ErrorType.errorCheckBlockMd5.name().equals(r)) {
            for (int j = 0; j < 3; j++) {
                r = doUploadSection(data, bean);
                if (!ErrorType.errorCheckBlockMd5.name().equals(r)) {
                    return r;
                }
            }
            return r;
        } else {
            return r;
        }

    }

    private String doUploadSection(byte[] data, RangeUploadParam bean) throws Exception {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("UT", UserPreferences.getToken());
        String url = task.getUrl();
        // Reset to the block's start offset because the listener adds transferred bytes to it, so
        // a retried attempt does not inflate progress.
        task.setUploadSize(bean.getStart());
        final HttpFormExecute execute = new HttpFormExecute(url + uploadUrl, HttpExecute.HttpMethod.POST, headers, new byte[0]);
        // Every block is written to the same fixed temp file and sent as the "file" part; the
        // param JSON with offsets and MD5 goes as the UTF-8 "param" part.
        FileUtil.saveFile(FileUtil.getTempDir() + File.separator + "temp.welberen", data);
        CustomMultipartEntity multipartEntity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
            long lastTime = 0;

            // Adds each transferred byte count, reports progress at most once per 1000 ms, and
            // closes the request once the task status is -1 or 4.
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
        multipartEntity.addPart("file", new FileBody(new File(FileUtil.getTempDir() + File.separator + "temp.welberen")));
        String postJson = JSON.toJson(bean);
        StringBody paramBody = new StringBody(postJson, Charset.forName("UTF-8"));
        multipartEntity.addPart("param", paramBody);
        execute.setHttpEntity(multipartEntity);
        execute.httpExecute();
        // The raw reply body is returned and judged as text by isResponseError and isDigit.
        String r = execute.getResult();
        return r;
    }

    /**
     * Only "sharedisk" and "onlinedisk" file types can succeed; their replies are parsed as
     * EnterpriseFileDTO and PersonalFileDTO. Any other type returns false, and the caller fails
     * the task with the reply. On success the upload size becomes the file size and the status 5,
     * and the DTO's JSON is stored as the tag and the finish result.
     */
    @SuppressWarnings("unchecked") private boolean isUploadSuccess(String r, RangeUploadParam param) {
        boolean s = false;
        if (r != null && !"connetFail".equals(r) && !isResponseError(r)) {
            try {
                task.setUploadSize(task.getFileSize());
                task.progress();
                FileDTO fileDTO = null;
                if ("sharedisk".equals(param.getFileType())) {
                    fileDTO = JSON.fromJsonAsObject(r, EnterpriseFileDTO.class);
                    s = true;
                } else if ("onlinedisk".equals(param.getFileType())) {
                    fileDTO = JSON.fromJsonAsObject(r, PersonalFileDTO.class);
                    s = true;
                }
                if (s) {
                    task.setTaskStatus(5L);
                    task.setTag(JSON.toJson(fileDTO));
                    task.finish(JSON.toJson(fileDTO));

                    addDTOIntoLocal(fileDTO);
                }
            } catch (Exception ex) {
                task.fail(ex.getMessage());
            }
        }
        return s;
    }

    private void addDTOIntoLocal(FileDTO fileDTO) {
    }

    /**
     * Posts the param as JSON with the user token and returns the raw reply body, which doUpload
     * reads as the start block index.
     */
    private String getFileInfo(String url, String token, String content) {
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("UT", token);
        header.put("Content-Type", "application/json;charset=UTF-8");
        HttpNormalExecute execute = new HttpNormalExecute(url, HttpExecute.HttpMethod.POST, header, content);
        Log.d("getFileInfo", url);
        execute.httpExecute();
        String r = execute.getResult();
        return r;
    }

    /**
     * Blocks are 4 MiB for files above 128 MiB, 2 MiB above 8 MiB, and 1 MiB otherwise, and the
     * count rounds up. A 10,485,760-byte file gets 2,097,152-byte blocks, exactly 5 of them; a
     * zero-size file gets 0 blocks.
     */
    private void calcBlockSizeFn(long size) {
        if (size > 128 * 1024 * 1024) {
            blockSize = 4 * 1024 * 1024;
        } else if (size > 8 * 1024 * 1024) {
            blockSize = 2 * 1024 * 1024;
        } else {
            blockSize = 1 * 1024 * 1024;
        }
        if (size % blockSize == 0) {
            blockTotalNums = size / blockSize;
        } else {
            blockTotalNums = size / blockSize + 1;
        }
    }

    /**
     * Matches one or more ASCII digits and nothing else, so an empty string fails; a null argument
     * throws.
     */
    public static boolean isDigit(String str) {
        return str.matches("^\\d+$");
    }

    /**
     * Expects the plain password in param. It sets a random nonce and a SHA-256 hashKey over
     * userId, the plain password and the nonce, in that order. It then replaces the password with
     * codeDecode of the nonce and the byteStringToHexString result.
     */
    private static void encyptPwdData(RangeUploadParam param){
        String pw = param.getPassword();
        param.setNonce(EncyptData.randomCharString());
        param.setHashKey(EncyptData.SHA256(param.getUserId()+pw+param.getNonce()));
        pw = EncyptData.byteStringToHexString(pw);
        param.setPassword(new EncyptData().codeDecode(param.getNonce(), pw));
    }
}
