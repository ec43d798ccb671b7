/*
 * Records microphone audio to a file path as AAC in a 3GPP container, one recording at a time.
 * startAudio returns the path on success or null. stopAudio finalizes the recording and returns
 * the last started path. cancelAudio stops the recording and then deletes the file.
 */
package com.galveza.android.media;

import android.media.MediaRecorder;

import com.galveza.android.util.Log;

import java.io.File;
import java.io.IOException;

public class AudioRecordService {
	static String TAG = "AudioRecordService";
	private String filename;

	private MediaRecorder mediaRecorder;

	public String startAudio(String filename) {
		Log.d(TAG, "startAudio " + filename);
		if (filename != null) {
			try {
				this.filename = filename;
				// A recorder left from an earlier start is released before being replaced.
				if (mediaRecorder != null)
					mediaRecorder.release();
				mediaRecorder = new MediaRecorder();
				// MediaRecorder needs this order: source, output format, encoder, output file,
				// then prepare and start. Calling them out of order throws IllegalStateException.
				mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mediaRecorder.setOutputFile(this.filename);
				mediaRecorder.prepare();
				mediaRecorder.start();
				return filename;
			} catch (IOException e) {
				Log.e(TAG, "",e);
				mediaRecorder.release();
				mediaRecorder = null;
			}
		}
		return null;
	}

	public String stopAudio(String filename) {
		Log.d(TAG, "stopAudio " + filename);
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			return this.filename;
		}
		return null;
	}

	public String cancelAudio(String filename) {
		Log.d(TAG, "cancelAudio " + filename);
		// stopAudio does nothing when no recorder exists. The file deleted is the path passed
		// here, not the one stored by startAudio.
		stopAudio(filename);
		File file = new File(filename);
		if (file.exists())
			file.delete();
		return filename;
	}

}
