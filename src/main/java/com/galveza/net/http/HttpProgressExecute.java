package com.galveza.net.http;

import com.galveza.android.util.Log;
import com.galveza.net.http.exception.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.apache.http.HttpEntity;

/**
 * Downloads the response body in chunks and hands each chunk to the listener with the total
 * (Content-Length, -1 when unknown) and the bytes read so far. close() aborts the download.
 */
public class HttpProgressExecute extends HttpExecuteWrapper<Void> {

	static final String TAG = "HttpProgressExecute";

	public interface ProgressListener {
		/**
		 * @param sum total size
		 * @param finish bytes read so far, including this chunk
		 * @param bytes this chunk (exactly the bytes read)
		 */
		void onProgress(int sum, int finish, byte[] bytes);

		void onFinish();

		void onError();
	}

	private ProgressListener listener;

	public HttpProgressExecute(String url, HttpExecute.HttpMethod method,
			HashMap<String, String> header, ProgressListener listener) {
		super(url, method, header, (String) null);
		this.listener = listener;
	}

	/**
	 * Runs the request and reads the whole body; a failed request or read calls onError,
	 * the end of the body calls onFinish. Nothing is thrown.
	 */
	@Override
	public void httpExecute() {
		InputStream in = null;
		try {
			super.httpExecute();
			HttpEntity entity = response == null ? null : response.getEntity();
			if (entity == null) {
				listener.onError();
				return;
			}
			int sum = (int) entity.getContentLength();
			int finish = 0;
			in = entity.getContent();
			byte[] buffer = new byte[8 * 1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				finish += n;
				listener.onProgress(sum, finish, Arrays.copyOf(buffer, n));
			}
			listener.onFinish();
		} catch (HttpException e) {
			Log.e(TAG, "httpExecute fail", e);
			listener.onError();
		} catch (IOException e) {
			Log.e(TAG, "read fail", e);
			listener.onError();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, "", e);
				}
			}
		}
	}

	@Override
	public Void getResult() {
		return null;
	}
}
