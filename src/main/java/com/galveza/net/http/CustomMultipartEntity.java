package com.galveza.net.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Multipart entity that reports the bytes it writes. transferred(num) gets the number of bytes of
 * each write (a delta, not a running total), so callers add it to their count.
 */
@SuppressWarnings("deprecation")
public class CustomMultipartEntity extends MultipartEntity {

	public interface ProgressListener {
		void transferred(long num);
	}

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			if (listener != null) {
				listener.transferred(len);
			}
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			if (listener != null) {
				listener.transferred(1);
			}
		}
	}
}
