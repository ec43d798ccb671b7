/*
 * Callbacks for one upload: bytes sent against the total, a failure message, and the resulting
 * URL.
 */
package com.galveza.upload.listener;

/**
 * 上传接口
 *
 */
public interface FileUploadListener {
    void onProgress(long length, long sum);

    void onFail(String message);

    void onFinish(String url);
}
