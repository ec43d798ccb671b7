/*
 * Plays one audio file at a time through a MediaPlayer and replaces any earlier player on each
 * start. Start, stop, completion and error events go to an optional listener, each carrying the
 * file name last passed to start. start and stop return that name on success and null otherwise.
 * The service registers itself as the player's completion and error callback, so those events
 * report the stored name rather than anything taken from the player.
 */
package com.galveza.android.media;

import android.media.MediaPlayer;

import com.galveza.android.util.Log;

import java.io.IOException;

public class AudioPlayerService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	static final String TAG = "AudioPlayer";

	private String filename;

	private MediaPlayer player;

	private AudioPlayerListener audioPlayerListener;

	public String start(String filename) {
		Log.d(TAG, "start " + filename);
		// The name is stored before the null check and before preparing, so stop and the callbacks
		// report the last requested name even when that start failed.
		this.filename = filename;
		if (filename != null) {
			if (player != null) {
				// The earlier player is released before a new one is made, so at most one native
				// player is held.
				player.release();
			}
			this.player = new MediaPlayer();
			player.reset();
			try {
				player.setDataSource(filename);
				player.setOnCompletionListener(this);
				player.setOnErrorListener(this);
				// prepare is synchronous and blocks the calling thread until the source is ready.
				// An IOException from it or from setDataSource releases the player and nulls the
				// field, so a following stop returns null.
				player.prepare();
				player.start();
				if (audioPlayerListener != null){
					audioPlayerListener.onStarted(this.filename);
				}
				return this.filename;
			} catch (IOException e) {
				Log.e(TAG, "",e);
				player.release();
				player = null;
			}
		}
		return null;
	}

	public String stop(String filename) {
		Log.d(TAG, "stop " + filename);
		if (player != null) {
			player.stop();
			player.reset();
			player.release();
			player = null;
			if (audioPlayerListener != null)
				audioPlayerListener.onStoped(this.filename);
			return this.filename;
		}
		return null;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion " + this.filename);
		if (audioPlayerListener != null){
			audioPlayerListener.onCompletion(this.filename);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "onError " + this.filename);
		if (audioPlayerListener != null){
			audioPlayerListener.onError(this.filename);
		}
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call
		// onCompletion as well.
		return false;
	}

	public void setAudioPlayerListener(AudioPlayerListener audioPlayerListener) {
		this.audioPlayerListener = audioPlayerListener;
	}

	public interface AudioPlayerListener{
		public void onStarted(String filename);
		public void onStoped(String filename);
		public void onCompletion(String filename);
		public void onError(String filename);

	}

}
